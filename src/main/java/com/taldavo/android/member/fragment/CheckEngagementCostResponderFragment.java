/*
 * Asks the server for the cost of one engagement and hands the parsed result to the hosting
 * activity. newInstance stores the EngagementInfo in the fragment arguments, and sendRequest later
 * reads it back to build the request path. handleRestClientResult parses a successful response
 * with Gson into an EngagementCostInfo and passes it to the activity, which must implement
 * OnEngagementCostStatusCheckListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Responds to a request for cost of an engagement.
 */
public class CheckEngagementCostResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG =
            "com.taldavo.android.member.fragment.CheckEngagementCostResponderFragment";

    /**
     * Argument key under which newInstance stores the EngagementInfo and sendRequest reads it
     * back; both must use this same key.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
    private static final String EDI_CHECK_PATH = "/ediCheck";

    /**
     * Return a new instance of this {@link Fragment}, passing in the {@link EngagementInfo} associated
     * with the cost request.
     *
     * @param engagementInfo the {@link EngagementInfo}
     * @return a new instance of this {@link Fragment}
     */

    public static CheckEngagementCostResponderFragment newInstance(final EngagementInfo engagementInfo) {
        final CheckEngagementCostResponderFragment fragment = new CheckEngagementCostResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnEngagementCostStatusCheckListener {
        /**
         * Raised when the cost response returns with cost.
         */
        void onEngagementCostStatusCheck(EngagementCostInfo engagementCostInfo);
    }

    // methods

    @Override
    public void handleRestClientResult(int operationId, String responseData) {
        // Only operationId 200 with a body counts as success. Every other result, including 200
        // with null data, goes to the base class error handling instead of the listener.
        if (operationId == 200 && responseData != null) {
            final EngagementCostInfo engagementCostInfo =
                    new Gson().fromJson(responseData, EngagementCostInfo.class);
            getListener().onEngagementCostStatusCheck(engagementCostInfo);
        } else {
            handleRestClientError(operationId, responseData);
        }
    }

    @Override
    public boolean showProgressDialog() {
        // Reports false from the showProgressDialog hook, so this request asks for no progress
        // dialog.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The return value is discarded on purpose. The cast inside getListener throws
        // ClassCastException here if the activity does not implement the listener, so a wrong host
        // fails when attached rather than when the response arrives.
        getListener();
    }

    public OnEngagementCostStatusCheckListener getListener() {
        return (OnEngagementCostStatusCheckListener) getActivity();
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final EngagementInfo ei = getArguments().getParcelable(ENGAGEMENT_INFO);
        final String accountKey = appData.getAccountKey();
        final String deviceToken = appData.getDeviceToken();

        // For example, encrypted id "abc" gives "/restws/mem/entities/engagement/abc/ediCheck".
        // This path is relative and is passed to requestData separately from baseUrl.
        final String url = ENGAGEMENT_PATH + ei.getEngagementId().getEncryptedId() + EDI_CHECK_PATH;
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        // No optional parameters are sent, because the engagement is identified only by the path;
        // the account key and device token are passed alongside.
        requestData(baseUrl, url, 1, accountKey, deviceToken, null);
    }
}
