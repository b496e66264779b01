/*
 * Fetches the video participant for one video invite a single time and reports it to the host
 * activity through OnVideoParticipantRetrievedListener. The invite id travels in the fragment
 * arguments. sendRequest sends nothing when that id is null or empty. Otherwise it calls the
 * participant path with anonymous credentials from string resources. handleRestClientResult parses
 * a 200 with a body into VideoParticipantWrapper and passes on the inner participant. Every other
 * outcome fires the error callback.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.entities.participant.VideoParticipantWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

public class GetVideoParticipantResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = GetVideoParticipantResponderFragment.class.getName();

	private static final String PARTICIPANT_PATH = "/restws/api/videoParticipant/";
	/**
	 * Argument key shared by newInstance and sendRequest.
	 */
	private static final String VIDEO_INIVITE_ID = "VIDEO_INIVITE_ID";

	public static GetVideoParticipantResponderFragment newInstance(String videoInviteId) {
		GetVideoParticipantResponderFragment result = new GetVideoParticipantResponderFragment();
		Bundle arguments = new Bundle();
		arguments.putString(VIDEO_INIVITE_ID, videoInviteId);
		result.setArguments(arguments);
		return result;
	}

	public GetVideoParticipantResponderFragment() {
		super();
	}

	public interface OnVideoParticipantRetrievedListener {
		public void onVideoParticipantRetrieved(VideoParticipant  videoParticipant);
		public void onVideoParticipantRetrievedError();
	}

	public OnVideoParticipantRetrievedListener getListener() {
		// Casts the host activity. A host that doesn't implement the interface throws
		// ClassCastException.
		return (OnVideoParticipantRetrievedListener) getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Result unused; this makes the cast run as soon as the activity exists.
		getListener();
	}

	@Override
	public void sendRequest() {
	 	MemberAppData memberAppData = MemberAppData.getInstance();
	 	Bundle args = getArguments();
	 	String videoInviteId = args.getString(VIDEO_INIVITE_ID);
	 	String path, userKey, password;
	 	// A null or empty invite id only logs. No request is sent and neither callback fires.
	 	if(TextUtils.isEmpty(videoInviteId)) {
	 		LogUtil.i(LOG_TAG, "Request not sent, since video invitation id either null or empty");
	 	}else {
	 		// For example, invite id "v1" gives "/restws/api/videoParticipant/v1".
	 		path = PARTICIPANT_PATH + videoInviteId;
			userKey = getString(R.string.online_care_anon_user);
			password = getString(R.string.online_care_anon_password);
			String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
			requestData(baseUrl, path, 1, userKey, password,null);
	 	}
	}

	@Override
	public void handleRestClientResult(int statusCode, String result) {

		// A 200 with a null body is treated as an error, the same as any other status.
		if(statusCode == 200 && result !=null){
			LogUtil.i(getTag(), "Received video participant");
			Gson gson = new Gson();
			VideoParticipantWrapper videoParticipant = gson.fromJson(result, VideoParticipantWrapper.class);
			// Only the inner participant is passed on, without the raw JSON.
			getListener().onVideoParticipantRetrieved(videoParticipant.getVideoParticipant());
		}else {
			getListener().onVideoParticipantRetrievedError();
		}
	}

}
