/*
 * Checks whether an AI chat service is up by requesting a status URL supplied by the caller. It
 * then tells the host activity through CheckAIChatStatusListener either the chat URL to open or
 * that the check failed. Both URLs travel in the arguments bundle, and only 200 counts as success.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import java.net.HttpURLConnection;

public class CheckAIChatStatusResponderFragment extends RestClientResponderFragment {

	public static final String STATUS_URL = "statusUrl";
	public static final String AI_CHAT_URL = "aiChatUrl";

	public static CheckAIChatStatusResponderFragment newInstance(String statusUrl, String aiChatUrl) {
		CheckAIChatStatusResponderFragment fragment = new CheckAIChatStatusResponderFragment();
		Bundle args = new Bundle();
		args.putString(STATUS_URL, statusUrl);
		args.putString(AI_CHAT_URL, aiChatUrl);
		fragment.setArguments(args);
		return fragment;
	}

	public CheckAIChatStatusListener getListener() {
		return (CheckAIChatStatusListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int httpResponseCode, String content) {
		if (httpResponseCode == HttpURLConnection.HTTP_OK) {
			// The chat URL is echoed back from the arguments; the response body is ignored.
			String aiChatUrl = (String) getArguments().get(AI_CHAT_URL);
			getListener().onStatusSuccess(aiChatUrl);
		} else {
			getListener().onStatusFailure();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called only for its cast, so a host missing CheckAIChatStatusListener throws
		// ClassCastException when attached.
		getListener();
	}

	@Override
	public void sendRequest() {
		// The whole status URL serves as the base and the path is empty, with no account key,
		// device token or parameters; a missing STATUS_URL yields an empty string, not null.
		String url = getArguments().getString(STATUS_URL, "");
		requestData(url, "", 9, null, null, null);
	}


	/**
	 * This is the interface to signal to the calling activity
	 * the result of the AI chat status check.
	 */
	public interface CheckAIChatStatusListener {
		public void onStatusFailure();

		public void onStatusSuccess(String url);
	}
}
