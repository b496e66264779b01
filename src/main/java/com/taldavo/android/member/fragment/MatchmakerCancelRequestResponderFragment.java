/*
 * Cancels the member's matchmaker task, optionally for a dependent. newInstance stores the
 * Dependent as a parcelable and a boolean flag in the arguments, and sendRequest adds the
 * dependent's encrypted ID as a parameter only when a dependent was given. On a 200 the stored
 * flag is echoed to the activity through OnMatchmakerCancelRequestListener, and the response body
 * is ignored. onActivityCreated is not overridden here, so a missing listener implementation
 * surfaces only as a ClassCastException when the result arrives.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.util.Utils;

/**
 * Sends a request cancelling the member's matchmaker task.
 */
@SuppressWarnings("WeakerAccess")
public class MatchmakerCancelRequestResponderFragment extends RestClientResponderFragment {
    protected static final String LOG_TAG = MatchmakerCancelRequestResponderFragment.class.getName();
    public static final String MATCHMAKER_CANCEL_REQUEST_RESPONDER_TAG = "matchmakerCancelRequestResponder";
    private static final String MATCHMAKER_CANCEL_REQUEST_PATH = "/restws/mem/commands/matchmakerCommand/cancelMatchmakerTask";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String CANCELED = "cancelCancelCancel";
    /**
     * Bundle key for the parcelable Dependent, which may be null.
     */
    private static final String DEPENDENT = "dependent";

    public interface OnMatchmakerCancelRequestListener {
        void onMatchmakerRequestCanceled(boolean canceled);
    }

    public static MatchmakerCancelRequestResponderFragment newInstance(Dependent dependent, boolean canceled) {
        MatchmakerCancelRequestResponderFragment f = new MatchmakerCancelRequestResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(DEPENDENT, dependent);
        // The flag is stored only to be handed back unchanged on success.
        args.putBoolean(CANCELED, canceled);
        f.setArguments(args);

        return f;
    }

    public OnMatchmakerCancelRequestListener getListener() {
        return (OnMatchmakerCancelRequestListener) getActivity();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();

        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        String accountKey = memberAppData.getAccountKey();
        // Without an account key nothing is sent, and no callback or error follows.
        if (accountKey == null) {
            return; // No account key, so we're not logged in.
        }
        String deviceToken = memberAppData.getDeviceToken();
        Dependent dependent = getArguments().getParcelable(DEPENDENT);
        Bundle params = new Bundle();
        // With a null dependent the parameter bundle stays empty and no dependentId is sent.
        if (dependent != null) {
            params.putString(DEPENDENT_ID, dependent.getId().getEncryptedId());
        }
        requestData(baseUrl, MATCHMAKER_CANCEL_REQUEST_PATH, 3, accountKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // Only the status is checked, so a 200 counts as success even with a null body.
        if (statusCode == 200) {
            // The reported value comes from newInstance, not from the server reply.
            boolean canceled = getArguments().getBoolean(CANCELED);
            getListener().onMatchmakerRequestCanceled(canceled);
        } else {
            handleRestClientError(statusCode, result);
        }
    }

}
