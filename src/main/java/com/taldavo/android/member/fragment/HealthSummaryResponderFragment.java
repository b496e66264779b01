/*
 * Loads the member's health summary. The account key is passed in through newInstance and kept in
 * the arguments, while the device token is read from MemberAppData at send time. A 200 response
 * with a body is parsed into a HealthSummaryResponse and handed to the activity, which must
 * implement OnHealthSummaryUpdatedListener. Other results go to the inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.healthSummary.HealthSummaryResponse;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Retrieve the health summary for the member
 */
public class HealthSummaryResponderFragment extends RestClientResponderFragment {

    private static final String HEALTH_SUMMARY_PATH = "/restws/mem/entities/healthSummary";
    /**
     * Bundle key for the account key supplied to newInstance.
     */
    private static final String ACCOUNT_KEY = "accountKey";

    /**
     * Callback API for health summary retrieval related actions
     */
    public interface OnHealthSummaryUpdatedListener {
        void onHealthSummaryUpdated(final HealthSummaryResponse response);
    }

    /**
     * @return a HealthSummaryResponderFragment
     */
    public static HealthSummaryResponderFragment newInstance(final String accountKey) {
        HealthSummaryResponderFragment f = new HealthSummaryResponderFragment();
        Bundle args = new Bundle();
        args.putString(ACCOUNT_KEY, accountKey);
        f.setArguments(args);
        return f;
    }

    public OnHealthSummaryUpdatedListener getListener() {
        return (OnHealthSummaryUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the activity, so a missing listener implementation fails early
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        // The account key comes from the arguments, not from MemberAppData, so it is the key given
        // when the fragment was created.
        String accountKey = getArguments().getString(ACCOUNT_KEY);
        String deviceToken = memberAppData.getDeviceToken();

        // Send REST request getting the member's health summary
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), HEALTH_SUMMARY_PATH, 1, accountKey, deviceToken, null);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            HealthSummaryResponse response = new Gson().fromJson(result, HealthSummaryResponse.class);
            getListener().onHealthSummaryUpdated(response);
        } else {
            // Non-200 statuses and null bodies both end up here, not in the listener.
            handleRestClientError(statusCode, result);
        }
    }

}
