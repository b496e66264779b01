/*
 * Fetches one visit by ID for the hosting activity. newInstance stores the ID in the fragment
 * arguments, and sendRequest reads it back to build the request path, sending the logged-in
 * member's account key and device token with it. handleRestClientResult turns the reply into a
 * Visit. The activity must implement OnVisitRetrievedListener, and every outcome, success or
 * failure, is reported through it rather than through the inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.AWSDKAmWell;
import com.taldavo.sdk.entity.visit.Visit;
import com.google.gson.Gson;

/**
 * Handles obtaining the latest Visit object for the app.
 */
public class GetVisitResponderFragment extends RestClientResponderFragment {

    /**
     * Log tag
     */
    public static final String TAG = GetVisitResponderFragment.class.getName();

    private static final String VISIT_PATH = "/restws/api/visit/";
    /**
     * Bundle key under which newInstance stores the visit ID for sendRequest to read back.
     */
    private static final String VISIT_ID = "VISIT_ID";

    /**
     * Callback API for visit retrieval related actions
     */
    public interface OnVisitRetrievedListener {
        void onVisitRetrieved(Visit visit);
        void onVisitRetrievedError();
    }

    /**
     * @param visitId the Visit ID to retrieve
     * @return a GetVisitResponderFragment to be used to obtain visits
     */
    public static GetVisitResponderFragment newInstance(final String visitId) {
        GetVisitResponderFragment f = new GetVisitResponderFragment();
        Bundle args = new Bundle();
        args.putString(VISIT_ID, visitId);
        f.setArguments(args);
        return f;
    }

    public OnVisitRetrievedListener getListener() {
        // Unchecked cast: throws ClassCastException when the activity does not implement the
        // listener interface, and returns null when the fragment is detached.
        return (OnVisitRetrievedListener) getActivity();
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
        String visitId = getArguments().getString(VISIT_ID);
        String accountKey = memberAppData.getAccountKey();
        String deviceToken = memberAppData.getDeviceToken();
        // For visit ID abc the path is /restws/api/visit/abc, passed alongside the base URL.
        String url = VISIT_PATH + visitId;

        // Send REST request getting the visit
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), url, 1, accountKey, deviceToken, null);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // Only a 200 with a non-null body is parsed; any other status, or a null body, goes to the
        // error callback.
        if (statusCode == 200 && result != null) {
            LogUtil.i(getTag(), "Received visit");
            Visit visit = null;
            try {
                Gson gson = new Gson();
                // A RuntimeException thrown while building the Visit is caught below and reported
                // as an error callback.
                visit = AWSDKAmWell.makeVisitFromJson(result);

            } catch (RuntimeException e) {
                LogUtil.e(getTag(), "Error making visit object", e);
                getListener().onVisitRetrievedError();
                // Return so the success callback is not also called.
                return;
            }
            // Called outside the try, so an exception thrown by the listener is not misreported as
            // a parse error.
            getListener().onVisitRetrieved(visit);
        } else {
            getListener().onVisitRetrievedError();
        }
    }

}
