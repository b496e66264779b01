/*
 * Sends the member's account id, account key and device name, plus an optional username and
 * password, to the anonymous auth upgrade endpoint. The request itself is authenticated with the
 * credentials from string resources. A 200 or 201 with a body is parsed as AuthInfo. In that case
 * it stores any new account key, saves the device token, removes the device id, saves an
 * enrollment status and clears the stored "my_username" preference before notifying the activity.
 * Other responses with a body are parsed as a RestClientEnrollmentError for the listener, and the
 * rest go to the base class error handling. sendRequest does nothing until an account key and
 * member info exist.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * A fragment which handles results from the Upgrade Auth. Service
 * 
 * 
 */
public class UpgradeMemberAuthenticationResponderFragment extends RestClientResponderFragment
{
    /**
     * This endpoint is under the anonymous path, so it is called with the resource credentials
     * rather than the member's account key.
     */
    private static final String UPGRADE_MEMBER_AUTH_PATH = "/restws/anon/entities/auth/upgrade";

    /**
     * Keys shared by the arguments Bundle and the request data, because sendRequest sends the
     * arguments Bundle itself.
     */
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String DEVICE_NAME = "deviceName";
    private static final String ACCOUNT_ID = "accountId";
    private static final String ACCOUNT_KEY = "accountKey";

    /**
     * The error callback receives the parsed enrollment error, so the activity can build a
     * specific message.
     */
    public interface OnMemberAuthUpgradedListener
    {
        void onMemberAuthUpgraded();

        void onMemberAuthError(RestClientEnrollmentError error);
    }

    public UpgradeMemberAuthenticationResponderFragment()
    {
        // Required empty public constructor
    }

    /**
     * Factory method which creates a new {@link UpgradeMemberAuthenticationResponderFragment}.
     * 
     * @return A new instance of fragment {@link UpgradeMemberAuthenticationResponderFragment}.
     */
    public static UpgradeMemberAuthenticationResponderFragment newInstance(final String username, final String password)
    {
        UpgradeMemberAuthenticationResponderFragment fragment = new UpgradeMemberAuthenticationResponderFragment();
        Bundle args = new Bundle();

        // The username and password are stored together or not at all, so if only one is given,
        // neither is sent.
        if (username != null && password != null)
        {
            args.putString(USERNAME, username);
            args.putString(PASSWORD, password);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Gets the callback listener, which is the parent activity. If the activity does not implement the required
     * listener interface an exception is thrown.
     * 
     * @return The listener.
     */
    public OnMemberAuthUpgradedListener getListener() {
        return (OnMemberAuthUpgradedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result)
    {
        // The failure branch covers any status other than 200 or 201, and also a 200 or 201 with a
        // null body.
        if (((statusCode != HttpURLConnection.HTTP_OK) && (statusCode != HttpURLConnection.HTTP_CREATED)) || (result == null))
        {
            // Look for a business error. If none show generic error, otherwise use business error data to build the
            // error message to display.
            if (result != null)
            {
                // Any non-null body on failure is read as an enrollment error, and Gson gives null
                // for an empty body.
                RestClientEnrollmentError enrollmentError = new Gson().fromJson(result, RestClientEnrollmentError.class);
                if (enrollmentError != null)
                {
                    getListener().onMemberAuthError(enrollmentError);
                }
                else
                {
                    // A body that parses to nothing is handled as a generic error.
                    handleRestClientError(statusCode, result);
                }
            }
            else
            {
                // A missing body leaves nothing to parse, so only generic handling is possible.
                handleRestClientError(statusCode, result);
            }
        }
        else
        {
            // grab data instance
            final MemberAppData memberAppData = MemberAppData.getInstance();

            // The success body is parsed as AuthInfo, and its account key, device token and
            // enrollment flag drive the steps below.
            AuthInfo authInfo = new Gson().fromJson(result, AuthInfo.class);

            // if the response has an accountKey set it
            if (authInfo.getAccountKey() != null)
            {
                // When the response has no account key, the current one is kept.
                memberAppData.setAccountKey(authInfo.getAccountKey());
            }

            // The application must be a MyApplication, or this cast throws.
            MyApplication myApplication = (MyApplication) getActivity().getApplication();
            myApplication.saveDeviceToken(authInfo.getDeviceToken());
            myApplication.removeDeviceId();
            // A complete enrollment is saved as "P" and any other result as "Y".
            myApplication.saveEnrollmentStatus(authInfo.isCompleteEnrollment() ? "P" : "Y");
            // Writing null under "my_username" replaces any saved username.
            Utils.writeSharedPreferenceString(getActivity(), "my_username", null);

            // pass result to activity
            getListener().onMemberAuthUpgraded();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // ensure parent has implemented listener interface
        getListener();
    }

    /*
     * (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#sendRequest()
     */
    @Override
    public void sendRequest()
    {
        // These resource strings go into the requestData positions that the other fragments fill
        // with account key and device token.
        final String username = getString(R.string.umbrella_site_restws_user);
        final String password = getString(R.string.umbrella_site_restws_password);

        final MemberAppData memberAppData = MemberAppData.getInstance();
        Member memberInfo = memberAppData.getMemberInfo();
        // Without an account key or member info the method returns before any request is made, so
        // no callback follows.
        if (memberAppData.getAccountKey() == null || memberInfo == null)
        {
            return;
        }

        //get original arguments
        final Bundle args = getArguments();


        String usernameStr = args.getString(USERNAME);
        String passwordStr = args.getString(PASSWORD);

        if (usernameStr != null)
        {
            args.putString(USERNAME, usernameStr);
        }

        if (passwordStr != null)
        {
            args.putString(PASSWORD, passwordStr);
        }

        // The account id, the current account key and the device name are added on every send.
        args.putString(ACCOUNT_ID, memberInfo.getId().getEncryptedId());
        args.putString(ACCOUNT_KEY, memberAppData.getAccountKey());
        args.putString(DEVICE_NAME, Utils.getDeviceName());

        // The resource username and password authenticate the call, while the member's own values
        // travel inside args.
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPGRADE_MEMBER_AUTH_PATH, 3, username, password, args);
    }
}
