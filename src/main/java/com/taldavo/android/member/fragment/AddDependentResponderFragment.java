/*
 * Sends the request that adds a dependent to the signed-in member's account and routes the
 * server's reply to the host activity. A factory stores the inputs in the fragment arguments.
 * sendRequest later reads them back to build a POST body, which is either a bare email address for
 * an access request or the dependent's full demographic, subscription and location fields.
 * handleRestClientResult then picks a listener callback by HTTP status: 201 for created, 202 for
 * an eligibility check, 200 for a match result and 400 for a field error. The host activity must
 * implement OnAddDependentListener.
 */
package com.taldavo.android.member.fragment;

import android.location.Address;
import android.os.Bundle;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDependentResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = AddDependentResponderFragment.class.getName();

    /**
     * Argument keys. IGNORE_ELIGIBILITY and PERFORM_DEPENDENT_LOOKUP are also copied as-is into
     * the request body, so their string values double as server field names.
     */
    private static final String DEPENDENT = "dependent";
    private static final String EMAILADDRESS = "guardianEmailAddress";
    private static final String REQUEST_ID = "eligibilityRequestId";
    private static final String IGNORE_ELIGIBILITY = "ignoreEligibility";
    private static final String PERFORM_DEPENDENT_LOOKUP = "performLookup";

    private static final String ADD_DEPENDENT_PATH = "/restws/mem/entities/dependents";
    private static final String REQUEST_DEPENDENT_ACCESS_PATH = "/restws/mem/entities/accessRequest";
    public static final String ADD_DEPENDENT_RESPONDER_TAG = "AddDependentResponderFragment";

    /**
     * Plain add: only the dependent is stored, so the body carries neither the eligibility flag
     * nor the lookup flag.
     */
    public static AddDependentResponderFragment newInstance(Dependent dependent) {
        AddDependentResponderFragment result = new AddDependentResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(DEPENDENT, dependent);
        result.setArguments(arguments);
        return result;
    }

    /**
     * Both flags are always stored here, so the body always sends them, even when they are false.
     */
    public static AddDependentResponderFragment newInstance(
            final Dependent dependent, final boolean ignoreEligibility, final boolean performLookup) {
        AddDependentResponderFragment result = new AddDependentResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(DEPENDENT, dependent);
        arguments.putBoolean(IGNORE_ELIGIBILITY, ignoreEligibility);
        arguments.putBoolean(PERFORM_DEPENDENT_LOOKUP, performLookup);
        result.setArguments(arguments);
        return result;
    }

    /**
     * Resubmits a dependent against an earlier eligibility request; the id is sent as
     * "eligibilityRequestId".
     */
    public static AddDependentResponderFragment newInstance(
            final Dependent dependent, final String eligibilityRequestId) {
        AddDependentResponderFragment result = new AddDependentResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(DEPENDENT, dependent);
        arguments.putString(REQUEST_ID, eligibilityRequestId);
        result.setArguments(arguments);
        return result;
    }

    /**
     * Email-only mode stores no dependent, so sendRequest takes the access-request branch and
     * every listener callback later receives a null dependent.
     */
    public static AddDependentResponderFragment newInstance(String emailAddress) {
        AddDependentResponderFragment result = new AddDependentResponderFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EMAILADDRESS, emailAddress);
        result.setArguments(arguments);
        return result;
    }

    public interface OnAddDependentListener {
        void onAddDependentAdded(Dependent dependent, RestClientErrorReason eligibilityError);

        void onAddDependentError(Dependent dependent, RestClientError restClientError);

        void onPerformEligibilityCheck(Dependent dependent, EligibilityRequest eligibilityRequest);

        void onPartialMatchFoundForDependent(final Dependent dependent, EligibilityRequest eligibilityRequest, boolean isEligible);
    }

    /**
     * Casts the host activity on each call, so an activity that does not implement the interface
     * throws ClassCastException.
     */
    public OnAddDependentListener getListener() {
        return (OnAddDependentListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a host activity without the listener fails when the
        // fragment attaches rather than when a result arrives.
        getListener();
    }

    @Override
    public void sendRequest() {

        Dependent dependent;

        MemberAppData memberAppData = MemberAppData.getInstance();
        InstallationConfiguration installConfig = memberAppData.getInstallationConfiguration();
        final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String requestPath;

        final String accountKey = memberAppData.getAccountKey();
        // Without an account key no request is sent and no callback ever fires.
        if (accountKey == null) {
            return;
        }
        final String deviceToken = memberAppData.getDeviceToken();

        Bundle requestData = new Bundle();
        Bundle arguments = getArguments();
        dependent = arguments.getParcelable(DEPENDENT);
        // The presence of the email key chooses the mode, whatever else the arguments hold.
        if (getArguments().containsKey(EMAILADDRESS)) {
            requestData.putString("emailAddress", getArguments().getString(EMAILADDRESS));
            requestPath = ADD_DEPENDENT_PATH + "/accessRequest";  // Adding Dependent by Email address
        } else {
            // This branch needs a dependent whose gender identity and subscription are non-null,
            // because their getters are dereferenced without checks.
            requestData.putString("firstName", dependent.getFirstName());
            // The full middle name is sent when Utils.isShowMiddleName() is true; otherwise only
            // the initial is sent, under the same "middleInitial" key.
            requestData.putString("middleInitial",
                    Utils.isShowMiddleName() ? dependent.getMiddleName() : dependent.getMiddleInitial());
            requestData.putString("lastName", dependent.getLastName());
            requestData.putString("dob", dependent.getDob());
            requestData.putString("gender", dependent.getGender());
            requestData.putString("genderIdentityKey", dependent.getGenderIdentity().getGenderKey());
            requestData.putString("subscriberId", dependent.getSubscription().getSubscriberId());
            // A subscription with no health plan sends an empty string rather than omitting the
            // field.
            requestData.putString("healthPlanId",
                    dependent.getSubscription().getHealthPlan() != null ?
                            dependent.getSubscription().getHealthPlan().getId().getEncryptedId() : "");
            requestData.putString("subscriberSuffix", dependent.getSubscription().getSuffix() );
            // A relationship code that the installation configuration rejects is sent as an empty
            // string. For example, a valid code 2 is sent as "2".
            requestData.putString("relToPrimSubscriber",
                    installConfig.isValidRelationshipCode(dependent.getSubscription().getSubscriberRelationship()) ?
                            Integer.toString(dependent.getSubscription().getSubscriberRelationship()) :
                            "");
            requestData.putString("primSubscriberFirstName", dependent.getSubscription().getSubscriberFirstName());
            requestData.putString("primSubscriberLastName", dependent.getSubscription().getSubscriberLastName());
            requestData.putString("primSubscriberDob", dependent.getSubscription().getSubscriberDateOfBirth());
            requestData.putString("accountKey", accountKey);

            if (getArguments().containsKey(REQUEST_ID)) {
                requestData.putString("eligibilityRequestId", getArguments().getString(REQUEST_ID));
            }
            if (getArguments().containsKey(IGNORE_ELIGIBILITY)) {
                requestData.putBoolean(IGNORE_ELIGIBILITY, getArguments().getBoolean(IGNORE_ELIGIBILITY));
            }

            final String govId = dependent.getGovernmentId();
            requestData.putString("governmentId", govId != null ? govId : "");

            // Location fields are added only when a geolocation exists and its admin area maps to
            // a state code in Utils.getStates(). An unmapped admin area adds none of the five
            // fields, so the server sees no partial address.
            final Address geoLoc = memberAppData.getGeoLocationAddress();
            Map<String, String> acronymMap = Utils.getStates();
            if (geoLoc != null) {
                final String stateCode = acronymMap.get(geoLoc.getAdminArea());
                if (stateCode != null) {
                    requestData.putString("locationAddress1", Utils.getGeoLocationAddress1(geoLoc));
                    requestData.putString("locationAddress2", Utils.getGeoLocationAddress2(geoLoc));
                    requestData.putString("locationCity", geoLoc.getLocality());
                    requestData.putString("locationAddressState", stateCode);
                    requestData.putString("locationZipCode", geoLoc.getPostalCode());
                }
            }
            if (getArguments().containsKey(PERFORM_DEPENDENT_LOOKUP)) {
                requestData.putBoolean(PERFORM_DEPENDENT_LOOKUP,
                        getArguments().getBoolean(PERFORM_DEPENDENT_LOOKUP));
            }

            requestPath = ADD_DEPENDENT_PATH;
        } // else
        // 2 = POST
        requestData(baseUrl, requestPath, 2, accountKey, deviceToken, requestData);
    }

    @Override
    public void handleRestClientResult(final int resultCode, final String rawResult) {

        // In email-only mode this is null. Otherwise this instance is updated below and passed to
        // the listener.
        final Dependent dependent = (Dependent)getArguments().getParcelable(DEPENDENT);

        if (HttpURLConnection.HTTP_CREATED == resultCode) {

            // It stays null when the key is absent or when its value names no
            // RestClientErrorReason constant. An unknown name is logged but does not stop the add.
            RestClientErrorReason eligibilityError = null;
            try {
                final JSONObject resultObj = new JSONObject(rawResult);
                if (resultObj.has("eligibilityError")) {
                    try {
                        eligibilityError = RestClientErrorReason.valueOf(resultObj.getString("eligibilityError"));
                    } catch (IllegalArgumentException e) {
                        LogUtil.d(LOG_TAG, "unknown eligibility error for json : " + rawResult);
                    }
                }

                // If "dependent" or either id is missing, the JSONException skips setting the id.
                // Enrollment is still tracked and onAddDependentAdded still fires, carrying any
                // eligibility error already parsed.
                final JSONObject createdDependent = resultObj.getJSONObject("dependent");
                final String encryptedId = createdDependent.getString("encryptedId");
                final String persistentId = createdDependent.getString("persistentId");

                final Identity identity = new Identity();
                identity.setEncryptedId(encryptedId);
                identity.setPersistentId(persistentId);

                if (dependent != null) {
                    dependent.setId(identity);
                }
            } catch (JSONException e) {
                LogUtil.d(LOG_TAG, "failed to get dependent for json : " + rawResult);
            }

            MemberAppData.getInstance().getEventTrackerCollection().trackChildEnrollment();

            if (dependent != null) {
                // A successful create marks the dependent as editable before the listener sees it.
                dependent.setCanEditDependent(true);
            }
            getListener().onAddDependentAdded(dependent, eligibilityError);
        } else if (HttpURLConnection.HTTP_ACCEPTED == resultCode) {

            // A 202 body is read as an EligibilityRequest and flagged as belonging to a dependent,
            // so the listener can run the eligibility check for this dependent.
            EligibilityRequest request = new Gson().fromJson(rawResult, EligibilityRequest.class);
            request.setForDependent(true);
            getListener().onPerformEligibilityCheck(dependent, request);
        } else if (HttpURLConnection.HTTP_OK == resultCode) {
            if (rawResult != null) {
                try {
                    final JSONObject resultObj = new JSONObject(rawResult);
                    // A 200 without "matchFound", with a null body or with bad JSON triggers no
                    // callback at all.
                    if (resultObj.has("matchFound")) {
                        EligibilityRequest request = new Gson().fromJson(rawResult, EligibilityRequest.class);
                        request.setForDependent(true);
                        getListener().onPartialMatchFoundForDependent(
                                dependent, request, resultObj.getBoolean("matchFound"));
                    }
                } catch (JSONException e) {
                    LogUtil.d(LOG_TAG, "failed to get match found status for json : " + rawResult);
                }
            }
        } else if (HttpURLConnection.HTTP_BAD_REQUEST == resultCode && rawResult != null) {
            final RestClientError restClientError = new Gson().fromJson(rawResult, RestClientError.class);
            getListener().onAddDependentError(dependent, restClientError);
        } else {
            handleRestClientError(resultCode, rawResult);
        }
    }

}
