/*
 * Starts a matchmaker request for an on-demand specialty and routes the server's answer to the
 * activity. newInstance keeps the EngagementInfo and the specialty's encrypted ID in the arguments
 * and retains the instance across activity recreation. sendRequest adds the automatic matching
 * mode, the member's language when one is set, and the dependent's ID when the engagement names
 * one. A 200 body is parsed into a MatchmakerStatus and dispatched by its status, a 409 goes to
 * the listener's error callback, and any other failure shows an alert dialog instead of using the
 * inherited error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.matchmaker.MatchmakerStatus;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Sends a matchmaker create request and reports the resulting status.
 */
public class MatchmakerCreateRequestResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = MatchmakerCreateRequestResponderFragment.class.getName();
    public static final String MATCHMAKER_CREATE_REQUEST_RESPONDER_TAG = "matchmakerCreateRequestResponder";
    private static final String MATCHMAKER_CREATE_REQUEST_PATH = "/restws/mem/commands/matchmakerCommand/createRequest";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";
    private static final String CONTACT_POLICY = "matchingMode";
    /**
     * Sent under the matchingMode key on every create request.
     */
    private static final String CONTACT_POLICY_AUTOMATIC = "AUTOMATIC";
    private static final String ENGAGEMENT = "engagement";
    private static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId";

    public interface OnMatchmakerCreateRequestListener {
        void onMatchmakerRequestCreated(String firstAvailSearchStartTm);

        void onMatchmakerRequestCreateError(int code);

        void onMatchmakerRequestProviderAvailable(Provider provider, final ProviderInfo providerInfo,
                                                  String providerSearchType, String firstAvailSearchStartTm,
                                                  String firstAvailSearchEndTm);
    }

    /**
     * specialty must be non-null, since its encrypted ID is read at once; only that ID is stored,
     * not the specialty object.
     */
    public static MatchmakerCreateRequestResponderFragment newInstance(EngagementInfo engagement,
                                                                       OnDemandSpecialty specialty) {

        MatchmakerCreateRequestResponderFragment f = new MatchmakerCreateRequestResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT, engagement);
        args.putString(ONDEMAND_SPECIALTY_ID, specialty.getId().getEncryptedId());
        f.setArguments(args);
        // Keeps this fragment instance across activity recreation, so it survives configuration
        // changes.
        f.setRetainInstance(true);

        return f;
    }

    public OnMatchmakerCreateRequestListener getListener() {
        // Returns null while detached, which handleCreateResponse checks before dispatching.
        return (OnMatchmakerCreateRequestListener) getActivity();
    }

    public void handleCreateResponse(String result) {
        LogUtil.d(LOG_TAG, "handlingCreateResponse");

        Gson gson = new Gson();
        // The reply is parsed before the listener check, so parsing happens even when no activity
        // is attached.
        MatchmakerStatus status = gson.fromJson(result, MatchmakerStatus.class);
        OnMatchmakerCreateRequestListener listener = getListener();

        // With no attached activity, the parsed status is dropped without any callback.
        if (listener != null) {
            // debug statement
            if (status.getMatchmakerStatus() != null) {
                // Logging only; it does not affect which callback runs.
                LogUtil.i(LOG_TAG,
                        "Matchmaker create response: " + status.getMatchmakerStatus().toString());
            }
            if (status.getProvider() != null) {
                LogUtil.i(LOG_TAG,
                        "Matchmaker create response provider: " + status.getProvider().getFirstName() + " " + status.getProvider().getLastName());
            }
            // end debug statement
            switch (status.getMatchmakerStatus()) {
                // CREATED reports only the search start time, because no provider has been found
                // yet.
                case CREATED:
                    listener.onMatchmakerRequestCreated(status.getFirstAvailSearchStartTm());
                    break;
                case PROVIDER_AVAILABLE:
                    // PROVIDER_AVAILABLE forwards the provider, its details, the search type and
                    // the search start and end times.
                    listener.onMatchmakerRequestProviderAvailable(status.getProvider(), status.getProviderInfo(), status.getProviderSearchType(), status.getFirstAvailSearchStartTm(), status.getFirstAvailSearchEndTm());
                    break;
                default:
                    // Any other status fires no callback at all.
                    break;
            }
        }
    }

    @Override
    public void sendRequest() {

        MemberAppData memberAppData = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        String accountKey = memberAppData.getAccountKey();
        if (accountKey == null) {
            return; // No account key, so we're not logged in.
        }
        String deviceToken = memberAppData.getDeviceToken();
        Bundle args = getArguments();
        EngagementInfo engagement = args.getParcelable(ENGAGEMENT);
        // An empty or null language is left out of the parameters rather than sent blank.
        String preferredLanguage = memberAppData.getLanguageKey(true);
        String onDemandSpecialtyId = args.getString(ONDEMAND_SPECIALTY_ID);

        Bundle params = new Bundle();
        params.putString(CONTACT_POLICY, CONTACT_POLICY_AUTOMATIC);
        if (!TextUtils.isEmpty(preferredLanguage)) {
            params.putString(LANGUAGE_SPOKEN, preferredLanguage);
        }
        params.putString(ONDEMAND_SPECIALTY_ID, onDemandSpecialtyId);
        // engagement is read from the arguments and must be non-null; the dependent ID is added
        // only when the engagement names a dependent.
        if (engagement.getDependent() != null) {
            params.putString(DEPENDENT_ID, engagement.getDependent().getId().getEncryptedId());
        }
        Log.d(LOG_TAG, "Sending matchmaker create request");
        requestData(baseUrl, MATCHMAKER_CREATE_REQUEST_PATH, 2, accountKey, deviceToken, params);
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // A 200 with a null body skips the 409 check and falls through to the alert dialog branch.
        if (statusCode == 200 && result != null) {
            Log.d(LOG_TAG, "Got back 200/OK from matchmaker create request");
            handleCreateResponse(result);
        } else if (statusCode == 409) {
            Log.d(LOG_TAG, "Got back 409/CONFLICK from matchmaker create request");
            // A 409 reaches the listener with its code, and no dialog is shown here.
            getListener().onMatchmakerRequestCreateError(statusCode);
        } else {
            Log.e(LOG_TAG, "Did not get back a 200/OK from matchmaker create request.  Code = " + statusCode + ". Result = " + "\n" + result);
            // The dialog needs the activity and getString, so it is shown only while the fragment
            // is attached; otherwise the failure is only logged.
            if (getActivity() != null) {
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), "matchmaker_create_error",
                        getString(R.string.matchmaker_create_error));
            }
        }
    }
}
