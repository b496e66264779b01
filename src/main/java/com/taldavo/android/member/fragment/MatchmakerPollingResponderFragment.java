/*
 * Polls the matchmaker status endpoint on a repeating timer while the fragment is started, and
 * reports each status to the hosting activity through OnMatchmakerPollingListener. The
 * java.util.Timer fires on its own thread and only posts POLLING_REQUEST to MessageHandler, which
 * calls sendRequest on the handler's thread. The reply comes back through processRestClientResult
 * into handleRestClientResult, which parses the JSON with Gson and dispatches on the status value.
 * onStart starts the timer and onStop cancels it. The first poll is timed from the last response
 * timestamp kept in MemberAppData, so a restarted fragment waits out the rest of the interval,
 * with a floor of one second.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.matchmaker.MatchmakerStatus;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class MatchmakerPollingResponderFragment extends RestClientResponderFragment {

	private static final String DEPENDENT = "dependent";
	private static final String ONDEMANDSPECIALTY = "onDemandSpecialty";
	private static final String LANGUAGE_SPOKEN = "languageSpoken";
	private static final String DEPENDENT_ID = "dependentId";
	private static final String ONDEMANDSPECIALTY_ID = "onDemandSpecialtyId";
	private static final String MATCHMAKER_STATUS_PATH = "/restws/mem/commands/matchmakerCommand/matchmakerStatus";
	private static final String LOG_TAG = MatchmakerPollingResponderFragment.class.getName();	// "com.taldavo.android.member.fragment.MatchmakerPollingResponderFragment"
	public static final String MATCHMAKER_POLLING_RESPONDER_TAG = "matchmakerPollingResponder";

	public static final int POLLING_REQUEST = 0;

	/**
	 * Floor for the first delay in startPollingTimer, so a poll that is overdue still waits one
	 * second instead of firing at once or with a negative delay.
	 */
	final long minPollingDelay = 1 * 1000;				// minimum initial polling delay 1 sec in ms. 

	/**
	 * Overwritten in onCreate from the matchmakerPollingInterval integer resource, so this default
	 * applies only before onCreate has run.
	 */
	long pollingInterval = 10000;							// ms specified in matchmakerPollingInterval (default to 10 sec)

	/**
	 * Filled in onCreate and read by sendRequest for every poll, so the base URL is looked up once
	 * per fragment instance.
	 */
	String baseUrl;

	// this timer runs in its own thread, making it not really possible to share the results back to the UI.
	Timer pollingTimer;

	// we need this handler to bring the message back to the UI thread so we can update views      
	Handler message_handler = new MessageHandler(this);

	/**
	 * True between onStart and onStop, matching the span in which the polling timer is meant to
	 * run.
	 */
	boolean started = false;

	/**
	 * Both values go into the arguments bundle that sendRequest reads on every poll; the specialty
	 * must not be null because sendRequest dereferences its id, while a null dependent just leaves
	 * dependentId out of the request.
	 */
	public static MatchmakerPollingResponderFragment newInstance(final Dependent dependent, final OnDemandSpecialty specialty) {
		MatchmakerPollingResponderFragment frag = new MatchmakerPollingResponderFragment();
		Bundle args = new Bundle();
		args.putParcelable(DEPENDENT, dependent);
		args.putParcelable(ONDEMANDSPECIALTY, specialty);
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Cancels any earlier timer first so that only one timer posts poll messages at a time.
	 */
	private void startPollingTimer ( ) {
		if ( pollingTimer != null ) {
			killPollingTimer();
		}
		LogUtil.i(LOG_TAG,"Starting the MatchmakerStatus Polling Timer.");

		// get the info to decide if you you can request now, or do you need to set a timer  
		MemberAppData memberAppData = MemberAppData.getInstance();
		long currentTime = System.currentTimeMillis();

		// Waits out whatever is left of the interval since the last response; with a 10000 ms
		// interval and a response 4000 ms ago this gives 6000 ms, and a response 15000 ms ago
		// gives -5000 ms, which the check below raises to 1000 ms.
		long initialDelay = pollingInterval - ( currentTime - memberAppData.getLastMatchmakerPollResponseTimeStamp() );
		if ( initialDelay < minPollingDelay ) {
			initialDelay = minPollingDelay;
		}
		LogUtil.d(LOG_TAG,"Polling timer starts in "+initialDelay+" ms repeating every "+pollingInterval+"ms.");
		pollingTimer = new Timer();
		// The task runs on the timer's thread and does nothing but post a message, so sendRequest
		// and the views it leads to run on the handler's thread; with fixed-rate scheduling, runs
		// that fall behind are made up in quick succession.
		pollingTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				message_handler.sendEmptyMessage(POLLING_REQUEST);
			}
		}, initialDelay, pollingInterval);
	}

	/**
	 * Returns null when the fragment is detached or the activity does not implement the listener,
	 * since the ClassCastException is swallowed; callers have to null-check.
	 */
	public OnMatchmakerPollingListener getListener() {
		final FragmentActivity activity = getActivity();
		OnMatchmakerPollingListener listener = null;
		if (activity != null) {
			try {
				listener = (OnMatchmakerPollingListener) activity;
			} catch(ClassCastException e) {

			}
		}
		return listener;
	}

	/**
	 * The timestamp is stored before parsing, so it is updated even when parsing throws or no
	 * listener is attached; startPollingTimer reads it to time the next first poll.
	 */
	public void handlePollingResponse(String result) {
		LogUtil.d(LOG_TAG, "handlingPollingResponse");

		// always save a timestamp for when this response came in. 
		MemberAppData memberAppData = MemberAppData.getInstance();
		memberAppData.setLastMatchmakerPollResponseTimeStamp(System.currentTimeMillis());

		// this is a deserializer, which constructs a MatchmakerStatus from a json string
		final Gson gson = new Gson();
		final MatchmakerStatus matchmakerStatus = gson.fromJson(result, MatchmakerStatus.class);

		// With no listener the parsed status is dropped, but the timestamp above is already saved.
		OnMatchmakerPollingListener listener = getListener();
		if (listener != null) {
			LogUtil.i(LOG_TAG,"Matchmaker poll response: "+matchmakerStatus.getMatchmakerStatus().toString());
			if ( matchmakerStatus.getProvider() != null ) {
				LogUtil.i(LOG_TAG,"Matchmaker poll response provider: "+matchmakerStatus.getProvider().getFirstName()+" "+matchmakerStatus.getProvider().getLastName());
			}
			// Only the six listed statuses reach the listener; any other value hits the default
			// branch and is ignored until the next poll.
			switch (matchmakerStatus.getMatchmakerStatus()) {
			case AWAITING_CONTACT_PERMISSION:
				listener.onAwaitingContactPermission(matchmakerStatus.getProvider(), matchmakerStatus.getProviderInfo());
				break;
			case CONTACTING_PROVIDER:
				listener.onContactingProvider(matchmakerStatus.getProvider(), matchmakerStatus.getProviderInfo());
				break;
			case PROVIDER_LIST_EXHAUSTED:
				// Only the first-available counters are passed here, with no provider, since the
				// search ended without one.
				listener.onProviderListExhausted(matchmakerStatus.getFirstAvailProvAskCount(), matchmakerStatus.getFirstAvailSearchEndTm());
				break;
			case PROVIDER_ACCEPTED:
				listener.onProviderAccepted(matchmakerStatus.getProvider(), matchmakerStatus.getProviderInfo(), matchmakerStatus.getProviderSearchType(), matchmakerStatus.getFirstAvailProvAskCount(), matchmakerStatus.getFirstAvailSearchEndTm());
				break;
			case PROVIDER_AVAILABLE:
				listener.onProviderAvailable(matchmakerStatus.getProvider(), matchmakerStatus.getProviderInfo(), matchmakerStatus.getProviderSearchType(), matchmakerStatus.getFirstAvailProvAskCount(), matchmakerStatus.getFirstAvailSearchEndTm());
				break;
			case TICKET_ACQUIRED:
				listener.onTicketAcquired();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void handleRestClientResult(int status, String result) {
		// A 200 with a null body does not count as success and falls through to the generic error
		// handling; 410 tells the listener the request is gone.
		if ( status == HttpURLConnection.HTTP_OK && result != null ) {
			handlePollingResponse(result);
		}
		else if ( status == HttpURLConnection.HTTP_GONE ) {
			LogUtil.i(LOG_TAG, "matchmaker service returned GONE");
			OnMatchmakerPollingListener listener = getListener();
			listener.onRequestGone();
		}
		else {
			super.handleRestClientError(status, result);		// handle other kinds of errors
		}
	}

	/**
	 * cancel stops further runs and purge removes the cancelled task. Nulling the field lets
	 * onStop and startPollingTimer tell that no timer is running, and a second call does nothing
	 * but log. A message already posted to the handler is not removed.
	 */
	public void killPollingTimer() {
		LogUtil.i(LOG_TAG,"Killing the MatchmakerStatus Timer.");
		if ( pollingTimer != null ) {
			pollingTimer.cancel();
			pollingTimer.purge();
			pollingTimer = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// this is where we set up to poll the server
		pollingInterval = getResources().getInteger(R.integer.matchmakerPollingInterval);

		String baseUrl = Utils.getOnlineCareBaseUrl(this.getActivity());

		// save the baseUrl for when the polling request is constructed.
		this.baseUrl = baseUrl;
	}

	@Override
	public void onResume() {
		super.onResume();
		resetRequestStatus();
	}

	@Override
	public void onStart() {
		LogUtil.d(LOG_TAG, "onStart called");
		super.onStart();
		started = true;
		// start polling server for matchmaker status updates
		startPollingTimer();
	}

	@Override
	public void onStop() {
		LogUtil.d(LOG_TAG, "onStop called");
		super.onStop();
		started = false;
		if (pollingTimer != null) {
			killPollingTimer();
		}
	}

	@Override
	public void processRestClientResult(int status, String result) {
		try {
			handleRestClientResult(status, result);	
		} catch (RuntimeException e) {
			LogUtil.e(LOG_TAG, "runtime exception in processRestClientResult result="+result, e);
		}
		resetRequestStatus();
	}

	@Override
	public void sendRequest() {
		// Poll messages can still arrive after the fragment is detached, so a missing activity
		// ends the request here.
		if (getActivity() == null) return;
		MemberAppData memberAppData = MemberAppData.getInstance();
		String accountKey = memberAppData.getAccountKey();
		// Without an account key no request is sent, but the timer keeps firing and each later
		// poll checks the key again.
		if (accountKey != null) {
			String appToken = memberAppData.getDeviceToken();
			// The argument is read as a Dependent and held as a Member; it is null when
			// newInstance was given no dependent.
			Member member = (Dependent) getArguments().getParcelable(DEPENDENT);
			OnDemandSpecialty onDemandSpecialty = (OnDemandSpecialty) getArguments().getParcelable(ONDEMANDSPECIALTY);

			String languageSpoken = memberAppData.getLanguageKey(true);

			// bundle up the parms.
			Bundle bundle = new Bundle();
			// only add the language when one is set
			if ( !TextUtils.isEmpty(languageSpoken) ) {
				bundle.putString(LANGUAGE_SPOKEN, languageSpoken); 
			}
			if ( member != null ) {
				bundle.putString(DEPENDENT_ID, member.getId().getEncryptedId());
			}
			// The specialty id is sent on every poll.
			bundle.putString(ONDEMANDSPECIALTY_ID, onDemandSpecialty.getId().getEncryptedId());
 
			String baseUrl = this.baseUrl;

			String basePath = MATCHMAKER_STATUS_PATH;
			int methodId = 1;

			requestData(baseUrl, basePath, methodId, accountKey, appToken, bundle);
		}
	}

	/**
	 * Returns the same path that sendRequest polls.
	 */
	public String getPollingPath ( ) {
		return MATCHMAKER_STATUS_PATH;
	}

	@Override
	public boolean showProgressDialog() {
		return false;
	}

	// we use this interface to communicate the results of polling to the client
	public interface OnMatchmakerPollingListener {
		void onAwaitingContactPermission(final Provider provider, final ProviderInfo providerInfo);		// response from server
		void onContactingProvider(final Provider provider, final ProviderInfo providerInfo);
		void onProviderAccepted(Provider provider, ProviderInfo providerInfo, String searchType, Long firstAvailProvAskCount, String firstAvailSearchEndTm);
		void onProviderAvailable(Provider provider, ProviderInfo providerInfo, String searchType, Long firstAvailProvAskCount, String firstAvailSearchEndTm);
		void onProviderListExhausted(Long firstAvailProvAskCount, String firstAvailSearchEndTm);
		void onTicketAcquired();
		void onRequestGone();		// response from server is HTTP_GONE
	}

	// we need this to get the handler message back to our UI thread.
	public static class MessageHandler extends Handler {
		/**
		 * A weak reference lets a fragment with messages still queued be garbage-collected; once
		 * it is gone, queued poll messages are ignored.
		 */
		private final WeakReference<MatchmakerPollingResponderFragment> fragmentReference;

		public MessageHandler( MatchmakerPollingResponderFragment fragment) {
			this.fragmentReference = new WeakReference<MatchmakerPollingResponderFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// Can be null once the fragment has been collected, which the POLLING_REQUEST branch
			// checks.
			MatchmakerPollingResponderFragment fragment = fragmentReference.get();
			switch (msg.what) {
			case POLLING_REQUEST:
				if (fragment !=null) {
					fragment.sendRequest();
				}
				break;
			default:
				break;
			}
		}
	}

}
