package com.taldavo.android.member.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * <p> Responder fragment called when we decline a suggested transfer </p>
 */
public class DeclineSuggestedTransferResponderFragment extends RestClientResponderFragment {

    public static final String TAG = DeclineSuggestedTransferResponderFragment.class.getSimpleName();

    // path to decline using the engagement id
    // -- add trailing '/' since it must look like this:
    // /restws/mem/entities/vidyoEngagement/VidyoEngagementId/declineSuggestedTransfer/
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    /**
     * Appended after the engagement id. The trailing slash is part of the required path.
     */
    private static final String DECLINE_TRANSFER_END_PATH = "/declineSuggestedTransfer/";

    private static final String ENGAGEMENT_INFO = "engagementInfo";

    // -- parameter which indicates that the user chose to not be asked again in this visit
    private static final String STOP_ASKING = "dontSuggestTransferAgain";

    /**
     * Unlike the other responders, this returns null instead of throwing when the activity is not
     * a listener or is detached.
     */
    public DeclineSuggestedTransferListener getListener() {
        Activity activity = getActivity();
        if (activity instanceof DeclineSuggestedTransferListener) {
            return (DeclineSuggestedTransferListener) activity;
        }

        return null;
    }

    /**
     * Hosting activities implement this interface
     * so that they can be notified when the request is complete
     */
    public interface DeclineSuggestedTransferListener {
        void onDeclineSuggestedTransferResponded();
    }

    public static DeclineSuggestedTransferResponderFragment newInstance(EngagementInfo ei, boolean dontSuggestTransferAgain) {
        DeclineSuggestedTransferResponderFragment fragment = new DeclineSuggestedTransferResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, ei);
        args.putBoolean(STOP_ASKING, dontSuggestTransferAgain);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void handleRestClientResult(int resultCode, String response) {
        // Every result code, success or failure, is treated as a response. There is no error
        // handling.
        LogUtil.d(TAG, "Decline suggested transfer request returned with result code " + resultCode);
        // regardless, we have responded
        DeclineSuggestedTransferListener declineSuggestedTransferListener = getListener();
        if (declineSuggestedTransferListener != null) {
            declineSuggestedTransferListener.onDeclineSuggestedTransferResponded();
        }
    }

    @Override
    public void sendRequest() {

        final MemberAppData data = MemberAppData.getInstance();
        Bundle arguments = getArguments();
        EngagementInfo ei = arguments.getParcelable(ENGAGEMENT_INFO);

        String accountKey = data.getAccountKey();
        String deviceToken = data.getDeviceToken();

        // /restws/mem/entities/vidyoEngagement/{vidyoEngagementId}/declineSuggestedTransfer/
        StringBuilder engagementPathBuilder = new StringBuilder();
        engagementPathBuilder.append(VIDYO_ENGAGEMENT_PATH);
        // ei and its engagement id must be non-null. For an id "abc", the path is
        // "/restws/mem/entities/vidyoEngagement/abc/declineSuggestedTransfer/".
        engagementPathBuilder.append(ei.getEngagementId().getEncryptedId());
        engagementPathBuilder.append(DECLINE_TRANSFER_END_PATH);

        // check bundle passed to fragment to see if the user wished to not be asked again which we can 
        // simply pass as is since the same key is used
        Bundle args = getArguments();
        Bundle body = new Bundle();
        // getBoolean yields false if the flag is missing.
        body.putBoolean(STOP_ASKING, args.getBoolean(STOP_ASKING));

        // 3 = PUT
        requestData(Utils.getOnlineCareBaseUrl(getActivity()),
                engagementPathBuilder.toString(),
                3,
                accountKey,
                deviceToken,
                body);
    }

    @Override
    public boolean showProgressDialog() {
        // This request runs without a progress dialog.
        return false;
    }
}
