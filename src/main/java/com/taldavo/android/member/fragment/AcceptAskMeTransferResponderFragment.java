/*
 * Asks the server to record that the member accepted an AskMe transfer suggestion for a video
 * engagement, then reports the outcome to the hosting activity. newInstance stores the
 * EngagementInfo in the fragment arguments, and sendRequest reads it back to build the path from
 * the encrypted engagement id. The request is sent through requestData with the stored account key
 * and device token. handleRestClientResult then maps the HTTP status to one of two listener
 * callbacks.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;

/**
 * Accept AskMe Transfer Suggestion
 */
public class AcceptAskMeTransferResponderFragment extends RestClientResponderFragment {
    public static final String TAG = AcceptAskMeTransferResponderFragment.class.getName();
    private static final String ENGAGEMENT_INFO = "engagementInfo"; // NON-NLS
    private static final String ACCEPTED_ASK_ME_TRANSFER_SUGGESTION_PATH =
            "/restws/api/acceptedAskMeTransferVisitSuggestion/"; // NON-NLS

    /**
     * Create a new AcceptAskMeTransferResponderFragment with the supplied params
     *
     * @param info the vidyo engagement info
     * @return the AcceptAskMeTransferResponderFragment
     */
    public static AcceptAskMeTransferResponderFragment newInstance(EngagementInfo info) {
        AcceptAskMeTransferResponderFragment fragment = new AcceptAskMeTransferResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, info);
        fragment.setArguments(args);

        return (fragment);
    }

    /**
     * The hosting activity must implement AcceptAskMeTransferListener; otherwise this cast throws
     * ClassCastException.
     */
    public AcceptAskMeTransferListener getListener() {
        return (AcceptAskMeTransferListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int status, String response) {
        AcceptAskMeTransferListener listener = getListener();
        // Both 200 and 204 count as success. Any other code, such as 201 or 500, is passed
        // unchanged to the failure callback.
        if (status != 200 && status != 204) {
            listener.onAskMeTransferSuggestionFailed(status);
        } else {
            listener.onAskMeTransferSuggestionSuccess();
        }

    }

    /**
     * Calling getListener here makes a host that lacks the listener fail with ClassCastException
     * when the activity is created, rather than later when a response arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Just ensuring listener exists
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        final EngagementInfo info = (EngagementInfo) getArguments().getParcelable(ENGAGEMENT_INFO);
        final String accountKey = memberAppData.getAccountKey();
        final String deviceToken = memberAppData.getDeviceToken();
        // For an engagement whose encrypted id is "abc", the path becomes
        // "/restws/api/acceptedAskMeTransferVisitSuggestion/abc".
        final String pathSegment = ACCEPTED_ASK_ME_TRANSFER_SUGGESTION_PATH + info.getEngagementId().getEncryptedId();

        // Verb code 3 is sent with null params, so the request carries no body parameters.
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), pathSegment, 3, accountKey, deviceToken, null);
    }

    public interface AcceptAskMeTransferListener {
        void onAskMeTransferSuggestionSuccess();

        void onAskMeTransferSuggestionFailed(int code);
    }



}
