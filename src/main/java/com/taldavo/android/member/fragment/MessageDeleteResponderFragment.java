/*
 * Deletes one secure message from a given mailbox with a DELETE request. newInstance copies the
 * message's encrypted id, persistent id and mailbox type into the arguments. The encrypted id goes
 * into the URL, and the mailbox type is sent as the messageType parameter. On a 200 or 204 reply,
 * the host OnMessageStatusChangedListener is told the message was DELETED. Other codes go to
 * handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.activity.messages.OnMessageStatusChangedListener;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.MessageConstants;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Deletes a secure message. The activity is told through {@link OnMessageStatusChangedListener}.
 */
public class MessageDeleteResponderFragment extends RestClientResponderFragment {

    private static final String SECURE_MESSAGE_PATH = "/restws/mem/entities/secureMessage/";
    private static final String ENCRYPTED_ID = "encryptedId";
    private static final String PERSISTENT_ID = "persistentId";
    private static final String MESSAGE_TYPE = "messageType";

    /**
     * @param secureMessage the message to delete
     * @param mailboxType the mailbox the message is in
     */
    public static MessageDeleteResponderFragment newInstance(final SecureMessage secureMessage,
                                                             final MessageConstants.MailboxType mailboxType) {
        final MessageDeleteResponderFragment fragment = new MessageDeleteResponderFragment();
        final Bundle args = new Bundle();
        // Both ids are kept: the encrypted one addresses the server resource, and the persistent
        // one is what the listener receives.
        args.putString(ENCRYPTED_ID, secureMessage.getId().getEncryptedId());
        args.putString(PERSISTENT_ID, secureMessage.getId().getPersistentId());
        // The mailbox type is stored as its toString value, which is what the server receives.
        args.putString(MESSAGE_TYPE, mailboxType.toString());
        fragment.setArguments(args);
        return fragment;
    }

    public OnMessageStatusChangedListener getListener() {
        // Throws ClassCastException when the host activity lacks OnMessageStatusChangedListener.
        return (OnMessageStatusChangedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        if (accountKey == null) {
            // With no account key stored, nothing is sent and the listener is never called.
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        final Bundle args = getArguments();
        // For an encrypted id M1 this gives /restws/mem/entities/secureMessage/M1.
        final String path = SECURE_MESSAGE_PATH + args.getString(ENCRYPTED_ID);
        final Bundle params = new Bundle();
        params.putString(MESSAGE_TYPE, args.getString(MESSAGE_TYPE));

        // 4 = DELETE
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 4, accountKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            // The change is reported by the persistent id, not by the encrypted id used in the
            // URL.
            getListener().onMessageStatusChanged(getArguments().getString(PERSISTENT_ID),
                    OnMessageStatusChangedListener.MessageStatusChange.DELETED, true);
        } else {
            handleRestClientError(statusCode, result);
        }
    }
}
