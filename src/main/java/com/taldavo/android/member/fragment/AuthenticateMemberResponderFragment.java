/*
 * Signs a member in: sendRequest posts the username and password from the arguments, plus device
 * name, device token and account key, to the anonymous auth endpoint using the anonymous
 * credentials from string resources, and handleRestClientResult interprets the reply. A 200 body
 * is parsed into AuthInfo; its device token is saved, and its flags decide whether the host
 * activity finishes enrollment or proceeds as authenticated. A 401 with a body means bad
 * credentials, and anything else goes to the shared error handler. The arguments bundle carries
 * the credentials and the remember choice from the request through to the response.
 */
package com.taldavo.android.member.fragment;

import android.content.Context;
import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.entities.member.UnenrolledMember;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class AuthenticateMemberResponderFragment extends RestClientResponderFragment {

	private static final String AUTH_MEMBER_PATH = "/restws/anon/entities/auth";
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String REMEMBER_USERNAME = "rememberUsername";
	private static final String DEVICE_NAME = "deviceName";
	private static final String DEVICE_TOKEN = "deviceToken";
	private static final String DEVICE_USER_TOKEN = "deviceUserToken";

	/**
	 * Creates an instance with an empty bundle, so both sendRequest and the response path read
	 * null username and password and false for remembering the username.
	 */
	public static AuthenticateMemberResponderFragment newInstance() {
		AuthenticateMemberResponderFragment fragment = new AuthenticateMemberResponderFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	public static AuthenticateMemberResponderFragment newInstance(String username,
					String password, boolean rememberUsername) {
		AuthenticateMemberResponderFragment fragment = new AuthenticateMemberResponderFragment();
		Bundle args = new Bundle();
		args.putString(USERNAME, username);
		args.putString(PASSWORD, password);
		args.putBoolean(REMEMBER_USERNAME, rememberUsername);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Casts the host activity on every call, so a host that does not implement
	 * AuthenticateMemberListener throws ClassCastException here.
	 */
	public AuthenticateMemberListener getListener() {
		return (AuthenticateMemberListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int httpResponseCode, String content) {
		// Both conditions are required: a 200 with null content skips this branch and the 401
		// branch and reaches handleRestClientError.
		if (httpResponseCode == 200 && content != null) {
			MemberAppData myApp = MemberAppData.getInstance();
			AuthInfo authInfo = (new Gson()).fromJson(content, AuthInfo.class);
			MyApplication application = (MyApplication) getActivity()
					.getApplication();
			application.saveDeviceToken(authInfo.getDeviceToken());
			Bundle args = this.getArguments();
			String username = args.getString(USERNAME);
			boolean saveUsername = args.getBoolean(REMEMBER_USERNAME);
			// The unchecked case still writes under the same key, passing null rather than
			// skipping the write.
			if (saveUsername) {
				Utils.writeSharedPreferenceString(getActivity(), "my_username",
						username);
			} else {
				Utils.writeSharedPreferenceString(getActivity(), "my_username",
						null);
			}
			// Tracking is optional; a null collection skips it without affecting the rest of the
			// login handling.
			EventTrackerCollection eventTrackerColl = myApp.getEventTrackerCollection();
			if (eventTrackerColl != null) {
				eventTrackerColl.trackLoginRememberMe(saveUsername);
			}

			// On this path the password read back from the arguments goes to the listener with the
			// unenrolled member, and no account key is stored.
			if (authInfo.isCompleteEnrollment()) {
				application.saveEnrollmentStatus("P");
				String password = args.getString(PASSWORD);
				getListener().onCompleteEnrollment(username, password, authInfo.isMissingLegalResidency(),
						authInfo.getMember());
			} else {
				// Only this branch stores the account key, which later requests read back from
				// MemberAppData, including this class's own DEVICE_USER_TOKEN parameter.
				application.saveEnrollmentStatus("Y");
				myApp.setAccountKey(authInfo.getAccountKey());
				getListener().onAuthenticationSuccessful(authInfo.isMissingLegalResidency(),
						authInfo.isUpdatedDisclaimer(), authInfo.getMemberDisclaimer());
			}
		} else if (httpResponseCode == 401 && content != null) {
			getListener().onInvalidUsernamePassword();
		} else {
			handleRestClientError(httpResponseCode, content);
		}
	}

	@Override
	public void sendRequest() {
		Context context = getActivity();
		String onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(context);
		String user = getString(R.string.online_care_anon_user);
		String password = getString(R.string.online_care_anon_password);
		MemberAppData myApp = MemberAppData.getInstance();
		// The fragment's own arguments are extended in place, so after sending they also hold
		// device name, device token and account key alongside the credentials.
		Bundle args = this.getArguments();
		String username = args.getString(USERNAME);
		String password2 = args.getString(PASSWORD);
		args.putString(USERNAME, username);
		args.putString(PASSWORD, password2);
		args.putString(DEVICE_NAME, Utils.getDeviceName());
		args.putString(DEVICE_TOKEN, myApp.getDeviceToken());
		args.putString(DEVICE_USER_TOKEN, myApp.getAccountKey());
		// The member's credentials travel in the parameters, while the request itself is
		// authenticated with the anonymous resource user and password.
		requestData(onlineCareBaseUrl, AUTH_MEMBER_PATH, 2,
				user, password, args);
	}

	/**
	 * Implemented by the host activity; one callback fires for a 200 or a 401 with a body, and
	 * other responses go to handleRestClientError instead.
	 */
	public interface AuthenticateMemberListener {
		public void onAuthenticationSuccessful(boolean needLegalResidencyResponse,
				boolean updatedLegalDisclaimer, Disclaimer memberDisclaimer);

		public void onCompleteEnrollment(String username, String password,
				boolean needLegalResidencyResponse, UnenrolledMember unenrolledMemberInfo);

		public void onInvalidUsernamePassword();
	}

	/**
	 * Reports to its implementer whether accepting the member disclaimer succeeded.
	 */
	public interface DisclaimerAcceptedListener {
		public void onMemberDisclaimerAccepted(boolean success);
	}
}
