/*
 * Registers this device's push registration id for the logged in member by POSTing it together
 * with the account key. Both values come from MemberAppData when the request is sent, not when the
 * fragment is created, so newInstance stores no arguments. The reply is only logged.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Sends the push notification registration id of this device to the server, so that notifications
 * for the logged in member reach this device.
 */
public class PushTokenResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = PushTokenResponderFragment.class.getName();
    private static final String PUSH_NOTIFICATION_TOKEN_PATH = "/restws/mem/entities/push_notification_token/";
    private static final String ACCOUNT_KEY = "accountKey";
    private static final String REGISTRATION_ID = "registrationId";

    public static PushTokenResponderFragment newInstance() {
        PushTokenResponderFragment fragment = new PushTokenResponderFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The registration runs in the background, so no progress is shown.
     */
    @Override
    public boolean showProgressDialog() {
        return false;
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        String accountKey = memberAppData.getAccountKey();
        String registrationId = memberAppData.getFcmRegistrationId();
        // Both the account key and the registration id are required. If either is missing, the
        // request is skipped with a debug log and is not retried here.
        if (accountKey == null || registrationId == null) {
            LogUtil.d(LOG_TAG, "no account key or registration id, push token not sent");
            return;
        }
        String deviceToken = memberAppData.getDeviceToken();

        Bundle params = new Bundle();
        // The account key is sent both as a body parameter and as the request credential.
        params.putString(ACCOUNT_KEY, accountKey);
        params.putString(REGISTRATION_ID, registrationId);

        // 2 = POST
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), PUSH_NOTIFICATION_TOKEN_PATH, 2, accountKey,
                deviceToken, params);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // Any of 200, 201 or 204 counts as registered. Any other code is only logged, without an
        // error dialog or a retry.
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED
                || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            LogUtil.d(LOG_TAG, "push token registered");
        } else {
            LogUtil.w(LOG_TAG, "push token not registered, httpStatus=" + statusCode);
        }
    }
}
