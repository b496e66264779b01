/*
 * Downloads a health plan's card image without a logged-in member, using anonymous credentials
 * read from string resources. newInstance stores the plan ID in the arguments, and sendRequest
 * builds the resource path from it. handleRestClientResult parses a 200 response as a whole
 * HealthPlan and passes only its card image string to the activity, which must implement
 * OnHealthPlanCardImageRetrievedListener. Other statuses go to the inherited
 * handleRestClientError, not to the listener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Retrieves the card image of a health plan.
 */
@SuppressWarnings("WeakerAccess")
public class HealthPlanCardImageResponderFragment extends RestClientResponderFragment {

    private static final String HEALTH_PLAN_CARD_IMAGE_PATH = "/restws/anon/entities/healthPlan/";
    private static final String CARD_IMAGE = "/cardImage";
    /**
     * Bundle key for the plan ID set in newInstance and read in sendRequest.
     */
    private static final String HEALTH_PLAN_ID = "healthPlanId";

    /**
     * Callback interface which enables a parent activity to receive the retrieved card image
     */
    public interface OnHealthPlanCardImageRetrievedListener {
        void onHealthPlanCardImageRetrieved(String cardImage);
    }

    public static HealthPlanCardImageResponderFragment newInstance(String healthPlanId) {
        HealthPlanCardImageResponderFragment fragment = new HealthPlanCardImageResponderFragment();
        Bundle args = new Bundle();
        args.putString(HEALTH_PLAN_ID, healthPlanId);
        fragment.setArguments(args);
        return fragment;
    }

    public OnHealthPlanCardImageRetrievedListener getListener() {
        return (OnHealthPlanCardImageRetrievedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the activity, so a missing listener implementation fails early
        getListener();
    }

    @Override
    public void sendRequest() {
        // Anonymous credentials take the place of the account key and device token that member
        // requests send.
        String anonUser = getString(R.string.online_care_anon_user);
        String anonPassword = getString(R.string.online_care_anon_password);
        String healthPlanId = getArguments().getString(HEALTH_PLAN_ID);
        // For plan ID 42 the path is /restws/anon/entities/healthPlan/42/cardImage.
        String cardImgPath = HEALTH_PLAN_CARD_IMAGE_PATH + healthPlanId + CARD_IMAGE;

        // Send REST request getting cardImage from specified health plan
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), cardImgPath, 1, anonUser, anonPassword, null);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == 200 && result != null) {
            HealthPlan healthPlan = new Gson().fromJson(result, HealthPlan.class);
            // Only the card image is forwarded; the rest of the parsed plan is discarded.
            String cardImage = healthPlan.getCardImage();
            getListener().onHealthPlanCardImageRetrieved(cardImage);
        } else {
            // Failures are handled by the base class; the listener hears only about success.
            handleRestClientError(statusCode, result);

        }
    }

}
