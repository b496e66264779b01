package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * This fragment is used to send video metrics of an engagement to the rest api service.
 */
public class VideoMetricsResponderFragment extends RestClientResponderFragment {

    /**
     * The Constant LOG_TAG.
     */
    protected static final String LOG_TAG = VideoMetricsResponderFragment.class.getName();

    /**
     * The Constant ENGAGEMENT_INFO.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";

    /**
     * The Constant ACCOUNT_KEY.
     */
    private static final String ACCOUNT_KEY = "accountId";

    /**
     * The Constant IS_JOINED.
     */
    private static final String IS_JOINED = "isJoined";

    /**
     * The Constant IS_SIGNEDIN.
     */
    private static final String IS_SIGNEDIN = "isSignedIn";

    /**
     * The Constant IS_END_REQUESTED.
     */
    private static final String IS_END_REQUESTED = "isEndRequested";

    /**
     * The Constant VIDEO_FAILURE_REASON.
     */
    private static final String VIDEO_FAILURE_REASON = "videoFailureReason";

    /**
     * The Constant MANUAL_RETRY_COUNT.
     */
    private static final String MANUAL_RETRY_COUNT = "manualRetryCount";

    /**
     * The Constant AUTO_RETRY_COUNT.
     */
    private static final String AUTO_RETRY_COUNT = "autoRetryCount";

    /**
     * The Constant VIDEO_METRICS_PATH.
     */
    private static final String VIDEO_METRICS_PATH = "/restws/api/engagement/";


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean showProgressDialog() {
        return false;
    }

    /**
     * Gets an instance of a {@link VideoMetricsResponderFragment}.
     *
     * @param engagementInfo is the current engagement information
     * @param isJoined is the flag to indicates whether the engagement has joined the room or not
     * @param isSignedIn is the flag to indicates whether the user is signed in or not
     * @param isEndRequested is the flag to indicates whether the engagement end call is requested or not
     * @param videoFailureReason is the failure message which will be populated when any video failure occurs
     * @param manualRetryCount number of manual retries
     * @param autoRetryCount number of automatic retries
     * @param accountKey to include
     * @return an instance of {@link VideoMetricsResponderFragment}
     */
    public static VideoMetricsResponderFragment newInstance(EngagementInfo engagementInfo, String accountKey,
                                                            boolean isJoined, boolean isSignedIn, boolean
                                                                    isEndRequested, String videoFailureReason,
                                                            int manualRetryCount, int autoRetryCount) {
        // All values are stored in the fragment arguments so that sendRequest can rebuild the
        // request after the fragment is recreated.
        final VideoMetricsResponderFragment f = new VideoMetricsResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putString(ACCOUNT_KEY, accountKey);
        args.putBoolean(IS_JOINED, isJoined);
        args.putBoolean(IS_SIGNEDIN, isSignedIn);
        args.putBoolean(IS_END_REQUESTED, isEndRequested);
        args.putString(VIDEO_FAILURE_REASON, videoFailureReason);
        args.putInt(MANUAL_RETRY_COUNT, manualRetryCount);
        args.putInt(AUTO_RETRY_COUNT, autoRetryCount);
        f.setArguments(args);
        return f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String responseBody) {
        // Only 204 counts as success, and the body is ignored. Every other status, including 200,
        // goes to handleRestClientError.
        if (statusCode == 204) {
            LogUtil.i(getTag(), "Received video Metrics");
        } else {
            handleRestClientError(statusCode, responseBody);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sendRequest() {
        final Bundle extras = getArguments();
        // This expects the arguments set by newInstance. engagementInfo and its engagement id are
        // dereferenced without checks.
        final EngagementInfo engagementInfo = extras.getParcelable(ENGAGEMENT_INFO);
        final String accountKey = extras.getString(ACCOUNT_KEY);
        // The request authenticates as the anonymous user from string resources, not as the
        // member. getString needs the fragment to be attached to a context.
        final String username = getString(R.string.online_care_anon_user);
        final String password = getString(R.string.online_care_anon_password);

        final Bundle params = new Bundle();
        // Values are copied from the arguments. A missing boolean reads as false and a missing
        // count as 0, which are the Bundle defaults.
        params.putBoolean(IS_JOINED, extras.getBoolean(IS_JOINED));
        params.putBoolean(IS_SIGNEDIN, extras.getBoolean(IS_SIGNEDIN));
        params.putBoolean(IS_END_REQUESTED, extras.getBoolean(IS_END_REQUESTED));
        // The failure reason may be null when no video failure occurred.
        params.putString(VIDEO_FAILURE_REASON, extras.getString(VIDEO_FAILURE_REASON));
        params.putInt(MANUAL_RETRY_COUNT, extras.getInt(MANUAL_RETRY_COUNT));
        params.putInt(AUTO_RETRY_COUNT, extras.getInt(AUTO_RETRY_COUNT));

        // For engagement id "abc" and account key "k1", the path is
        // "/restws/api/engagement/abc/account/k1/videoMetrics/consumerApp".
        final String path = VIDEO_METRICS_PATH+ engagementInfo.getEngagementId().getEncryptedId()+"/account/"+ accountKey
                + "/videoMetrics/consumerApp";

        // The account key in the path comes from the arguments, not from MemberAppData.
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 3, username, password, params);
    }
}
