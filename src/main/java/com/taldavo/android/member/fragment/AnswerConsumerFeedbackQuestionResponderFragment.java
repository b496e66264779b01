/*
 * Sends a member's answer to the end-of-visit feedback question to the server as a PUT, then hands
 * control back to the hosting activity. newInstance stores the engagement id, question and answer
 * in the fragment arguments. sendRequest reads them back and adds the stored account key and
 * device token. A 200 or 204 reply calls onConsumerFeedbackUpdated at once. Any other status goes
 * through handleRestClientError, and dismissing the resulting error dialog calls the same
 * callback, so the wrap up continues either way. The hosting activity must implement
 * OnConsumerFeedbackUpdatedListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

/**
 * Sends the member's answer to the feedback question asked at the end of a visit.
 */
public class AnswerConsumerFeedbackQuestionResponderFragment extends RestClientResponderFragment {

    /**
     * The engagement id is placed between these two path parts, so the feedback is addressed to
     * one engagement in the URL rather than in the body.
     */
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
    private static final String CONSUMER_FEEDBACK_PATH = "/consumerFeedback/";
    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String FEEDBACK_QUESTION = "feedbackQuestion";
    private static final String FEEDBACK_ANSWER = "feedbackAnswer";

    public interface OnConsumerFeedbackUpdatedListener {
        void onConsumerFeedbackUpdated();
    }

    /**
     * @param encryptedEngagementId the encrypted id of the finished engagement
     * @param feedbackQuestion the question asked
     * @param feedbackAnswer the member's answer
     */
    public static AnswerConsumerFeedbackQuestionResponderFragment newInstance(final String encryptedEngagementId,
                                                                              final String feedbackQuestion,
                                                                              final String feedbackAnswer) {
        // The values live in the arguments bundle rather than in fields, so they survive the
        // fragment being recreated before the request is sent.
        final AnswerConsumerFeedbackQuestionResponderFragment fragment =
                new AnswerConsumerFeedbackQuestionResponderFragment();
        final Bundle args = new Bundle();
        args.putString(ENGAGEMENT_ID, encryptedEngagementId);
        args.putString(FEEDBACK_QUESTION, feedbackQuestion);
        args.putString(FEEDBACK_ANSWER, feedbackAnswer);
        fragment.setArguments(args);
        return fragment;
    }

    public OnConsumerFeedbackUpdatedListener getListener() {
        // The host activity is cast directly, so a host that lacks the interface throws
        // ClassCastException, and a detached fragment yields null.
        return (OnConsumerFeedbackUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result is discarded; the call only makes a missing listener fail here, when the
        // activity is created, rather than later when the response arrives.
        getListener(); // ensure listener is implemented
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String accountKey = appData.getAccountKey();
        if (accountKey == null) {
            // Without a stored account key nothing is sent and no callback fires, so the host is
            // left waiting.
            return;
        }
        final String deviceToken = appData.getDeviceToken();
        final Bundle args = getArguments();
        // For an engagement id E1 this gives
        // /restws/mem/entities/vidyoEngagement/E1/consumerFeedback/.
        final String path = VIDYO_ENGAGEMENT_PATH + args.getString(ENGAGEMENT_ID) + CONSUMER_FEEDBACK_PATH;

        final Bundle params = new Bundle();
        params.putString(FEEDBACK_QUESTION, args.getString(FEEDBACK_QUESTION));
        params.putString(FEEDBACK_ANSWER, args.getString(FEEDBACK_ANSWER));

        // 3 = PUT
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 3, accountKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        // A 204 with no body counts as success just like a 200.
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            getListener().onConsumerFeedbackUpdated();
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    /**
     * The wrap up goes on once the member has seen the error.
     */
    @Override
    public void onErrorDialogDismissed() {
        getListener().onConsumerFeedbackUpdated();
    }
}
