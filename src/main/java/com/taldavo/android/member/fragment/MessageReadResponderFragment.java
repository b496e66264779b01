/*
 * Marks one secure message as read on the server with a PUT, in the background and without a
 * progress dialog. The message's encrypted id goes into the URL, and its message type is sent when
 * it has one. There is no listener: a failed call is only logged, and no error dialog is shown.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Marks a secure message as read on the server. The screens update their own list right away, so
 * nothing is reported back.
 */
public class MessageReadResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = MessageReadResponderFragment.class.getName();
    private static final String SECURE_MESSAGE_PATH = "/restws/mem/entities/secureMessage/";
    private static final String READ_PATH = "/read";
    private static final String ENCRYPTED_ID = "encryptedId";
    private static final String MESSAGE_TYPE = "messageType";

    /**
     * @param secureMessage the message that has been read
     */
    public static MessageReadResponderFragment newInstance(final SecureMessage secureMessage) {
        final MessageReadResponderFragment fragment = new MessageReadResponderFragment();
        final Bundle args = new Bundle();
        args.putString(ENCRYPTED_ID, secureMessage.getId().getEncryptedId());
        // The message type can be null here; sendRequest then leaves it out of the parameters.
        args.putString(MESSAGE_TYPE, secureMessage.getMessageType());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean showProgressDialog() {
        return false;
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        if (accountKey == null) {
            // With no account key stored, the request is silently skipped.
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        final Bundle args = getArguments();
        // For an encrypted id M1 this gives /restws/mem/entities/secureMessage/M1/read.
        final String path = SECURE_MESSAGE_PATH + args.getString(ENCRYPTED_ID) + READ_PATH;
        final Bundle params = new Bundle();
        if (args.getString(MESSAGE_TYPE) != null) {
            params.putString(MESSAGE_TYPE, args.getString(MESSAGE_TYPE));
        }

        // 3 = PUT
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 3, accountKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // Failures are only logged, without calling handleRestClientError, so the member never
        // sees an error dialog.
        if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
            LogUtil.w(LOG_TAG, "message not marked as read, httpStatus=" + statusCode);
        }
    }
}
