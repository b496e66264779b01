/*
 * Authenticates anonymously for a given engagement and stores the account key and device token the
 * server returns. sendRequest posts the engagement id, device name and current device token. It
 * passes string-resource credentials in the positions where the other requests pass the account
 * key and device token. On 200 or 201 with a body, the result is saved to MemberAppData and the
 * application, and the listener is told of success. A 403 or 404 with a body reports failure, and
 * anything else goes to the shared error handler.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class AuthenticateForEngagementResponderFragment extends RestClientResponderFragment {

    private static final String AUTH_MEMBER_ENGAGEMENT_PATH = "/restws/anon/entities/auth/engagement";

    private static final String DEVICE_NAME = "deviceName";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String ENGAGEMENT_ID = "engagementId";

    public static AuthenticateForEngagementResponderFragment newInstance(String engagementId) {
        AuthenticateForEngagementResponderFragment result = new AuthenticateForEngagementResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ENGAGEMENT_ID, engagementId);
        result.setArguments(arguments);
        return result;
    }

    public interface AuthenticateMemberForEngagementListener {
        void onMemberAuthenticationForEngagementSuccessful();

        void onMemberAuthenticationForEngagementFailed();

        void onMemberAuthenticationForEngagementError();
    }

    public AuthenticateMemberForEngagementListener getListener() {
        return (AuthenticateMemberForEngagementListener) getActivity();
    }

    @Override
    public void handleRestClientResult(final int resultCode, final String rawResult) {

        if ((HttpURLConnection.HTTP_CREATED == resultCode || HttpURLConnection.HTTP_OK == resultCode)
                && rawResult != null) {
            final MemberAppData data = MemberAppData.getInstance();
            final AuthInfo authInfo = new Gson().fromJson(rawResult, AuthInfo.class);
            // Null fields in the response leave the existing account key and device token
            // unchanged.
            if (authInfo.getAccountKey() != null) {
                data.setAccountKey(authInfo.getAccountKey());
            }
            final MyApplication app = (MyApplication) getActivity().getApplication();
            if (authInfo.getDeviceToken() != null) {
                app.saveDeviceToken(authInfo.getDeviceToken());
            }

            // A completed enrollment is saved as "P", and anything else as "Y".
            final String enrolledStatus = authInfo.isCompleteEnrollment() ?
                    "P" :
                    "Y";
            app.saveEnrollmentStatus(enrolledStatus);

            getListener().onMemberAuthenticationForEngagementSuccessful();
        } else  if (HttpURLConnection.HTTP_FORBIDDEN == resultCode && rawResult != null) {
            getListener().onMemberAuthenticationForEngagementFailed();
        } else if (HttpURLConnection.HTTP_NOT_FOUND == resultCode && rawResult != null) {
            getListener().onMemberAuthenticationForEngagementFailed();
        } else {
            handleRestClientError(resultCode, rawResult);
        }
    }

    @Override
    public void sendRequest() {
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String username = getString(R.string.online_care_anon_user);
        final String password = getString(R.string.online_care_anon_password);
        final String requestPath = AUTH_MEMBER_ENGAGEMENT_PATH;
        final MemberAppData data = MemberAppData.getInstance();
        // The arguments bundle itself becomes the request body, so the stored engagement id is
        // sent too. The device name and token written below stay in the arguments afterwards.
        final Bundle requestData = getArguments();
        requestData.putString(DEVICE_NAME, Utils.getDeviceName());
        requestData.putString(DEVICE_TOKEN, data.getDeviceToken());
        // 2 = POST
        requestData(baseUrl, requestPath, 2, username, password, requestData);
    }
}
