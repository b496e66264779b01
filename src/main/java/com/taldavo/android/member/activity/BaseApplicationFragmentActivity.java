package com.taldavo.android.member.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LogUtil;

import java.util.List;

/**
 * Base for the app's activities. Each instance registers the kill and screen-off receivers in
 * onCreate and unregisters them in onDestroy. The background and timeout fields are static, so all
 * subclasses share them.
 */
public abstract class BaseApplicationFragmentActivity extends AppCompatActivity {
	protected static final String LOG_TAG = BaseApplicationFragmentActivity.class.getName();

	// broadcast action used to kill all activities
	protected final static String KILL_APP = "kill";

	// a broadcast receiver used to kill the activities
	private final BroadcastReceiver mKillReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            LogUtil.d(LOG_TAG, "killing activity");
            finish();
		}
	};

	// variables to track how long the app has been on the background
	protected static long timestamp = (long) 0;
	/**
	 * Shared by every activity, so whichever activity resumes next sees the state left by the one
	 * that went to the background.
	 */
	protected static boolean isReauthenticationRequired = false, isTimeoutReached = false, appInBackground = false;
	/**
	 * In milliseconds. A value of 0 or less turns the timeout check off.
	 */
	protected static int timeout = 120000; // default is two minutes

	/**
	 * Called when the app has been sent to the background.
	 */
	private void appToBackground(){
        LogUtil.d(LOG_TAG, "The application has been sent to the background");
		BaseApplicationFragmentActivity.appInBackground = true; //we know we've been sent to the background
		// A later call overwrites this value, so the elapsed time counts from the most recent
		// screen-off or UI-hidden event.
		BaseApplicationFragmentActivity.timestamp = System.currentTimeMillis(); //get the current time in timestamp format

	}

	/**
	 * Called when the app has been sent to the foreground.
	 */
	private void appToForeground(){
        LogUtil.d(LOG_TAG, "The application has been sent to the foreground");
		//reset these values
		BaseApplicationFragmentActivity.appInBackground = false;
		// Zero means "not in the background". checkTimeout skips the check while timestamp is 0.
		BaseApplicationFragmentActivity.timestamp = 0;
        LogUtil.d(LOG_TAG, "reset background timeout flags");
	}

	/**
	 * Check to see if the timeout has been exceeded. If it has timeout and perform the proper actions.
	 */
	private void checkTimeout() {
        LogUtil.d(LOG_TAG, "checking timeout");
		boolean isTimedOut = false;
		final long currentTime = System.currentTimeMillis();
        LogUtil.d(LOG_TAG, "current time = " + currentTime + ". timeout = " + BaseApplicationFragmentActivity.timeout);

		// we will only check for the timeout if we set the timestamp and it is greater than 0
		if (BaseApplicationFragmentActivity.timestamp > 0 && BaseApplicationFragmentActivity.timeout > 0){
			//if the current time minus the timestamp is greater than the timeout then we reached a timeout
			if ((currentTime - BaseApplicationFragmentActivity.timestamp) > BaseApplicationFragmentActivity.timeout) {
				//if the app is in the background then we should check to see if we've exceeded the timeout
				if (BaseApplicationFragmentActivity.appInBackground){
					isTimedOut = true;
				}
			}
		}

		// Example: timestamp 1,000,000 and resume at 1,130,000 gives 130,000 elapsed, which is
		// more than 120,000, so the session times out. Exactly 120,000 does not, because the
		// comparison is strict.
		if (isTimedOut) { //if we have timed out
            LogUtil.i(LOG_TAG, "timed out - handling.");
			handleTimeout();
		}
	}

	/**
	 * Called when resuming after a timeout.
	 *
	 * Override in subsequent classes for functionality specific to custom views
	 */
	protected void handleTimeout(){
        LogUtil.d(LOG_TAG, "in handleTimeout" + "for " + getClass().getSimpleName());
		requestLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancel, clears the account and opens the
		// splash screen without the alert.
		if (requestCode == 101){
			//if resultCode is not RESULT_OK (-1), then they clicked "NO", want to cancel request and send them to login screen
			if (resultCode != RESULT_OK) //if "NO" is pressed
				requestLogin(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called for " + getClass().getSimpleName());

		// if not on a tablet, lock to portrait orientation
		if (getResources().getConfiguration().smallestScreenWidthDp < 600) { // note: 7" tablet is 600 dp
			// The exception is swallowed so the activity still opens, just without the portrait
			// lock.
			try {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} catch(IllegalStateException ignored) {
			}
		}

		// set up a broadcast receiver to handle the kill broadcast
		registerReceiver(mKillReceiver, new IntentFilter(KILL_APP));

		// set up a broadcast receiver to handle turning off the screen
		registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // Each register here must match an unregister in onDestroy, or the receivers leak when the
        // activity is destroyed.
        logStack();
        setFinishOnTouchOutside(false);
	}

	/**
	 * Set up a broadcast receiver to handle the app going into the background.
	 */
	private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Turning the screen off counts as going to the background and starts the timeout
			// clock.
			if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
				LogUtil.i("[BroadcastReceiver]", "Screen OFF");
				appToBackground();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// don't want this to be retained anymore
		super.onDestroy();
        LogUtil.d(LOG_TAG, "onDestroy called for " + getClass().getSimpleName());

		//unregister our receiver
		this.unregisterReceiver(mKillReceiver);
		this.unregisterReceiver(mScreenOffReceiver);
		logStack();
	}

	@Override
	protected void onPause() {
		super.onPause();
        LogUtil.d(LOG_TAG, "onPause called  for " + getClass().getSimpleName());
		// Dismisses any progress indicator so it does not outlive the paused activity.
		CustomIndeterminate.destroyInstance("activity onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
        LogUtil.d(LOG_TAG, "onResume called for " + getClass().getSimpleName());

		// A null device id means the shared data was lost. Finishing here skips the timeout check
		// and the foreground reset.
		MemberAppData memberAppData = MemberAppData.getInstance();

		// if user resumes after the app has had memory taken out, just make sure the data hasn't been wiped - if it
		// has, just close this activity
		if (memberAppData.getDeviceId() == null) {
            LogUtil.e(LOG_TAG, "activity " + getClass().getSimpleName() + " started from outside the app");
			finish();
		} else {

			EventTrackerCollection c = memberAppData.getEventTrackerCollection();
			if (c != null) {
				//track that the app has been launched
                c.trackAppLaunchFromBase(this);
			}

			// Forces login only when a reauthentication was flagged and no account is loaded.
			if (isReauthenticationRequired && memberAppData.getAccountKey() == null) {
				requestLogin(); // we need to log back in
			}

			//if resuming we should check timeout
			checkTimeout();

			// Must run after checkTimeout, because it clears the timestamp and the background flag
			// that checkTimeout reads.
			appToForeground();
		}
	}

	@Override
	public void onTrimMemory(int level){
		// Delivered when all of the app's UI is hidden. It is treated like a screen-off event.
		if (level == TRIM_MEMORY_UI_HIDDEN){
			appToBackground();
		}
	}

	public void requestLogin() {
		requestLogin(true, null);
	}

	// Sets the title of the current Activity and announces the window change for accessibility.
	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		// Announces the new title to accessibility services as a window change.
		getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	// log the task stack. This is potentially very handy for making sure all your tasks are cleared
	// when logging off and that the application is behaving
	private void logStack() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		//get top most activities
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(2);
        LogUtil.d(LOG_TAG, "There are " + taskList.size() + " tasks");
		for (ActivityManager.RunningTaskInfo r : taskList){
			int numactivities = r.numActivities;
			int running = r.numRunning;
			
			String base = r.baseActivity.getShortClassName();
			String top = r.topActivity.getShortClassName();
            LogUtil.d(LOG_TAG, "Task with base activity "  + base + " top activity " + top +" has " + numactivities + " activities " + running+ " are running" );
		}
	}
	
	public void requestLogin(boolean displayAlert) {
		requestLogin(displayAlert, null);
	}
	
	protected void requestLogin(boolean displayAlert, Bundle data){
        LogUtil.d(LOG_TAG, "in requestLogin " + getClass().getSimpleName());
		//it should start a new activity and not save this activity's DATA
		//so that information is not stored and they have to start the app over again to login
        LogUtil.d(LOG_TAG, "Clearing MemberAppData");
		// Clears the account before the splash starts, so no activity resumes with the old account
		// key.
		MemberAppData.getInstance().clearAccount();
		
		Intent intent = SplashActivity.makeIntent(this, displayAlert);
		// Extras are copied only from a non-null, non-empty bundle.
		if (data != null && !data.isEmpty())
			intent.putExtras(data);
		startActivity(intent);
		// Finishes this activity so Back does not return to it after logout.
		finish();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}
}
