/*
 * Polls the video participant record for one video invite at a fixed interval while the fragment
 * is started, and hands each successful answer and its raw JSON to the host activity. onCreate
 * fixes the interval and base URL. onStart starts a java.util.Timer whose task posts
 * POLLING_REQUEST to a Handler, which then calls sendRequest on the handler's thread rather than
 * the timer thread. onStop cancels the timer. processRestClientResult wraps handling so that a
 * RuntimeException while parsing is only logged and resetRequestStatus is still called. Responses
 * that are not a 200 with a body are dropped, and the next tick simply asks again.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.entities.participant.VideoParticipantWrapper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class GetVideoParticipantPollingResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = GetVideoParticipantPollingResponderFragment.class.getName();

	public static final int POLLING_REQUEST = 0;


	private static final String PARTICIPANT_PATH = "/restws/api/videoParticipant/";
	private static final String VIDEO_INIVITE_ID = "VIDEO_INIVITE_ID";

	/**
	 * Floor for the first delay, in milliseconds. It keeps the first poll from firing immediately,
	 * and it stops a negative delay from reaching Timer, which rejects one with
	 * IllegalArgumentException.
	 */
	final long minPollingDelay = 1000;
	/**
	 * Milliseconds. This default is always replaced in onCreate.
	 */
	long pollingInterval = 10000;

	Timer pollingTimer;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs the
	 * fragment, so each poll runs on that thread.
	 */
	Handler message_handler = new MessageHandler(this);

	/**
	 * Cached in onCreate because sendRequest reads this field rather than looking the URL up on
	 * every tick.
	 */
	String baseUrl;

	boolean started = false;

	public static GetVideoParticipantPollingResponderFragment newInstance(String videoInviteId) {
		GetVideoParticipantPollingResponderFragment result = new GetVideoParticipantPollingResponderFragment();
		Bundle arguments = new Bundle();
		arguments.putString(VIDEO_INIVITE_ID, videoInviteId);
		result.setArguments(arguments);
		return result;
	}

	public GetVideoParticipantPollingResponderFragment() {
		super();
	}

	public interface OnVideoParticipantPollingListener {
		public void onVideoParticipantPollingUpdated(VideoParticipant  videoParticipant, String participantJson);
	}

	private void startPollingTimer() {
		if(pollingTimer != null) {
			killPollingTimer();
		}

		LogUtil.i(LOG_TAG, "Starting the MemberUpdates Polling Timer.");

		MemberAppData memberAppData = MemberAppData.getInstance();
		long currentTimeStamp = System.currentTimeMillis();
		// Schedules the first poll one interval after the last poll response. For example, with an
		// interval of 10000 and a response 3000 ms ago, the delay is 7000. With a response 20000
		// ms ago it is -10000, which is raised to 1000. The stored stamp is subtracted from
		// currentTimeMillis, so it is read as milliseconds.
		long delay =  memberAppData.getLastPollResponseTimeStamp() - currentTimeStamp + pollingInterval;
		if(delay < minPollingDelay){
			delay = minPollingDelay;
		}
		LogUtil.d(LOG_TAG, "Polling timer starts in " + delay + " ms repeating every " + pollingInterval + "ms.");

		pollingTimer = new Timer();

		// Fixed-rate scheduling: if a run is late, Timer runs the missed ones in quick succession
		// to catch up.
		pollingTimer.scheduleAtFixedRate(new TimerTask(){
			@Override
			public void run()
			{
				// The timer thread only posts a message, and the request itself is started from
				// the handler's thread.
				message_handler.sendEmptyMessage(POLLING_REQUEST);
			}
		}, delay, pollingInterval);
	}

	public static class MessageHandler extends Handler {
	    private final WeakReference<GetVideoParticipantPollingResponderFragment> fragment;

	    public MessageHandler(GetVideoParticipantPollingResponderFragment fragment) {
	        this.fragment = new WeakReference<GetVideoParticipantPollingResponderFragment>(fragment);
	    }
	    // Static class holding the fragment weakly, so pending messages don't keep it alive
	    @Override
	    public void handleMessage(Message message)
	    {
	        GetVideoParticipantPollingResponderFragment fragment = this.fragment.get();
	        // Other message codes are ignored. If the fragment has already been collected, the
	        // tick is dropped.
	        if (message.what == POLLING_REQUEST && fragment != null) {
	            fragment.sendRequest();
	        }
	    }
	}

	public OnVideoParticipantPollingListener getListener() {
		// Casts the host activity. A host that doesn't implement the interface throws
		// ClassCastException.
		return (OnVideoParticipantPollingListener) getActivity();
	}




	@Override
	public boolean showProgressDialog() {
		return false;
	}

	@Override
	public void checkRequestStatus() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The return value is discarded; this just forces the listener cast early.
		getListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		InstallationConfiguration installConfig = MemberAppData.getInstance().getInstallationConfiguration();
		// The configured interval is in seconds: 5 becomes 5000 ms. A value of 0 or less falls
		// back to the integer resource, which is used unconverted and so read as milliseconds.
		if(installConfig.getPollingInterval() > 0){
			pollingInterval = installConfig.getPollingInterval() * 1000;
		} else {
			pollingInterval = Long.valueOf(getResources().getInteger(R.integer.pollingInterval));
		}
		baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
	}


	@Override
	public void onResume() {
		super.onResume();
		resetRequestStatus();
	}



	@Override
	public void onStart()
	{
		LogUtil.d(LOG_TAG, "onStart called");
	    super.onStart();
	    started = true;
	    // Each start builds a fresh timer. startPollingTimer first kills any timer still alive, so
	    // two never run at once.
	    startPollingTimer();
	}

	@Override
	public void onStop()
	{
		LogUtil.d(LOG_TAG, "onStop called");
	    super.onStop();
	    started = false;
	    if(this.pollingTimer != null) {
	        // No new ticks are scheduled after this point. Messages already posted to the handler
	        // are not removed and may still call sendRequest.
	        killPollingTimer();
	    }
	}

	@Override
	public void sendRequest() {
	 	MemberAppData memberAppData = MemberAppData.getInstance();
	 	Bundle args = getArguments();
	 	String videoInviteId = args.getString(VIDEO_INIVITE_ID);
	    String path = PARTICIPANT_PATH + videoInviteId;
        String userKey = getString(R.string.online_care_anon_user);
        String password = getString(R.string.online_care_anon_password);
	    // Polls with the anonymous credentials from string resources, not the member's device
	    // token.
	    requestData(baseUrl, path, 1, userKey, password,null);
	}

	@Override
    public void processRestClientResult(int statusCode, String result) {
        try {
            handleRestClientResult(statusCode, result);
        }catch(RuntimeException e){
            LogUtil.e(LOG_TAG, "runtime exception in processRestClientResult result=" + result, e);
        }
        // Called after handling, whether handleRestClientResult returned normally or threw a
        // RuntimeException.
        resetRequestStatus();
    }

	@Override
	public void handleRestClientResult(int statusCode, String result) {

		// Any other status, or a null body, is ignored without a callback.
		if(statusCode == 200 && result !=null){
			LogUtil.i(getTag(), "Received video participant");
			Gson gson = new Gson();
			VideoParticipantWrapper videoParticipant = gson.fromJson(result, VideoParticipantWrapper.class);
			// Passes the raw JSON along with the parsed participant, so the listener can use the
			// exact payload.
			getListener().onVideoParticipantPollingUpdated(videoParticipant.getVideoParticipant(), result);
		}
	}

	public void killPollingTimer()
	{
	    LogUtil.i(LOG_TAG, "Killing the MemberUpdates Timer.");
		if(pollingTimer != null) {
		    // cancel stops future runs. purge drops the cancelled tasks from the timer's queue.
		    // Setting the field to null lets the checks in startPollingTimer and onStop see that
		    // no timer exists, and it makes a second call a no-op.
		    pollingTimer.cancel();
		    pollingTimer.purge();
	        pollingTimer = null;
		}
	}

}
