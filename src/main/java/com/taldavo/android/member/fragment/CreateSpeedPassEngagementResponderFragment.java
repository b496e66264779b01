/*
 * Asks the server to create a speed pass copy of an earlier engagement and reports the outcome to
 * the hosting activity. Each of the two factory methods stores the previous engagement id and an
 * optional dependent in the arguments. One also stores a provider, the other an on-demand
 * specialty id. sendRequest turns whichever of these are present into a POST body, and
 * handleRestClientResult maps the response code to a listener callback. Before any listener
 * callback, the provider and dependent from the arguments are copied onto the EngagementInfo being
 * reported. The hosting activity must implement OnCreateSpeedPassEngagementListener, because
 * getListener simply casts it.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * <p> Responder fragment to handle request to create a speed pass copy of a previous engagement. </p>
 */
public class CreateSpeedPassEngagementResponderFragment extends RestClientResponderFragment {

    private static final String CREATE_SPEED_PASS_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/speedPassCopyEngagement";

    /**
     * Keys shared by the argument bundle and the request body. ENGAGEMENT_ID, for example, names
     * both the stored argument and the body field, so the value is forwarded under the same name.
     */
    private static final String ACCOUNT_KEY = "accountKey";
    private static final String PROVIDER = "provider";
    private static final String PROVIDER_ID = "providerId";
    private static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId";
    private static final String ENGAGEMENT_ID = "prevEngagementId";
    private static final String DEPENDENT = "dependent";
    private static final String ENGAGEMENT_LANGUAGE = "engagementLanguage";

    protected static final String LOG_TAG = CreateSpeedPassEngagementResponderFragment.class.getName();

    /**
     * Provider-based variant: the whole provider is stored so that its id can be read at send time
     * and the object attached to the result. The dependent key is written only when a dependent is
     * given, so later reads of it return null otherwise.
     */
    public static CreateSpeedPassEngagementResponderFragment newInstance(Provider provider, String previousEngagementId,
                                                                         Dependent dependent) {
        CreateSpeedPassEngagementResponderFragment fragment = new CreateSpeedPassEngagementResponderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(PROVIDER, provider);
        bundle.putString(ENGAGEMENT_ID, previousEngagementId);
        if (dependent != null) {
            bundle.putParcelable(DEPENDENT, dependent);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the provider and dependent from the arguments onto the engagement before it reaches
     * the listener. For an instance built from a specialty no provider was stored, so setProvider
     * receives null; the same holds for a missing dependent.
     */
    private void addRequestDataToEngagementInfo(EngagementInfo engagementInfo) {
        Bundle args = getArguments();
        Provider provider = args.getParcelable(PROVIDER);
        Dependent dependent = args.getParcelable(DEPENDENT);

        engagementInfo.setProvider(provider);
        engagementInfo.setDependent(dependent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Make sure that the activity (or a container activity) has registered as a listener
        getListener();
    }


    /**
     * Specialty-based variant: only the encrypted specialty id is kept, so selectedSpecialty and
     * its id must be non-null. No provider key is written, which leaves providerId out of the
     * request body.
     */
    public static CreateSpeedPassEngagementResponderFragment newInstance(OnDemandSpecialty selectedSpecialty, String
            previousEngagementId,
                                                                         Dependent dependent) {
        CreateSpeedPassEngagementResponderFragment fragment = new CreateSpeedPassEngagementResponderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ONDEMAND_SPECIALTY_ID, selectedSpecialty.getId().getEncryptedId());
        bundle.putString(ENGAGEMENT_ID, previousEngagementId);
        if (dependent != null) {
            bundle.putParcelable(DEPENDENT, dependent);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleRestClientResult(int resultCode, String response) {
        // 201: the body is the new engagement; it is deserialized and completed with the request
        // data before onSpeedPassEngagementCreated.
        if (resultCode == 201) {
            // Extract body
            final Gson gson = new Gson();
            EngagementInfo engagementInfo = gson.fromJson(response, EngagementInfo.class);
            addRequestDataToEngagementInfo(engagementInfo);
            getListener().onSpeedPassEngagementCreated(engagementInfo);
        } else if (resultCode == 400
                && response != null) {
            // 400 with a body: a recognized error reason goes to the listener with a fresh
            // EngagementInfo that carries only the provider and dependent. A body that does not
            // parse, or has no reason, falls back to the generic error handling.
            RestClientError restClientError = new Gson().fromJson(response, RestClientError.class);

            if (restClientError == null
                    || restClientError.getOlcError() == null) {
                handleRestClientError(resultCode, response);
            } else {
                EngagementInfo engagementInfo = new EngagementInfo();
                RestClientErrorReason errorReason = restClientError.getOlcError();
                addRequestDataToEngagementInfo(engagementInfo);
                getListener().onSpeedPassEngagementCreatedError(engagementInfo, errorReason);
            }
        } else if (resultCode == 410
                && response != null) {
            Gson gson = new Gson();
            // 410 with a body: the same body is read twice, first as RestClientError to get the
            // reason, then as EngagementInfo.
            RestClientError restClientError = gson.fromJson(response, RestClientError.class);

            if (restClientError == null) {
                handleRestClientError(resultCode, response);
            } else {
                // Only the matchmaker error is reported; the response body also carries the engagement
                if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE == restClientError.getOlcError()) {
                    EngagementInfo engagementInfo = gson.fromJson(response, EngagementInfo.class);
                    addRequestDataToEngagementInfo(engagementInfo);
                    getListener().onSpeedPassEngagementCreatedError(engagementInfo, restClientError.getOlcError());
                } else {
                    // Any other reason on a 410 goes to the generic handler, and the listener is
                    // not called.
                    handleRestClientError(resultCode, response);
                }
            }
        } else {
            // Other codes, and a 400 or 410 with a null body, use the inherited error handling.
            handleRestClientError(resultCode, response);
        }
    }

    @Override
    public void sendRequest() {
        final MemberAppData data = MemberAppData.getInstance();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String accountKey = data.getAccountKey();
        // Without an account key no request is sent and neither listener callback fires.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = data.getDeviceToken();

        final Bundle args = getArguments();

        Bundle body = new Bundle();
        if (args.containsKey(PROVIDER)) {
            Provider provider = args.getParcelable(PROVIDER);
            // A provider with no id adds no providerId, so the body carries only the remaining
            // keys.
            if ((provider != null)
                    && (provider.getId() != null)) {
                body.putString(PROVIDER_ID, provider.getId().getEncryptedId());
            }
        }
        if (args.containsKey(ENGAGEMENT_ID)) {
            String engagementId = args.getString(ENGAGEMENT_ID);
            if (engagementId != null) {
                body.putString(ENGAGEMENT_ID, engagementId);
            }
        }
        // Written even when the stored value is null, unlike the engagement id above.
        if (args.containsKey(ONDEMAND_SPECIALTY_ID)) {
            String onDemandSpecialtyId = args.getString(ONDEMAND_SPECIALTY_ID);
            body.putString(ONDEMAND_SPECIALTY_ID, onDemandSpecialtyId);
        }
        body.putString(ACCOUNT_KEY, accountKey);
        String languageKey = data.getLanguageKey(true);
        if (!TextUtils.isEmpty(languageKey)) {
            // Sends only the part after LANGUAGE_KEY_PREFIX, which relies on the key starting with
            // that prefix. An empty or null key leaves engagementLanguage out of the body.
            body.putString(ENGAGEMENT_LANGUAGE, languageKey.substring(MemberAppData.LANGUAGE_KEY_PREFIX.length()));
        }
        // 2 = POST
        requestData(baseUrl, CREATE_SPEED_PASS_ENGAGEMENT_PATH, 2, accountKey, deviceToken, body);
    }

    /**
     * Get the listener as the parent activity.
     *
     * @return - The hosting activity as OnCreateSpeedPassEngagementListener.
     */
    public OnCreateSpeedPassEngagementListener getListener() {
        // Casts the host activity without a type check, so a host that does not implement the
        // interface throws ClassCastException here. onActivityCreated calls this so that the
        // failure shows up as soon as the activity is created.
        return (OnCreateSpeedPassEngagementListener) getActivity();
    }

    /**
     * Listener that fragment activity must implement to know when Vidyo engagement has been started.
     */
    public interface OnCreateSpeedPassEngagementListener {
        void onSpeedPassEngagementCreated(EngagementInfo engagementInfo);

        void onSpeedPassEngagementCreatedError(EngagementInfo engagementInfo, RestClientErrorReason errorReason);
    }
}
