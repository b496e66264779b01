/*
 * Asks the server whether an email can be used as a username and reports the answer through one of
 * four listener callbacks. newInstance stores the account key and, optionally, an email. Whether
 * the arguments contain the email key decides both what sendRequest sends and which callback pair
 * handleRestClientResult uses. Without an email, the request carries no parameters and the member
 * callbacks fire; the log line shows that this case checks the member's own email.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class MemberEmailAvailableResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = MemberEmailAvailableResponderFragment.class.getName();
    private static final String EMAIL_AVAIL_PATH = "/restws/mem/entities/member/emailAvailable";
    private static final String ACCOUNT_KEY = "accountKey";
    private static final String EMAIL = "email";

    public static MemberEmailAvailableResponderFragment newInstance(String accountKey, String email) {
        MemberEmailAvailableResponderFragment frag = new MemberEmailAvailableResponderFragment();
        Bundle args = new Bundle();
        args.putString(ACCOUNT_KEY, accountKey);
        // A null email leaves the key out, so later checks treat the request as the member's own
        // email.
        if (email != null) {
            args.putString(EMAIL, email);
        }
        frag.setArguments(args);
        return frag;
    }

    public OnMemberEmailAvailableListener getListener() {
        // Throws ClassCastException if the activity does not implement the listener, and returns
        // null when the fragment is detached.
        return (OnMemberEmailAvailableListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int status, String result) {
        final Bundle args = getArguments();
        // Checks that the key is present, not that the value is non-empty. An empty email passed
        // to newInstance therefore selects the specific callbacks, while sendRequest, which tests
        // with isEmpty, sends no email parameter.
        final boolean isSpecific = args.containsKey(EMAIL);
        if ( status == HttpURLConnection.HTTP_OK ) {
            try {
                // A JSONException from a malformed body or a missing field is only logged, so no
                // callback fires for that response.
                final JSONObject json = new JSONObject(result);
                //success
                final boolean userExists = json.getBoolean("userExists");
                if (userExists == false) {
                    Log.d(LOG_TAG, "email is available");
                    // email availability check - userexists == false
                    if (isSpecific) {
                        getListener().onSpecificEmailAvailable();
                    }
                    else {
                        getListener().onMemberEmailAvailable();
                    }
                }
                else {
                    Log.d(LOG_TAG, "email is NOT available");
                    // Read only when the address is taken. If the field is missing, the
                    // JSONException means neither not-available callback is called.
                    final boolean expired = json.getBoolean("passwordExpired");
                    Log.d(LOG_TAG, "other account password expired? - "+expired);
                    if (isSpecific) {
                        getListener().onSpecificEmailNotAvailable(expired);
                    }
                    else {
                        getListener().onMemberEmailNotAvailable(expired);
                    }
                }
            } catch (JSONException e) {
                LogUtil.d(LOG_TAG, "failed to get json : "+result);
            }
        }
        else {
            handleRestClientError(status, result);
        }
    }

    /**
     * Calling getListener here makes a host without the interface fail early with
     * ClassCastException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Make sure the parent activity implements the interface
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final Bundle args = getArguments();
        // The account key comes from the arguments, not from MemberAppData, while the token still
        // comes from MemberAppData.
        final String accountKey = args.getString(ACCOUNT_KEY);

        final String authToken = memberAppData.getDeviceToken();
        Bundle data = null;
        final String email = args.getString(EMAIL);
        if (!TextUtils.isEmpty(email)) {
            Log.d(LOG_TAG, "asking caretalks if email is available for use as username - "+email);
            data = new Bundle();
            data.putString(EMAIL,email);
        }
        else {
            // The member's email is used here only for the log line and is not added to the
            // request.
            Log.d(LOG_TAG, "asking caretalks if member's email is available for use as username - "+memberAppData.getMemberInfo().getEmail());
        }
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        final String basePath = EMAIL_AVAIL_PATH;
        final int methodId = 1;
        // data stays null when no email was given, so the request carries no parameters.
        requestData(baseUrl, basePath, methodId, accountKey, authToken, data);
    }

    public interface OnMemberEmailAvailableListener {
        public abstract void onMemberEmailAvailable();
        public abstract void onMemberEmailNotAvailable(final boolean expired);
        public abstract void onSpecificEmailAvailable();
        public abstract void onSpecificEmailNotAvailable(final boolean expired);
    }

}
