/*
 * Sends an update of a member's or a dependent's health plan subscription to the online care
 * service and reports the outcome to the hosting activity. One of three static factories stores
 * the subscription, an optional dependent, and optionally an eligibility request id or an
 * ignore-eligibility flag in the arguments bundle. sendRequest reads these back, caches
 * subscription and dependent in fields, picks the member or dependent endpoint, and posts the
 * parameters with the stored account key and device token. handleRestClientResult relies on those
 * cached fields to route status 200, 304, 202 or 400 to the listener, so sendRequest must run
 * first.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * This Fragment sends a request to update health plan
 *
 */
public class UpdateHealthPlanResponderFragment extends RestClientResponderFragment {

    private static final String TAG = UpdateHealthPlanResponderFragment.class.getName();

	private static final String UPDATE_HEALTH_PLAN_PATH = "/restws/mem/entities/member/updateHealthPlan";
	/**
	 * Appended after the dependent's encrypted id, so an id of "abc" gives
	 * "/restws/mem/entities/dependent/abc/updateHealthPlan".
	 */
	private static final String UPDATE_DEPENDENT_HEALTH_PLAN_PATH = "/updateHealthPlan";
	private static final String DEPENDENT_ENTITY = "/restws/mem/entities/dependent/";
	private static final String SUBSCRIPTION = "subscription";
	private static final String DEPENDENT = "dependent";
	/**
	 * Used both as the arguments key and as the request parameter name, so the value passes
	 * through unchanged under the same name.
	 */
	private static final String REQUEST_ID = "eligibilityRequestId";
	/**
	 * Like REQUEST_ID, this serves as both the arguments key and the request parameter name.
	 */
	private static final String IGNORE_ELIGIBILITY = "ignoreEligibility";
	
	/**
	 * Filled by sendRequest and read back in handleRestClientResult; it stays null until
	 * sendRequest has run.
	 */
	private Subscription subscription;
	/**
	 * Null means the update is for the member. This choice selects the request path and decides
	 * whether the member's stored subscription is replaced on success.
	 */
	private Dependent dependent;
	
    /**
     * Method for creating a new instance of this fragment
     * @param subscription The subscription.
     * @param dependent The dependent. May be null.
     * @return The new UpdateHealthPlanResponderFragment instance.
     */
    public static UpdateHealthPlanResponderFragment newInstance(Subscription subscription, Dependent dependent) {
        UpdateHealthPlanResponderFragment fragment = new UpdateHealthPlanResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(SUBSCRIPTION, subscription);
        // A null dependent is stored as null, and getParcelable later returns null for it.
        args.putParcelable(DEPENDENT, dependent);
        fragment.setArguments(args);

        return fragment;
    }
    
    /**
     * Creates a new instance with an eligibility requset Id.
     * @param subscription The subscription.
     * @param dependent The dependent.
     * @param eligibilityRequestId The request id.
     * @return The new fragment.
     */
    public static UpdateHealthPlanResponderFragment newInstance(Subscription subscription, Dependent dependent, String eligibilityRequestId) {
        UpdateHealthPlanResponderFragment fragment = new UpdateHealthPlanResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(SUBSCRIPTION, subscription);
        args.putParcelable(DEPENDENT, dependent);
        // sendRequest checks whether this key is present, not its value, so a null id passed here
        // is still forwarded under eligibilityRequestId.
        args.putString(REQUEST_ID, eligibilityRequestId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Variant that carries the skip-eligibility flag. Because sendRequest forwards the flag
     * whenever the key exists, passing false sends ignoreEligibility=false instead of leaving it
     * out.
     */
    public static UpdateHealthPlanResponderFragment newInstance(Subscription subscription, Dependent dependent, boolean isSkipEligibilityCheck) {
        UpdateHealthPlanResponderFragment fragment = new UpdateHealthPlanResponderFragment();

        Bundle args = new Bundle();
        args.putParcelable(SUBSCRIPTION, subscription);
        args.putParcelable(DEPENDENT, dependent);
        args.putBoolean(IGNORE_ELIGIBILITY, isSkipEligibilityCheck);
        
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Activities that create an instance of this Fragment must implement this interface to get the result of the request.
     */
    public interface OnHealthPlanUpdatedListener {
        /**
         * Called on status 200, after the member's subscription has been stored when no dependent
         * was given.
         */
        void onHealthPlanUpdated(Subscription subscription);
        /**
         * Called on status 304; it receives no data.
         */
        void onHealthPlanNotModified();
        /**
         * Called on status 202 with the parsed eligibility request, which may be null if the body
         * was null or empty.
         */
        void onHealthPlanUpdatedPerformEligibilityCheck(Subscription subscription, EligibilityRequest eligibilityRequest);
        /**
         * Called on status 400 only when the body parses to an error object.
         */
        void onHealthPlanUpdatedError(Subscription subscription, RestClientEnrollmentError error);
    }

    /**
     * Gets the instance of the {@link com.taldavo.android.member.fragment.UpdateHealthPlanResponderFragment.OnHealthPlanUpdatedListener} for this object.
     * @return OnHealthPlanUpdatedListener The instance of the listener.
     */
    public OnHealthPlanUpdatedListener getListener() {
        // The cast throws ClassCastException if the hosting activity does not implement the
        // interface.
        return (OnHealthPlanUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result is discarded, but the cast still runs, so a host activity lacking the
        // interface fails here, not later when a result arrives.
        getListener();
    }

    /* (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#sendRequest()
     */
    @Override
    public void sendRequest() {
		Bundle args = getArguments();
		// The subscription must be non-null, because the parameter building below dereferences it
		// unconditionally.
		subscription = args.getParcelable(SUBSCRIPTION);
		dependent = args.getParcelable(DEPENDENT);
		
    	MemberAppData memberData = MemberAppData.getInstance();
    	// Used only to validate the relationship code of a non-primary subscriber.
    	InstallationConfiguration initConfig = memberData.getInstallationConfiguration();
    	
    	String requestPath;
        String username = memberData.getAccountKey();
        String password = memberData.getDeviceToken();
        
        if (dependent != null) {
            // The dependent's id is assumed non-null; its encrypted form becomes a path segment.
            requestPath = DEPENDENT_ENTITY + dependent.getId().getEncryptedId() + UPDATE_DEPENDENT_HEALTH_PLAN_PATH;
        } 
        else {
            requestPath = UPDATE_HEALTH_PLAN_PATH;
        }
        
        LogUtil.d(TAG, "Update health plan responder path=" + requestPath);
        
		Bundle restParams = new Bundle();
		// When no health plan is set, an empty id is sent. When one is set, its id is assumed
		// non-null.
		restParams.putString("healthPlanId", (subscription.getHealthPlan() != null) ? subscription.getHealthPlan().getId().getEncryptedId() : "");
		restParams.putString("subscriberId", subscription.getSubscriberId());
		restParams.putString("subscriberSuffix", subscription.getSuffix());
		
        // The null check avoids an unboxing NullPointerException on the Boolean.
        // Primary-subscriber details are sent only when the value is explicitly false; a null or
        // true value sends none of them.
        if (subscription.isPrimarySubscriber() != null && !subscription.isPrimarySubscriber()) {
            // The relationship code goes out as a decimal string only if the installation
            // configuration accepts it, for example 2 becomes "2"; otherwise an empty string is
            // sent.
            restParams.putString("relToPrimSubscriber", initConfig.isValidRelationshipCode(subscription.getSubscriberRelationship()) ? Integer.toString(subscription.getSubscriberRelationship()) : "");
            restParams.putString("primSubscriberFirstName", subscription.getSubscriberFirstName());
            restParams.putString("primSubscriberLastName", subscription.getSubscriberLastName());
            restParams.putString("primSubscriberDob", subscription.getSubscriberDateOfBirth());
        }

        // Presence checks leave optional parameters out entirely when the chosen factory did not
        // set them.
        if (getArguments().containsKey(REQUEST_ID)) {
            restParams.putString(REQUEST_ID, getArguments().getString(REQUEST_ID));
        }
        if (getArguments().containsKey(IGNORE_ELIGIBILITY)) {
            restParams.putBoolean(IGNORE_ELIGIBILITY, getArguments().getBoolean(IGNORE_ELIGIBILITY));
        }
        
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), requestPath, 3, username, password, restParams);
    }
    
    /* (non-Javadoc)
     * @see com.taldavo.android.member.fragment.RestClientResponderFragment#handleRestClientResult(int, java.lang.String)
     */
    @Override
    public void handleRestClientResult(int statusCode, String response) {
        if (statusCode == 200) {
        	MemberAppData memberData = MemberAppData.getInstance();
        	// Insurance-added tracking fires on every 200, for dependents as well as the member.
        	memberData.getEventTrackerCollection().trackInsuranceAdded();
        	
            //Save changes to Subscription to Member
            if (dependent == null) {
                // Only the member's own subscription is written into the stored member info. A
                // dependent's change is only reported to the listener.
                memberData.getMemberInfo().setSubscription(subscription);
            }
            getListener().onHealthPlanUpdated(subscription);
        } else if (statusCode == 304) {
            // There was no change
            getListener().onHealthPlanNotModified();
        } else if (statusCode == 202) {
            // Perform Eligibility check and call updateHealthPlan again with eligibilityRequestId in request
            EligibilityRequest eligibilityRequest = new Gson().fromJson(response, EligibilityRequest.class);
            // Gson yields null for a null or empty body, and that null is passed on to the
            // listener as is.
            getListener().onHealthPlanUpdatedPerformEligibilityCheck(subscription, eligibilityRequest);
        } else if (statusCode == 400) {
            // We have an RestClientEnrollmentError
        	RestClientEnrollmentError enrollmentError = new Gson().fromJson(response, RestClientEnrollmentError.class);
        	// If the 400 body is null or empty, Gson gives no error object and the generic error
        	// handling takes over.
        	if (enrollmentError != null) {
                getListener().onHealthPlanUpdatedError(subscription, enrollmentError);
        	}
        	else {
                handleRestClientError(statusCode, response);
        	}
        } else {
            // Covers every other status, including 2xx codes other than 200 and 202.
            handleRestClientError(statusCode, response);
        }
    }
}
