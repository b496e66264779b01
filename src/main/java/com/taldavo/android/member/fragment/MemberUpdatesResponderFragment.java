/*
 * Makes a single request to the same member-updates path the polling fragment uses, without an
 * appointmentsSince parameter, and reports the result to an activity implementing
 * OnMemberUpdatesListener, also saving the notify-link flag in MemberAppData.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.MemberUpdates;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Returns Member updates.
 */
public class MemberUpdatesResponderFragment extends RestClientResponderFragment {

	private static final String MEMBER_UPDATES_PATH = "/restws/mem/entities/member/checkForUpdates";
	public static final String MEMBER_UPDATES_RESPONDER_TAG = "memberUpdatesResponder";

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cast fails with ClassCastException as soon as the activity exists, if the activity
		// lacks the interface.
		getListener(); // test to make sure its there
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void sendRequest() {
		MemberAppData appData = MemberAppData.getInstance();
		String accountKey = appData.getAccountKey();

		// do nothing if we don't have an account key.
		if (accountKey != null) {
			String deviceToken = appData.getDeviceToken();
			final String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
			requestData(baseUrl, MEMBER_UPDATES_PATH, 1, accountKey, deviceToken, null);
		}
	}

	@Override
	public void handleRestClientResult(int statusCode, String jsonResult) {
		if (statusCode == HttpURLConnection.HTTP_OK && jsonResult != null) {
			final Gson gson = new Gson();
			final MemberUpdates memberUpdates = gson.fromJson(jsonResult, MemberUpdates.class);

			// Only the flag update is skipped for a null result; the listener still receives it
			// below.
			if (memberUpdates != null) {
				final MemberAppData appData = MemberAppData.getInstance();
				appData.setNotifyLinkDependent(memberUpdates.isNotifyLinkDependent());
			}

			getListener().onMemberUpdates(memberUpdates);
		} else {
			// Any non-200 status or null body goes to the listener rather than to
			// handleRestClientError.
			getListener().onMemberUpdatesError();
		}
	}

	public OnMemberUpdatesListener getListener() {
		return (OnMemberUpdatesListener) getActivity();
	}

	public interface OnMemberUpdatesListener {
		public void onMemberUpdates(MemberUpdates memberUpdates);

		public void onMemberUpdatesError();
	}
}
