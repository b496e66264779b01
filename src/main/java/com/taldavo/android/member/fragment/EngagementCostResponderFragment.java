/*
 * Fetches the cost of an existing engagement and merges it into a Visit that was passed in at
 * construction. sendRequest builds the path from the stored engagement id and sends no parameters.
 * On a 200 response with a body, the stored Visit is read back and
 * AWSDKAmWell.addVisitCostFromJson applies the JSON to it before that same object goes to the
 * listener. Every failure path calls onEngagementCostRetrievedError rather than the superclass
 * error handler.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.AWSDKAmWell;
import com.taldavo.sdk.entity.visit.Visit;

public class EngagementCostResponderFragment extends RestClientResponderFragment {

    public static final String TAG = EngagementCostResponderFragment.class.getName();
    private static final String ENGAGEMENT_PATH = "/restws/api/engagement/";
    private static final String ENGAGEMENT_COST_PATH = "/cost";
    private static final String ENGAGEMENT_ID = "ENGAGEMENT_ID";
    private static final String VISIT = "VISIT";

    // region Static Methods
    public static EngagementCostResponderFragment newInstance(String engagementId, Visit visit) {
        EngagementCostResponderFragment fragment = new EngagementCostResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ENGAGEMENT_ID, engagementId);
        arguments.putParcelable(VISIT, visit);
        fragment.setArguments(arguments);

        return fragment;
    }
    // endregion

    // region Overrides of RestClientResponderFragment
    @Override
    public void handleRestClientResult(int statusCode, String rawJson) {
        if (statusCode == 200 && rawJson != null) {
            LogUtil.i(getTag(), "Received visit");

            Visit visit;
            try {
                // The Visit handed to the listener is the instance read back from the arguments,
                // after the cost has been applied to it.
                visit = (Visit) getArguments().getParcelable(VISIT);
                AWSDKAmWell.addVisitCostFromJson(visit, rawJson);

            } catch (RuntimeException e) {
                LogUtil.e(getTag(), "Error adding cost to visit object", e);
                getListener().onEngagementCostRetrievedError();
                return;
            }
            getListener().onEngagementCostRetrieved(visit);

        } else {
            getListener().onEngagementCostRetrievedError();
        }
    }

    @Override
    public void sendRequest() {
        MemberAppData memberAppData = MemberAppData.getInstance();
        String engagementId = getArguments().getString(ENGAGEMENT_ID);
        String sessionKey = memberAppData.getAccountKey();
        String deviceToken = memberAppData.getDeviceToken();
        // For example, engagement id "abc" gives "/restws/api/engagement/abc/cost".
        String url = ENGAGEMENT_PATH + engagementId + ENGAGEMENT_COST_PATH;

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), url, 1, sessionKey, deviceToken, null);
    }
    // endregion

    // region Overrides of Fragment
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This forces the listener cast early, so a host activity without the interface fails at
        // creation time.
        getListener();
    }
    // endregion

    // region Helper Methods
    public OnEngagementCostRetrievedListener getListener() {
        return (OnEngagementCostRetrievedListener) getActivity();
    }
    // endregion

    // region Inner Classes
    public interface OnEngagementCostRetrievedListener {
        void onEngagementCostRetrieved(Visit visit);

        void onEngagementCostRetrievedError();
    }
    // endregion
}
