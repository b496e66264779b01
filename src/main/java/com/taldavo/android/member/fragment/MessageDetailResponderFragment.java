/*
 * Fetches one secure message by appending its encrypted id to the message path and sending the
 * mailbox type as a parameter. newInstance stores the id and type in the arguments, and
 * sendRequest reads them back. A 200 response is parsed into a SecureMessage for an activity
 * implementing OnMessageDetailUpdatedListener, and any other result goes to handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Fetches the details of a secure message.
 */
public class MessageDetailResponderFragment extends RestClientResponderFragment {

	private static final String SECURE_MESSAGE_PATH = "/restws/mem/entities/secureMessage/";

	private static final String ENCRYPTED_ID = "encryptedId";
	private static final String MESSAGE_TYPE = "messageType";

	/**
	 * Creates this fragment and stashes away the message id and type.
	 * 
	 * @param messageId The ID of the message to update
	 * @param messageType The mailbox type of the message
	 */
	public static MessageDetailResponderFragment newInstance(final Identity messageId, final MessageConstants.MailboxType messageType) {
		final MessageDetailResponderFragment responderFragment = new MessageDetailResponderFragment();
		final Bundle args = new Bundle();
		// Only the encrypted id string and the mailbox type's toString value are kept, so both
		// survive in the argument Bundle.
		args.putString(ENCRYPTED_ID, messageId.getEncryptedId());
		args.putString(MESSAGE_TYPE, messageType.toString());
		responderFragment.setArguments(args);
		return responderFragment;
	}

	public String getEncryptedId() {
		return getArguments().getString(ENCRYPTED_ID);
	}

	public String getMessageType() {
		return getArguments().getString(MESSAGE_TYPE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Casting here throws ClassCastException early if the activity lacks the interface.
		getListener(); // test to make sure its there

	}

	@Override
	public void sendRequest() {
		final Bundle args = getArguments();
		final String messageEncryptedId = args.getString(ENCRYPTED_ID);
		final String messageType = args.getString(MESSAGE_TYPE);
		final MemberAppData appData = MemberAppData.getInstance();
		final String accountKey = appData.getAccountKey();
		// Without an account key, nothing is sent and no callback follows.
		if (accountKey == null) {
			return;
		}
		final String deviceToken = appData.getDeviceToken();
		// The id becomes the last path segment, for example SECURE_MESSAGE_PATH followed by the
		// message's encrypted id.
		final String path = SECURE_MESSAGE_PATH + messageEncryptedId;
		final Bundle parameters = new Bundle();
		parameters.putString("messageType", messageType);

		final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		requestData(baseUrl, path, 1, accountKey, deviceToken, parameters);
	}

	@Override
	public void handleRestClientResult(final int statusCode, final String jsonResult) {
		// Only a 200 with a body is parsed; any other status, or a missing body, goes to
		// handleRestClientError.
		if (statusCode == HttpURLConnection.HTTP_OK && jsonResult != null) {
			final Gson gson = new Gson();
			final SecureMessage updatedSecureMessage = gson.fromJson(jsonResult, SecureMessage.class);
			getListener().onMessageDetailUpdated(updatedSecureMessage);
		} else {
			handleRestClientError(statusCode, jsonResult);
		}
	}

	public OnMessageDetailUpdatedListener getListener() {
		return (OnMessageDetailUpdatedListener) getActivity();
	}

	public interface OnMessageDetailUpdatedListener {
		public void onMessageDetailUpdated(final SecureMessage secureMessage);
	}
}
