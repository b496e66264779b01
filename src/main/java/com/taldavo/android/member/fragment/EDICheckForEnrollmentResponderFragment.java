/*
 * Asks the server, with the anonymous enrollment credentials, for the status of one eligibility
 * request, as a GET without a progress dialog. The request id is sent as a query parameter taken
 * from the EligibilityRequest stored by newInstance. A 200 reply is parsed for its ediStatus
 * value, which is handed to the OnEDICheckForEnrollmentStatusListener host. A 202 is only logged,
 * so the host hears nothing until a later check gets a final answer. Other codes go to
 * handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Checks the status of the eligibility (EDI) request made during an enrollment. The server answers
 * 202 while the check is still running and 200 once it has finished.
 */
public class EDICheckForEnrollmentResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = EDICheckForEnrollmentResponderFragment.class.getName();
    private static final String EDI_STATUS_PATH = "/restws/anon/entities/enrollment/ediStatus";
    private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";
    private static final String ELIGIBILITY_REQUEST_ID = "eligibilityRequestId";
    private static final String EDI_STATUS = "ediStatus";

    public interface OnEDICheckForEnrollmentStatusListener {
        void onEDIStatusCheckSuccessful(String edi_status);
    }

    /**
     * @param eligibilityRequest the request whose status is checked
     */
    public static EDICheckForEnrollmentResponderFragment newInstance(final EligibilityRequest eligibilityRequest) {
        final EDICheckForEnrollmentResponderFragment fragment = new EDICheckForEnrollmentResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ELIGIBILITY_REQUEST, eligibilityRequest);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws ClassCastException when the host activity lacks the listener interface.
     */
    public OnEDICheckForEnrollmentStatusListener getListener() {
        return (OnEDICheckForEnrollmentStatusListener) getActivity();
    }

    /**
     * The polling screen shows its own progress.
     */
    @Override
    public boolean showProgressDialog() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        // The anonymous user and password from string resources go in the slots other fragments
        // use for the account key and device token, so this check works before any member is
        // logged in.
        final String anonUser = getString(R.string.online_care_anon_user);
        final String anonPassword = getString(R.string.online_care_anon_password);
        // The eligibility request must be present and carry an id.
        final EligibilityRequest eligibilityRequest = getArguments().getParcelable(ELIGIBILITY_REQUEST);
        final Bundle params = new Bundle();
        params.putString(ELIGIBILITY_REQUEST_ID, eligibilityRequest.getEligibilityRequestId());

        // 1 = GET
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), EDI_STATUS_PATH, 1, anonUser, anonPassword, params);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            String ediStatus = null;
            // A null body skips parsing, and the listener still gets null.
            if (result != null) {
                try {
                    // optString falls back to null when the key is missing. For example,
                    // {"ediStatus":"X"} yields X, while {} yields null.
                    ediStatus = new JSONObject(result).optString(EDI_STATUS, null);
                } catch (JSONException e) {
                    // A body that is not a JSON object is only logged, and the listener is still
                    // called with null.
                    LogUtil.d(LOG_TAG, "no edi status in response: " + result);
                }
            }
            getListener().onEDIStatusCheckSuccessful(ediStatus);
        } else if (statusCode == HttpURLConnection.HTTP_ACCEPTED) {
            // No callback is made here, so it is up to the caller to run the check again.
            LogUtil.d(LOG_TAG, "edi check still in progress");
        } else {
            handleRestClientError(statusCode, result);
        }
    }
}
