/*
 * Sends the member's provider and visit ratings for one engagement as a PUT, without a progress
 * dialog. newInstance stores the engagement and both ratings in the arguments. sendRequest builds
 * the URL from the engagement's encrypted id and adds the account key and device token from
 * MemberAppData. The result handler never shows an error dialog. It reports every status code to
 * the OnConsumerRatingsListener host, together with the visit rating read back from the arguments.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Sends the member's ratings of the provider and of the visit.
 */
public class ConsumerRatingsResponderFragment extends RestClientResponderFragment {

    /**
     * The fully qualified class name is used as the log tag for the warning written when sending
     * fails.
     */
    private static final String LOG_TAG = ConsumerRatingsResponderFragment.class.getName();
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    private static final String CONSUMER_RATINGS_PATH = "/consumerRatings/";
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String PROVIDER_RATING = "providerRating";
    private static final String ENGAGEMENT_RATING = "engagementRating";

    public interface OnConsumerRatingsListener {
        void onConsumerRatings(int returnStatus, int rating);
    }

    /**
     * @param engagementInfo the rated engagement
     * @param ratingProvider the rating of the provider, 0 if not rated
     * @param ratingEngagement the rating of the visit
     */
    public static ConsumerRatingsResponderFragment newInstance(final EngagementInfo engagementInfo,
                                                               final int ratingProvider, final int ratingEngagement) {
        final ConsumerRatingsResponderFragment fragment = new ConsumerRatingsResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putInt(PROVIDER_RATING, ratingProvider);
        args.putInt(ENGAGEMENT_RATING, ratingEngagement);
        fragment.setArguments(args);
        return fragment;
    }

    public OnConsumerRatingsListener getListener() {
        return (OnConsumerRatingsListener) getActivity();
    }

    /**
     * The request runs without a blocking progress dialog, so the wrap up screen stays usable
     * while the ratings are sent.
     */
    @Override
    public boolean showProgressDialog() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces an early ClassCastException when the host does not implement
        // OnConsumerRatingsListener.
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        if (accountKey == null) {
            // With no account key stored, nothing is sent and onConsumerRatings is never called.
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        final Bundle args = getArguments();
        // The engagement info and its engagement id must be present, since both are dereferenced
        // to build the path.
        final EngagementInfo engagementInfo = args.getParcelable(ENGAGEMENT_INFO);
        final String path = VIDYO_ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId()
                + CONSUMER_RATINGS_PATH;

        final Bundle params = new Bundle();
        // The provider rating is sent only when it is positive. For example, 0 (not rated) or a
        // negative value leaves providerRating out of the parameters entirely.
        if (args.getInt(PROVIDER_RATING) > 0) {
            params.putInt(PROVIDER_RATING, args.getInt(PROVIDER_RATING));
        }
        // The visit rating is always sent, even when it is 0.
        params.putInt(ENGAGEMENT_RATING, args.getInt(ENGAGEMENT_RATING));

        // 3 = PUT
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 3, accountKey, deviceToken, params);
    }

    /**
     * The wrap up goes on whatever the outcome, so every status is passed on with the visit rating.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
            LogUtil.w(LOG_TAG, "ratings not sent, httpStatus=" + statusCode);
        }
        // The rating passed on comes from the arguments, not from the response. For example, a 500
        // reply with visit rating 4 calls onConsumerRatings(500, 4).
        getListener().onConsumerRatings(statusCode, getArguments().getInt(ENGAGEMENT_RATING));
    }
}
