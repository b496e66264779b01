/*
 * Builds an enrollment request from the NewAccount stored in the fragment arguments, sends it
 * through requestData, and routes the response status to the hosting activity, which must
 * implement OnMemberEnrollmentListener. The three factories differ only in the optional
 * eligibility arguments they add, and sendRequest forwards each one only when its key is present.
 * A 201 response stores the new account key in the MemberAppData singleton and saves the device
 * token and enrollment status through MyApplication before the listener is told. The 202, 409, 400
 * and 403 statuses each map to their own callback, and every other status goes to
 * handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.location.Address;
import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.enrollment.EnrolledAccount;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.enrollment.NewAccount;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Map;

/*
 * Makes REST call to enroll a new member.
 */
public class MemberEnrollmentResponderFragment extends RestClientResponderFragment {

    /**
     * Relative path, appended to the base URL from Utils.getOnlineCareBaseUrl when the request is
     * sent.
     */
    private static final String MEMBER_ENROLLMENT_PATH = "/restws/anon/entities/enrollment";
    /**
     * Argument key for the NewAccount, which both sendRequest and handleRestClientResult read back
     * from the arguments.
     */
    private static final String NEW_ACCOUNT = "newAccount";

    /**
     * Optional argument key; sendRequest checks containsKey, so an absent key means
     * eligibilityRequestId is left out of the request entirely.
     */
    private static final String REQUEST_ID = "eligibilityRequestId";
    /**
     * Optional argument key, also tested with containsKey before use.
     */
    private static final String IGNORE_ELIGIBILITY = "ignoreEligibility";

    /**
     * Factory with no eligibility options, so neither eligibilityRequestId nor ignoreEligibility
     * is sent.
     */
    public static MemberEnrollmentResponderFragment newInstance(final NewAccount newAccount) {
        final MemberEnrollmentResponderFragment responderFragment = new MemberEnrollmentResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(NEW_ACCOUNT, newAccount);
        responderFragment.setArguments(args);
        return responderFragment;
    }

    /**
     * Factory that also carries an eligibility request id, which sendRequest passes through
     * unchanged.
     */
    public static MemberEnrollmentResponderFragment newInstance(final NewAccount newAccount, final String eligibilityRequestId) {
        final MemberEnrollmentResponderFragment responderFragment = new MemberEnrollmentResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(NEW_ACCOUNT, newAccount);
        args.putString(REQUEST_ID, eligibilityRequestId);
        responderFragment.setArguments(args);
        return responderFragment;
    }

    /**
     * Factory that stores the flag even when it is false, so ignoreEligibility=false is then sent
     * explicitly rather than omitted.
     */
    public static MemberEnrollmentResponderFragment newInstance(final NewAccount newAccount, final boolean ignoreEligibility) {
        final MemberEnrollmentResponderFragment responderFragment = new MemberEnrollmentResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(NEW_ACCOUNT, newAccount);
        args.putBoolean(IGNORE_ELIGIBILITY, ignoreEligibility);
        responderFragment.setArguments(args);
        return responderFragment;
    }

    /**
     * Casts the attached activity, so an activity that lacks the interface throws
     * ClassCastException, and a detached fragment yields null.
     */
    public OnMemberEnrollmentListener getListener() {
        return (OnMemberEnrollmentListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String jsonResult) {
        // Read here because the 201, 202 and 400/403 callbacks all hand the original account back
        // to the listener.
        final NewAccount newAccount = getArguments().getParcelable(NEW_ACCOUNT);
        // Success needs both status 201 and a body; a 201 with a null body falls through to the
        // final else and is handled as an error.
        if (statusCode == 201 && jsonResult != null) {
            final Gson gson = new Gson();
            MemberAppData appData = MemberAppData.getInstance();
            final EnrolledAccount enrolledAccount = gson.fromJson(jsonResult, EnrolledAccount.class);
            appData.setAccountKey(enrolledAccount.getAccountKey());
            final MyApplication myApplication = (MyApplication) getActivity().getApplication();
            myApplication.saveDeviceToken(enrolledAccount.getDeviceToken());
            // A complete enrollment saves "P", otherwise "Y" is saved.
            myApplication.saveEnrollmentStatus(enrolledAccount.isCompleteEnrollment() ? "P" : "Y");
            final Identity memberId = enrolledAccount.getMemberID();
            // Event tracking happens only when the response carries a member id; the listener is
            // called either way.
            if (memberId != null) {
                appData.getEventTrackerCollection().trackMainEnrollment(memberId);
            }
            final OnMemberEnrollmentListener listener = getListener();
            listener.onMemberEnrollmentCreated(newAccount, enrolledAccount);
        } else if (statusCode == 409 && jsonResult != null) {
            final Gson gson = new Gson();
            final RestClientEnrollmentError enrollmentError = gson.fromJson(jsonResult, RestClientEnrollmentError.class);
            final OnMemberEnrollmentListener listener = getListener();
            listener.onMemberEnrollmentAccountMatched(enrollmentError);
        } else if (statusCode == 202) {
            final Gson gson = new Gson();
            final EligibilityRequest eligibilityRequest = gson.fromJson(jsonResult, EligibilityRequest.class);
            final OnMemberEnrollmentListener listener = getListener();
            listener.onMemberEnrollmentPerformEligibilityCheck(newAccount, eligibilityRequest);
        } else if (statusCode == 400 || statusCode == 403) {
            final Gson gson = new Gson();
            // Gson returns null for a null or empty body, which sends this case to the generic
            // error path below.
            final RestClientEnrollmentError enrollmentError = gson.fromJson(jsonResult, RestClientEnrollmentError.class);
            // act as normal error if we don't have an enrollment error object
            if (enrollmentError != null) {
                final OnMemberEnrollmentListener listener = getListener();
                listener.onMemberEnrollmentError(newAccount, enrollmentError);
            } else {
                handleRestClientError(statusCode, jsonResult);
            }
        } else {
            // Covers every other status, including 201 or 409 responses that arrived without a
            // body.
            handleRestClientError(statusCode, jsonResult);
        }
    }

    @Override
    public void sendRequest() {

        // The user id and password sent with this request come from string resources, not from the
        // account being created.
        final String userId = getString(R.string.online_care_anon_user);
        final String password = getString(R.string.online_care_anon_password);

        final MemberAppData appData = MemberAppData.getInstance();
        final NewAccount newAccount = getArguments().getParcelable(NEW_ACCOUNT);
        if (newAccount != null) {
            // Records the chosen country and state in MemberAppData before the request parameters
            // are built.
            appData.setLocation(newAccount.getCountry(), newAccount.getState());
        }
        // Every value goes into the Bundle as a string except ignoreEligibility (boolean) and
        // groupKeys (string array).
        final Bundle parameters = new Bundle();
        parameters.putString("deviceName", Utils.getDeviceName());
        parameters.putString("deviceModel", Utils.getDeviceModel());
        parameters.putString("deviceOS", Utils.getDeviceOS());
        parameters.putString("mobileLocale", Locale.getDefault().toString());
        parameters.putString("firstName", newAccount.getFirstName());
        parameters.putString("middleInitial", newAccount.getMiddleInitial());
        parameters.putString("lastName", newAccount.getLastName());
        parameters.putString("email", newAccount.getEmail());
        parameters.putString("password", newAccount.getPassword());
        parameters.putString("dob", newAccount.getDob());
        parameters.putString("gender", newAccount.getGender());
        parameters.putString("genderIdentityKey", newAccount.getGenderIdentityKey());
        parameters.putString("state", newAccount.getState());
        parameters.putString("country", newAccount.getCountry());
        parameters.putString("subscriberId", newAccount.getSubscription().getSubscriberId());
        parameters.putString("ignoreExisting", newAccount.getIgnoreExisting());

        final HealthPlan healthPlan = newAccount.getSubscription().getHealthPlan();
        // A subscription with no health plan sends an empty healthPlanId instead of omitting the
        // key.
        final String healthPlanId = (healthPlan != null ? newAccount.getSubscription().getHealthPlan().getId().getEncryptedId() : "");
        parameters.putString("healthPlanId", healthPlanId);

        parameters.putString("employerCode", newAccount.getEnrollmentCode());
        parameters.putString("subscriberSuffix", newAccount.getSubscription().getSuffix());
        // Converts the Integer to text, so a relationship of 3 becomes "3", and a null
        // relationship becomes "".
        parameters.putString("relationship",
                (newAccount.getSubscription().getSubscriberRelationship() != null ?
                        Integer.toString(newAccount.getSubscription().getSubscriberRelationship()) : ""));
        parameters.putString("subFirstName", newAccount.getSubscription().getSubscriberFirstName());
        parameters.putString("subLastName", newAccount.getSubscription().getSubscriberLastName());
        parameters.putString("subDob", newAccount.getSubscription().getSubscriberDateOfBirth());
        if (getArguments().containsKey(REQUEST_ID)) {
            parameters.putString("eligibilityRequestId", getArguments().getString(REQUEST_ID));
        }
        if (getArguments().containsKey(IGNORE_ELIGIBILITY)) {
            parameters.putBoolean("ignoreEligibility", getArguments().getBoolean(IGNORE_ELIGIBILITY));
        }
        parameters.putString("address1", newAccount.getAddress1());
        parameters.putString("address2", newAccount.getAddress2());
        parameters.putString("city", newAccount.getCity());
        parameters.putString("addressState", newAccount.getAddressStateCode());
        parameters.putString("addressCountry", newAccount.getAddressCountryCode());
        parameters.putString("zipCode", newAccount.getZipCode());
        // A null phone number or government id is sent as an empty string.
        parameters.putString("phoneNumber", newAccount.getPhoneNumber() != null ? newAccount.getPhoneNumber() : "");
        parameters.putString("governmentId", newAccount.getGovernmentId() != null ? newAccount.getGovernmentId() : "");
        parameters.putStringArray("groupKeys", newAccount.getGroupKeys());

        // The six location fields are sent only when a geolocation address exists and its admin
        // area is a key in Utils.getStates(); the mapped value becomes locationAddressState,
        // otherwise all six are left out.
        final Address geoLocationAddress = appData.getGeoLocationAddress();
        final Map<String, String> states = Utils.getStates();
        if (geoLocationAddress != null) {
            final String country = geoLocationAddress.getCountryCode();
            final String state = states.get(geoLocationAddress.getAdminArea());
            if (state != null) {
                parameters.putString("locationAddress1", Utils.getGeoLocationAddress1(geoLocationAddress));
                parameters.putString("locationAddress2", Utils.getGeoLocationAddress2(geoLocationAddress));
                parameters.putString("locationCity", geoLocationAddress.getLocality());
                parameters.putString("locationAddressState", state);
                parameters.putString("locationAddressCountry", country);
                parameters.putString("locationZipCode", geoLocationAddress.getPostalCode());
            }
        }

        final String onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        // The resource credentials fill the user and password positions of requestData, and the
        // parameter Bundle becomes the request body or query.
        requestData(onlineCareBaseUrl, MEMBER_ENROLLMENT_PATH, 2, userId, password, parameters);
    }

    /**
     * Host activities implement one callback per response outcome that handleRestClientResult
     * distinguishes.
     */
    public interface OnMemberEnrollmentListener {
        void onMemberEnrollmentCreated(final NewAccount newAccount, final EnrolledAccount enrolledAccount);

        void onMemberEnrollmentError(final NewAccount newAccount, final RestClientEnrollmentError restClientEnrollmentError);

        void onMemberEnrollmentAccountMatched(final RestClientEnrollmentError restClientEnrollmentError);

        void onMemberEnrollmentPerformEligibilityCheck(final NewAccount newAccount, final EligibilityRequest eligibilityRequest);
    }
}
