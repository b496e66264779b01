package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Responds to a request for {@link SpeedPass} eligibility.
 */
public class CheckSpeedPassResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG =
            "com.taldavo.android.member.fragment.CheckSpeedPassResponderFragment";

    private static final String PROVIDER_ID = "providerId";
    private static final String ONDEMAND_SPECIALITY_ID = "encryptedOnDemandSpecialtyId";


    private static final String CHECK_SPEED_PASS_PATH = "/restws/mem/entities/speedPassEligible";

    public static final String CHECK_SPEED_PASS_RESPONDER_TAG = "CheckSpeedPassResponderFragment";

    /**
     * Return a new instance of this {@link Fragment}, passing in the information associated with
     * the request for speed pass eligibility.
     *
     * @param isProvider           if request corresponds to provider speed pass, value is 'true'
     *                             if request corresponds to getStarted speed pass, value is 'false'
     * @param providerOrSpecialityId the provider id (if provider) or specialty id (if not provider)
     * @return a new instance of this {@link Fragment}
     */
    public static CheckSpeedPassResponderFragment newInstance(final boolean isProvider,
                                                              final String providerOrSpecialityId) {
        final CheckSpeedPassResponderFragment fragment = new CheckSpeedPassResponderFragment();
        Bundle args = new Bundle();
        // Exactly one of the two keys is stored. sendRequest picks the endpoint by which key is
        // present.
        if (isProvider)
            args.putString(PROVIDER_ID, providerOrSpecialityId);
        else
            args.putString(ONDEMAND_SPECIALITY_ID, providerOrSpecialityId);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnCheckSpeedPassListener {
        /**
         * Raised when the eligibility response returns with speed pass eligibility.
         */
        void onSpeedPassEligibilityResponse(final SpeedPass speedPassEligibility);
    }

    // methods

    @Override
    public void handleRestClientResult(int operationId, String responseData) {
        // Any other status, or a null body, is ignored, and the listener is not called.
        if (operationId == 200 && responseData != null) {
            final SpeedPass speedPassEligibility =
                    new Gson().fromJson(responseData, SpeedPass.class);
            // The legal entity text is cleared before the result is handed to the listener.
            speedPassEligibility.clearLegalEntityText();
            getListener().onSpeedPassEligibilityResponse(speedPassEligibility);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    /**
     * The hosting activity is the listener and must implement OnCheckSpeedPassListener.
     */
    public OnCheckSpeedPassListener getListener() {
        return (OnCheckSpeedPassListener) getActivity();
    }

    @Override
    public void sendRequest() {
        final MemberAppData appData = MemberAppData.getInstance();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String accountKey = appData.getAccountKey();
        // Without an account key nothing is sent, so no eligibility response ever arrives.
        if (accountKey == null) {
            return;
        }
        final String appToken = appData.getDeviceToken();

        final Bundle args = getArguments();
        String url = CHECK_SPEED_PASS_PATH;
        Bundle optionalParams = new Bundle();

        // containsKey is true even if a null id was stored. A null provider id still selects the
        // provider endpoint, just without the providerId parameter.
        if (args.containsKey(PROVIDER_ID)){
            final String providerId = args.getString(PROVIDER_ID);
            if (providerId != null)
                optionalParams.putString(PROVIDER_ID, providerId);

            // Gives "/restws/mem/entities/speedPassEligible/provider".
            url = CHECK_SPEED_PASS_PATH + "/provider";
        }

        if (args.containsKey(ONDEMAND_SPECIALITY_ID)){
            final String specialtyId = args.getString(ONDEMAND_SPECIALITY_ID);
            if (specialtyId != null){
                optionalParams.putString(ONDEMAND_SPECIALITY_ID, specialtyId);
            }

            // Appended to the current url. With only the specialty key present it gives
            // "/restws/mem/entities/speedPassEligible/getStarted".
            url += "/getStarted";
        }

        requestData(baseUrl, url, 1, accountKey, appToken, optionalParams);
    }

}
