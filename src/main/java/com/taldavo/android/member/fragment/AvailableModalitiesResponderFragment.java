/*
 * Fetches which modalities a member can use at a given practice. newInstance stores the practice's
 * encrypted id; sendRequest combines it with the current member's encrypted id from MemberAppData
 * and sends both with the account key and device token. handleRestClientResult unwraps the JSON
 * list and hands it to the host activity. Without an account key nothing is sent and no callback
 * fires.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.wrapper.AvailableModalitiesWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.List;

public class AvailableModalitiesResponderFragment extends RestClientResponderFragment {
	protected static final String LOG_TAG = PracticesResponderFragment.class
			.getName();
	
	public static final String AVAILABLE_MODALITIES_RESPONDER_TAG = "AvailableModalitiesResponderFragment";
	private static final String AVAILABLE_MODALITIES_PATH = "/restws/api/availableModalities";
	private static final String MEMBER_ID = "memberId";
	private static final String PRACTICE_ID = "practiceId";

	/**
	 * The practice and its id must be non-null, because the encrypted id is read here rather than
	 * at request time.
	 */
	public static AvailableModalitiesResponderFragment newInstance(@NonNull Practice practice) {
		AvailableModalitiesResponderFragment fragment = new AvailableModalitiesResponderFragment();
		Bundle args = new Bundle();
		args.putString(PRACTICE_ID, (practice.getId().getEncryptedId()));
		fragment.setArguments(args);
		return fragment;
	}
	
	public OnAvailableModalitiesListener getListener() {
		return (OnAvailableModalitiesListener) getActivity();
	}
	
	@Override
	public void handleRestClientResult(int httpResponseCode, String content) {
		// A 200 with null content counts as an error and goes to handleRestClientError.
		if (httpResponseCode == 200 && content != null) {
			Gson gson = new Gson();
			AvailableModalitiesWrapper wrapper = gson.fromJson(content,
					AvailableModalitiesWrapper.class);
			// The unwrapped list is passed on with no null or empty check.
			List<Modality> modalities = wrapper.getWrapped();
			getListener().onAvailableModalities(modalities);
		} else {
			handleRestClientError(httpResponseCode, content);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called only for its cast, so a host that does not implement
		// OnAvailableModalitiesListener throws ClassCastException at this point instead of when
		// the response arrives.
		getListener();
	}
	
	@Override
	public void sendRequest() {
		String onlineCareBaseUrl = null;
		// A fresh bundle holds the request parameters, so the fragment's arguments stay unchanged.
		Bundle args = new Bundle();
		MemberAppData myApp = MemberAppData.getInstance();
		String accountKey = null;
		String deviceToken = null;
		Bundle extras = getArguments();
		
		onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(getActivity());
		accountKey = myApp.getAccountKey();
		deviceToken = myApp.getDeviceToken();
		// Member info is read before the account-key check, so it must already be loaded in
		// MemberAppData even when the request is then skipped.
		args.putString(MEMBER_ID, myApp.getMemberInfo().getId().getEncryptedId());
		args.putString(PRACTICE_ID, extras.getString(PRACTICE_ID));
		
		// Logs and returns without calling the listener, so the host receives no callback of any
		// kind.
		if (accountKey == null) {
			LogUtil.e(LOG_TAG, "Missing account key");
			return;
		}
		requestData(onlineCareBaseUrl, AVAILABLE_MODALITIES_PATH,
				1, accountKey, deviceToken, args);
	}
	
	public interface OnAvailableModalitiesListener {
		public void onAvailableModalities(List<Modality> modalities);
	}
}
