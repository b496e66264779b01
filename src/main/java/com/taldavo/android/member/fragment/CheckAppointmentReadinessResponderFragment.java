/*
 * Asks the server whether the current member is ready for an appointment. sendRequest builds a
 * member-specific path from the encrypted id in MemberAppData's member info and sends it with the
 * account key and device token. handleRestClientResult parses AppointmentReadinessWrapper and
 * hands its AppointmentReadiness to the host's OnAppointmentReadinessListener. Any non-200 reply
 * or null body is logged and reported as an error.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.AppointmentReadiness;
import com.taldavo.android.member.entities.wrapper.AppointmentReadinessWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

public class CheckAppointmentReadinessResponderFragment extends RestClientResponderFragment {

	private static final String LOG_TAG = CheckAppointmentReadinessResponderFragment.class
			.getName();
	public static final String CHECK_APPOINTMENT_READINESS_RESPONDER_TAG = "CheckAppointmentReadinessResponder";
	private static final String CHECK_APPOINTMENT_READINESS_PATH = "/restws/api/member/";
	private static final String APPOINTMENT_READINESS = "/appointmentReadiness";

	/**
	 * Creates the fragment without an arguments bundle; everything the request needs comes from
	 * MemberAppData.
	 */
	public static CheckAppointmentReadinessResponderFragment newInstance() {
		return new CheckAppointmentReadinessResponderFragment();
	}

	public OnAppointmentReadinessListener getListener() {
		return (OnAppointmentReadinessListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int httpResponseCode, String content) {
		// Both a 200 code and a non-null body are needed to parse; the readiness object is passed
		// on without a null check.
		if (httpResponseCode == HttpURLConnection.HTTP_OK && content != null) {
			Gson gson = new Gson();
			AppointmentReadinessWrapper wrapper = gson.fromJson(content, AppointmentReadinessWrapper.class);
			getListener().onAppointmentReadinessResponse(wrapper.getAppointmentReadiness());
		} else {
			// Logged at info level only; the status code itself is not passed to the listener.
			LogUtil.i(LOG_TAG, "HTTP Error on appointment readiness check");
			getListener().onAppointmentReadinessError();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called only for its cast, so a host missing OnAppointmentReadinessListener throws
		// ClassCastException when attached.
		getListener();
	}

	@Override
	public void sendRequest() {
		String onlineCareBaseUrl = null;
		MemberAppData myApp = MemberAppData.getInstance();
		String accountKey = null;
		String deviceToken = null;

		onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		accountKey = myApp.getAccountKey();
		// Returning here, before the device token and member info are read, means a missing
		// account key sends nothing and leaves the listener uncalled.
		if (accountKey == null) {
			return;
		}
		deviceToken = myApp.getDeviceToken();
		Bundle extras = getArguments();

		// Member info and its id must be loaded; otherwise this line throws NullPointerException.
		String member = myApp.getMemberInfo().getId().getEncryptedId();

		// Example: encrypted id abc gives /restws/api/member/abc/appointmentReadiness.
		String path = CHECK_APPOINTMENT_READINESS_PATH + member
				+ APPOINTMENT_READINESS;

		requestData(onlineCareBaseUrl, path,
				1, accountKey, deviceToken, null);
	}

	/**
	 * This is the interface to signal to the calling activity
	 * that the readiness check has completed.
	 */
	public interface OnAppointmentReadinessListener {
		public void onAppointmentReadinessResponse(AppointmentReadiness response);
		public void onAppointmentReadinessError();
	}
}
