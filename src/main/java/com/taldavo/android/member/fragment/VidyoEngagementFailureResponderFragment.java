package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;

/**
 * This fragment is used to report a failed video engagement to the rest api service.
 */
public class VidyoEngagementFailureResponderFragment extends RestClientResponderFragment {

    /**
     * The Constant ENGAGEMENT_PATH.
     */
    private static final String ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";

    /**
     * The Constant ENGAGEMENT_FAILURE_PATH.
     */
    private static final String ENGAGEMENT_FAILURE_PATH = "/engVidyoFailed";

    /**
     * The Constant ENGAGEMENT_INFO.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";

    /**
     * The Constant FAILURE_REASON.
     */
    private static final String FAILURE_REASON = "failureReason";

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean showProgressDialog() {
        // No progress dialog is shown while the failure is reported.
        return false;
    }

    /**
     * Gets an instance of a {@link VidyoEngagementFailureResponderFragment}.
     *
     * @param engagementInfo to include
     * @param failureReason to include
     * @return an instance of {@link VidyoEngagementFailureResponderFragment}
     */
    public static VidyoEngagementFailureResponderFragment newInstance(EngagementInfo engagementInfo, String failureReason) {
        final VidyoEngagementFailureResponderFragment f = new VidyoEngagementFailureResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putString(FAILURE_REASON, failureReason);
        f.setArguments(args);
        return f;
    }

    /**
     * Gets the listener.
     * 
     * @return the listener
     */
    public OnVidyoEngagementFailureCompleteListener getListener() {
        // The host activity must implement OnVidyoEngagementFailureCompleteListener. Otherwise
        // this cast throws ClassCastException.
        return (OnVidyoEngagementFailureCompleteListener) getActivity();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleRestClientResult(int statusCode, String responseBody) {
        // Only 204 counts as completion. Any other status, including 200, is reported to the
        // listener as an error.
        if (statusCode == 204) {
            getListener().onVidyoEngagementFailureComplete();
        }
        else {
            getListener().onVidyoEngagementFailureError();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calling getListener here makes a host activity that lacks the listener fail when it is
        // created.
        getListener();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final Bundle params = getArguments();
        // This expects the arguments set by newInstance. engagementInfo must be non-null because
        // its engagement id is used in the path.
        final EngagementInfo engagementInfo = params.getParcelable(ENGAGEMENT_INFO);
        final String failureReason = params.getString(FAILURE_REASON);
        // The request authenticates with the signed-in member's account key and device token from
        // MemberAppData.
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();

        final Bundle bundle = new Bundle();
        // The failure reason is the only parameter sent, and it may be null.
        bundle.putString(FAILURE_REASON, failureReason);

        // For engagement id "abc", the path is
        // "/restws/mem/entities/vidyoEngagement/abc/engVidyoFailed".
        final String path = ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId() + ENGAGEMENT_FAILURE_PATH;

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 3, accountKey, deviceToken, bundle);
    }

    /**
     * The listener interface for receiving onVidyoEngagementFailureComplete events.
     * The class that is interested in processing a onVidyoEngagementFailureComplete
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's {@link VidyoEngagementFailureResponderFragment.OnVidyoEngagementFailureCompleteListener#onVidyoEngagementFailureComplete()} method. When
     * the onVidyoEngagementFailureComplete event occurs, that object's appropriate
     * method is invoked.
     */
    public interface OnVidyoEngagementFailureCompleteListener {

        /**
         * On vidyo engagement fail complete event.
         */
        void onVidyoEngagementFailureComplete();

        /**
         * Called when reporting the engagement failure did not succeed.
         */
        void onVidyoEngagementFailureError();
    }
}
