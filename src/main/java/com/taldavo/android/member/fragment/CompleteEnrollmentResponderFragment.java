package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * Responds to a request to complete an enrollment.
 */
public class CompleteEnrollmentResponderFragment extends RestClientResponderFragment {

    private static final String COMPLETE_ENROLLMENT_PATH = "/restws/anon/entities/auth/completeEnrollment";

    private static final String USERNAME = "username";
    private static final String NEW_USERNAME = "newUsername";
    private static final String PASSWORD = "password";
    private static final String NEW_PASSWORD = "newPassword";
    private static final String LEGAL_RESIDENCY_STATE = "legalResidencyState";
    private static final String LEGAL_RESIDENCY_COUNTRY = "legalResidencyCountry";
    private static final String GROUP_KEYS = "groupKeys";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String GOVERNMENT_ID = "governmentId";
    private static final String DEVICE_TOKEN = "deviceToken";

    /**
     * Return a new instance of this {@link Fragment}, passing in the basic elements for enrollment
     * completion.
     *
     * @param username              the username value
     * @param newUsername           the username to set
     * @param password              the password value
     * @param newPassword           the password to set
     * @param legalResidencyState   the legal residency state
     * @param legalResidencyCountry the legal residency country
     * @param groupKeys             the list of group keys, if any
     * @param phoneNumber           the phone number, if any
     * @param governmentId          the government Id, if any
     * @return a new instance of this {@link Fragment}
     */
    public static CompleteEnrollmentResponderFragment newInstance(final String username,
                                                                  final String newUsername, final String password,
                                                                  final String newPassword, final String legalResidencyState,
                                                                  final String legalResidencyCountry, final String[] groupKeys,
                                                                  final String phoneNumber, final String governmentId) {
        final CompleteEnrollmentResponderFragment fragment = new CompleteEnrollmentResponderFragment();
        Bundle args = new Bundle();
        args.putString(USERNAME, username);
        args.putString(NEW_USERNAME, newUsername);
        args.putString(PASSWORD, password);
        args.putString(NEW_PASSWORD, newPassword);
        args.putString(LEGAL_RESIDENCY_STATE, legalResidencyState);
        args.putString(LEGAL_RESIDENCY_COUNTRY, legalResidencyCountry);
        // Group keys are stored only when given.
        if (groupKeys != null) {
            args.putStringArray(GROUP_KEYS, groupKeys);
        }
        // A null or empty phone number is left out of the arguments entirely, and so is the
        // government id below. Those keys are then absent from the request.
        if (!TextUtils.isEmpty(phoneNumber)) {
            args.putString(PHONE_NUMBER, phoneNumber);
        }
        if (!TextUtils.isEmpty(governmentId)) {
            args.putString(GOVERNMENT_ID, governmentId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Interface for components responding to enrollment completion.
     */
    public interface OnEnrollmentCompletedListener {
        /**
         * Raised when enrollment was successfully completed.
         */
        void onEnrollmentCompleted();

        /**
         * raised if enrollment failed on account of invalid properties.
         */
        void onEnrollmentCompletedError(final RestClientEnrollmentError enrollmentError,
                                        final String password);
    }

    // methods

    @Override
    public void handleRestClientResult(int operationId, String responseData) {
        // Both 200 and 201 count as success. The returned account key is stored before the
        // listener is told, so onEnrollmentCompleted can rely on it.
        if ((operationId == 200 || operationId == 201) && responseData != null) {
            final MemberAppData appData = MemberAppData.getInstance();
            final AuthInfo authInfo = new Gson().fromJson(responseData, AuthInfo.class);
            appData.setAccountKey(authInfo.getAccountKey());
            getListener().onEnrollmentCompleted();
        } else if (responseData != null) {
            final RestClientEnrollmentError error =
                    new Gson().fromJson(responseData, RestClientEnrollmentError.class);
            // A null parse result goes to the shared error handling. Gson gives null, for example,
            // for an empty body.
            if (error != null) {
                // The new password from the arguments is handed back with the error.
                getListener().onEnrollmentCompletedError(error, getArguments().getString(NEW_PASSWORD));
            } else {
                handleRestClientError(operationId, responseData);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    /**
     * The hosting activity is the listener and must implement OnEnrollmentCompletedListener.
     */
    public OnEnrollmentCompletedListener getListener() {
        return (OnEnrollmentCompletedListener) getActivity();
    }

    @Override
    public void sendRequest() {
        // This request authenticates with the anonymous credentials from resources, not with an
        // account key.
        final String anonUser = getString(R.string.online_care_anon_user);
        final String anonPass = getString(R.string.online_care_anon_password);
        final MemberAppData appData = MemberAppData.getInstance();

        // The device fields are written into the fragment's own arguments bundle, so they stay in
        // it after the call. The whole bundle, including the username and password fields, is sent
        // as the request parameters.
        final Bundle args = getArguments();
        args.putString(DEVICE_TOKEN, appData.getDeviceToken());
        args.putString("deviceName", Utils.getDeviceName());
        args.putString("deviceModel", Utils.getDeviceModel());
        args.putString("deviceOS", Utils.getDeviceOS());

        requestData(
                Utils.getOnlineCareBaseUrl(getActivity()),
                COMPLETE_ENROLLMENT_PATH,
                3,
                anonUser,
                anonPass,
                args
        );
    }
}
