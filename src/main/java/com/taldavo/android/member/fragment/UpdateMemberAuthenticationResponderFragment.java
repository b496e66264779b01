package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

/**
 * This Fragment sends request to validate a member's information before allowing a password reset change
 */
public class UpdateMemberAuthenticationResponderFragment extends RestClientResponderFragment {

    private static final String UPDATE_MEMBER_AUTH_PATH = "/restws/anon/entities/auth/update";
    private static final String NEW_PASSWORD = "newPassword";
    /**
     * The device token is sent under the "deviceName" key.
     */
    private static final String DEVICE_TOKEN = "deviceName";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String LEGAL_RESIDENCY_STATE = "legalResidencyState";
    
    /**
     * Method for creating a new instance of this fragment
     * @param username The user's name.
     * @param oldPassword The user's old password.
     * @param newPassword The user's new password.
     * @param stateToValidate The legal residency state to validate.
     * @return The new UpdateMemberAuthenticationResponderFragment instance.
     */
    public static UpdateMemberAuthenticationResponderFragment newInstance(
            String username, String oldPassword, String newPassword, String stateToValidate) {
        UpdateMemberAuthenticationResponderFragment fragment = new UpdateMemberAuthenticationResponderFragment();
        Bundle args = new Bundle();
        args.putString(USERNAME, username);
        args.putString(PASSWORD, oldPassword);
        args.putString(NEW_PASSWORD, newPassword);
        args.putString(LEGAL_RESIDENCY_STATE, stateToValidate);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Activities that create an instance of this Fragment must implement this interface to get the result
     */
    public interface OnMemberAuthUpdatedListener {
        void onMemberAuthUpdated();
        void onMemberAuthUpdatedError(RestClientEnrollmentError error);
    }

    /**
     * Gets the instance of the {@link com.taldavo.android.member.fragment.UpdateMemberAuthenticationResponderFragment.OnMemberAuthUpdatedListener} for this object.
     * @return OnMemberAuthUpdatedListener The instance of the listener.
     */
    public OnMemberAuthUpdatedListener getListener() {
        return (OnMemberAuthUpdatedListener) getActivity();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }
    
    @Override
    public void sendRequest() {
        // The member is not signed in yet, so the fixed anonymous credentials from resources
        // authenticate the call.
        String username = getString(R.string.online_care_anon_user);
        String password = getString(R.string.online_care_anon_password);
        MemberAppData memberData = MemberAppData.getInstance();
        
		// The arguments bundle itself becomes the request parameters. Every argument goes out,
		// including the old and new password, and the device token is added to the fragment's own
		// arguments.
		Bundle restParams = getArguments();
		restParams.putString(DEVICE_TOKEN, memberData.getDeviceToken());

        requestData(Utils.getOnlineCareBaseUrl(getActivity()), UPDATE_MEMBER_AUTH_PATH, 3, username, password, restParams);
    }
    
    @Override
    public void handleRestClientResult(int statusCode, String response) {
        // Both 200 and 201 count as success, but only with a body to read the account key from.
        if ((statusCode == 200 || statusCode == 201) && response != null) {
            AuthInfo authInfo = new Gson().fromJson(response, AuthInfo.class);
            // The returned account key replaces the stored one; later member requests use it as
            // their username.
            MemberAppData.getInstance().setAccountKey(authInfo.getAccountKey());
            getListener().onMemberAuthUpdated();
       } 
       else if (response != null) {
           // We have an EnrollError
    	   RestClientEnrollmentError memberAuthError = new Gson().fromJson(response, RestClientEnrollmentError.class);
    	   // Any other status with a body is read as an enrollment error, falling back to generic
    	   // handling only when it parses to null.
    	   if (memberAuthError != null) {
               getListener().onMemberAuthUpdatedError(memberAuthError);
    	   }
    	   else {
               handleRestClientError(statusCode, response);
    	   }
       } 
       else {
           // A null body at any status, including 200 or 201, ends here.
           handleRestClientError(statusCode, response);
       }
    }
}
