/*
 * Sends the member's yes or no on the terms of use to the server as a PUT with a single accepted
 * flag, then reports back to the host activity. newInstance stores the flag in the fragment
 * arguments, and sendRequest and handleRestClientResult both read it from there, so the value sent
 * and the value reported are the same. The host activity must implement
 * AuthenticateMemberResponderFragment.DisclaimerAcceptedListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Tells the server whether the member accepted the updated terms of use.
 */
public class TermsOfUseAcceptedResponderFragment extends RestClientResponderFragment {

    private static final String MEMBER_DISCLAIMER_PATH = "/restws/mem/entities/member/disclaimer";
    private static final String ACCEPTED = "accepted";

    /**
     * @param accepted true if the member accepted the terms of use
     */
    public static TermsOfUseAcceptedResponderFragment newInstance(final boolean accepted) {
        final TermsOfUseAcceptedResponderFragment fragment = new TermsOfUseAcceptedResponderFragment();
        final Bundle args = new Bundle();
        args.putBoolean(ACCEPTED, accepted);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Casts whatever activity is attached at the time of each call; a detached fragment gets null,
     * since casting null yields null.
     */
    public AuthenticateMemberResponderFragment.DisclaimerAcceptedListener getListener() {
        return (AuthenticateMemberResponderFragment.DisclaimerAcceptedListener) getActivity();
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
        // Without an account key no request is sent and the listener is never called.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        final Bundle params = new Bundle();
        params.putBoolean(ACCEPTED, getArguments().getBoolean(ACCEPTED));

        // 3 = PUT
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), MEMBER_DISCLAIMER_PATH, 3, accountKey, deviceToken,
                params);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // Both 200 and 204 count as success; the flag reported is taken from the arguments, not
        // from the response body.
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            getListener().onMemberDisclaimerAccepted(getArguments().getBoolean(ACCEPTED));
        } else {
            handleRestClientError(statusCode, result);
        }
    }
}
