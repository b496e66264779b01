/*
 * Sends a new country and state of residence to the server as a PUT and, on success, passes the
 * same two codes to the host activity through OnLocationUpdatedListener. newInstance keeps both
 * codes in the fragment arguments, and sendRequest and handleRestClientResult read them back from
 * there, so the codes reported are the ones sent, not values from the response. Any other outcome
 * goes to handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Updates the member's legal residence (country and state).
 */
public class UpdateLegalResidenceResponderFragment extends RestClientResponderFragment {

    private static final String UPDATE_LEGAL_RESIDENCE_PATH = "/restws/mem/entities/member/updateLegalResidence";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String STATE_CODE = "stateCode";

    /**
     * Activities that add this fragment implement this interface to get the result.
     */
    public interface OnLocationUpdatedListener {
        /**
         * Called only after a 200 or 204 response, with the codes given to newInstance.
         */
        void onLocationUpdated(String countryCode, String stateCode);
    }

    /**
     * @param countryCode the code of the new country of residence
     * @param stateCode the code of the new state of residence
     */
    public static UpdateLegalResidenceResponderFragment newInstance(final String countryCode, final String stateCode) {
        final UpdateLegalResidenceResponderFragment fragment = new UpdateLegalResidenceResponderFragment();
        final Bundle args = new Bundle();
        args.putString(COUNTRY_CODE, countryCode);
        args.putString(STATE_CODE, stateCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts the attached activity on each call; it yields null while the fragment is detached.
     */
    public OnLocationUpdatedListener getListener() {
        return (OnLocationUpdatedListener) getActivity();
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
        // With no account key no request is made, and neither success nor error is reported.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        final Bundle args = getArguments();
        final Bundle params = new Bundle();
        // Either code may be null; getString then returns null and the parameter is stored with a
        // null value.
        params.putString(COUNTRY_CODE, args.getString(COUNTRY_CODE));
        params.putString(STATE_CODE, args.getString(STATE_CODE));

        // 3 = PUT
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPDATE_LEGAL_RESIDENCE_PATH, 3, accountKey,
                deviceToken, params);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // A 204 has no body, so the result is built from the arguments rather than parsed.
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            final Bundle args = getArguments();
            getListener().onLocationUpdated(args.getString(COUNTRY_CODE), args.getString(STATE_CODE));
        } else {
            handleRestClientError(statusCode, result);
        }
    }
}
