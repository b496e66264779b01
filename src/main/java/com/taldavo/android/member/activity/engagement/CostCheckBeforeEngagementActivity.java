/*
 * Shows a waiting screen while an engagement's cost is checked, then returns the updated
 * engagement info to the caller with RESULT_OK. The activity hosts a fragment that owns a
 * CostCheckHandler. The handler polls only between the fragment's onStart and onStop, and it asks
 * the fragment to add headless responder fragments that request the cost status or cancel the
 * check. Status replies arrive at the activity's onEngagementCostStatusCheck and pass through the
 * fragment back to the handler. On success, checkCostSuccess posts a delayed message so the screen
 * stays up at least minTimeDelay after initialTime; failures set RESULT_CANCELED and show a dialog
 * or finish.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CancelEDICheckResponderFragment;
import com.taldavo.android.member.fragment.CheckEngagementCostResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CostCheckHandler;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.lang.ref.WeakReference;

public class CostCheckBeforeEngagementActivity extends BaseApplicationFragmentActivity implements CancelEDICheckResponderFragment.OnCancelEDICheckListener, CheckEngagementCostResponderFragment.OnEngagementCostStatusCheckListener {
	protected static final String LOG_TAG = CostCheckBeforeEngagementActivity.class.getName();

	/**
	 * One key is used for the intent extra, the fragment arguments, the saved state and the result
	 * intent. The fragment reads its arguments with it, and those arguments are the intent extras,
	 * so changing it in one place breaks the hand-off.
	 */
	private static final String ENGAGEMENT_INFO = "engagementInfo";
	private static final String ENGAGEMENT_ERROR_DIALOG_TAG = "EngagementErrorDialog";
	/**
	 * Minimum time, in milliseconds on the uptime clock, that the waiting screen stays visible,
	 * counted from initialTime.
	 */
	private static final long minTimeDelay = 3000;
	public static final int MESSAGE_MIN_HOLD_OVER = 0;
	public static final String INITIAL_TIME = "InitialTime";
	
	/**
	 * Stays null until a cost check succeeds or a saved value is restored. A non-null value after
	 * recreation is what causes the finish message to be posted again.
	 */
	private EngagementInfo engagementInfo;
	
	CostCheckDelayHandler mCostCheckDelayHandler;
	
	/**
	 * Uptime in milliseconds when the activity was first created. It is saved and restored, so
	 * recreating the activity does not restart the minimum hold.
	 */
	private long initialTime;

	public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo)
	{
		final Intent intent = new Intent(context, CostCheckBeforeEngagementActivity.class);
		intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
		return intent;
		
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
		
		mCostCheckDelayHandler = new CostCheckDelayHandler(this);
		
		Intent intent = getIntent();

		// Only the first creation adds the fragment. On recreation the fragment manager restores
		// the existing fragment, and adding it again would stack a second one in the content
		// container.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fragment = new CostCheckBeforeEngagementFragment();
			fragment.setArguments(intent.getExtras());
			ft.add(android.R.id.content, fragment);
			ft.commit();
			
			initialTime = SystemClock.uptimeMillis();

		} else {
			initialTime = savedInstanceState.getLong(INITIAL_TIME);
			engagementInfo = savedInstanceState.getParcelable(ENGAGEMENT_INFO);
			
			// onDestroy drops pending messages, so a success seen before recreation has its finish
			// message posted again here for whatever hold time is left. Example: success at 1000
			// ms and rotation at 2000 ms leave 1000 ms.
			if(engagementInfo!=null && mCostCheckDelayHandler!=null)
				mCostCheckDelayHandler.sendEmptyMessageDelayed(MESSAGE_MIN_HOLD_OVER, getRemainingTime());
		}

	}

	@Override
	public void onDestroy() {
		Log.d(LOG_TAG, "costCheckBeforeEngagementActivity onDestroy");
		// Removes the pending finish message so it cannot call showCostStatus on this instance
		// after it has been destroyed.
		if(mCostCheckDelayHandler!=null){
			mCostCheckDelayHandler.removeMessages(MESSAGE_MIN_HOLD_OVER);
		}
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if(null!=outState){
			outState.putLong(INITIAL_TIME, initialTime);
			outState.putParcelable(ENGAGEMENT_INFO, engagementInfo);
		}
	}
	
	/**
	 * Holds the activity through a weak reference, so a pending delayed message does not keep a
	 * destroyed activity in memory. If the activity has already been collected, the message is
	 * dropped.
	 */
	private static class CostCheckDelayHandler extends Handler {
		private WeakReference<CostCheckBeforeEngagementActivity> mActivity;
		
		/**
		 * Constructor
		 * 
		 * @param activity
		 *            The parent activity
		 */
		public CostCheckDelayHandler(final CostCheckBeforeEngagementActivity activity) {
			mActivity = new WeakReference<CostCheckBeforeEngagementActivity>(
					activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			final CostCheckBeforeEngagementActivity activity = mActivity.get();

			if (activity == null) {
				return;
			}
			
			switch (msg.what) {
			case MESSAGE_MIN_HOLD_OVER:
				activity.showCostStatus();
				break;
			}
		}
	}
	
	/**
	 * Reached only through MESSAGE_MIN_HOLD_OVER. Returns the latest engagementInfo, which may be
	 * null if none was set, to the caller as RESULT_OK.
	 */
	public void showCostStatus(){
		Intent i = new Intent();
		i.putExtra(ENGAGEMENT_INFO, engagementInfo);
		setResult(RESULT_OK, i);
		finish();
	}
	
	public void checkCostSuccess(EngagementInfo engagementInfo) {
		
		this.engagementInfo = engagementInfo;
		
		if(mCostCheckDelayHandler!=null){
			// Clearing any earlier message first leaves at most one pending finish, even when
			// success is reported more than once.
			mCostCheckDelayHandler.removeMessages(MESSAGE_MIN_HOLD_OVER);
			mCostCheckDelayHandler.sendEmptyMessageDelayed(MESSAGE_MIN_HOLD_OVER, getRemainingTime());
		}
		
	}
	
	
	/**
	 * Returns the part of the hold still left, clamped at zero. Example: with initialTime 10000
	 * and now 11200, the result is 3000 - 1200 = 1800; at 14000 it would be -1000, so 0 is
	 * returned and the message fires at once.
	 */
	public long getRemainingTime() {
		
		long delay = minTimeDelay - (SystemClock.uptimeMillis() - initialTime);
		if(delay >= 0){
			return delay;
		}
		return 0;
	}

	@Override
	public void onCancelEDICheck(boolean cancelled) {
		LogUtil.i(LOG_TAG, "EDI check cancelled by member on server.");
	}

	@Override
	public void onEngagementCostStatusCheck(EngagementCostInfo engagementCostInfo) {
		// The fragment was added to the content container without a tag, so it is found by
		// container id. If none is found, the status reply is dropped.
		CostCheckBeforeEngagementFragment costCheckBeforeEngagementFragment = (CostCheckBeforeEngagementFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (costCheckBeforeEngagementFragment != null)
		{
			costCheckBeforeEngagementFragment.onEngagementCostStatusCheck(engagementCostInfo);
		}
	}
	

	/**
	 * Creates its CostCheckHandler in onCreate from the engagement info in its arguments. Polling
	 * runs only while the fragment is started, and the handler's requests and results are relayed
	 * to the host activity.
	 */
	public static class CostCheckBeforeEngagementFragment extends TrackingFragment implements CostCheckHandler.CostCheckListener, GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {
		private EngagementInfo engagementInfo;
		private CostCheckHandler costCheckHandler;

		public static CostCheckBeforeEngagementFragment newInstance(EngagementInfo engagementInfo) {
			CostCheckBeforeEngagementFragment fragment = new CostCheckBeforeEngagementFragment();
			Bundle args = new Bundle();
			args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.edi_check_fragment, container, false);

			TextView ediCheckLabel = (TextView) view.findViewById(R.id.ediCheckLabel);

			// Relies on engagementInfo being set in onCreate, which runs before onCreateView. A
			// quick transfer shows the provider's name; otherwise the message depends on whether a
			// dependent id is present.
			if (engagementInfo.isQuickTransfer()) {
				Provider provider = engagementInfo.getProvider();
				ediCheckLabel.setText(getString(R.string.provider_now_transferring, provider.getFirstName(), provider.getLastName()));
			} else if (engagementInfo.getDependentId() != null) {
				ediCheckLabel.setText(R.string.retrieving_costs_dependent_message);
			} else {
				ediCheckLabel.setText(R.string.retrieving_costs_message);
			}

			((ProgressBar) view.findViewById(R.id.progressBar1)).setIndeterminate(true);

			final Button btnCancel = (Button) view.findViewById(R.id.btnEdiCheckCancel);
			AccessibilityHelper.applyButtonBackground(getContext(), btnCancel, R.drawable.btn_green_hi_contrast);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The button is disabled before the cancel is sent so that repeated taps do
					// not queue more cancel requests; nothing in this class enables it again.
					btnCancel.setEnabled(false);
					costCheckHandler.cancelCostCheck();
				}
			});

			return view;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
			costCheckHandler = new CostCheckHandler(engagementInfo, this);
		}

		@Override
		public void onStart() {
			super.onStart();
			costCheckHandler.startPolling();
		}

		@Override
		public void onStop() {
			costCheckHandler.stopPolling();
			super.onStop();
		}

		/**
		 * The message includes the configured support phone number. The positive button finishes
		 * the activity, whose result the caller has already set to RESULT_CANCELED.
		 */
		private void showCostErrorDialog(@NonNull final FragmentActivity activity) {
			final String csrNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
			CustomAlertDialogFragment.showSimpleDialog(activity, CostCheckBeforeEngagementActivity.ENGAGEMENT_ERROR_DIALOG_TAG, getString(R.string.retrieving_costs_error, csrNumber), new CustomAlertDialogFragment.CustomAlertDialogListener() {

				@Override
				public void onPositiveClick(final int dialogId) {
					activity.finish();
				}

				@Override
				public void onNegativeClick(final int dialogId) {
				}
			});
		}

		@Override
		public void onCheckCostFailed(final CostCheckHandler.FailureReason reason) {
			// The handler can report after the fragment is detached; in that case no result is set
			// and nothing else happens.
			final FragmentActivity activity = getActivity();
			if (activity == null) {
				LogUtil.w(CostCheckBeforeEngagementActivity.class.getName(), "Cost check failed and the parent activity is not available");
				return;
			}
			// CALCULATION_FAILED shows an error dialog before finishing, and UNKNOWN finishes at
			// once, both with RESULT_CANCELED. PRACTICE_NOT_AVAILABLE sets no result here; its
			// positive button reopens the practice list with CLEAR_TOP and finishes.
			switch (reason) {
				case CALCULATION_FAILED:
					activity.setResult(RESULT_CANCELED);
					showCostErrorDialog(activity);
					break;
				case UNKNOWN:
					activity.setResult(RESULT_CANCELED);
					activity.finish();
					break;
				case PRACTICE_NOT_AVAILABLE:
					LogUtil.w(CostCheckBeforeEngagementActivity.class.getName(), "Selected practice is no longer available.  Returning to practices list, refreshed");
					CustomAlertDialogFragment.showSimpleDialog(activity, "practiceNotAvailable", R.string.edi_practice_not_available, new CustomAlertDialogFragment.CustomAlertDialogListener() {
						@Override
						public void onPositiveClick(int id) {
							final Intent intent = ShowPracticeProvidersActivity.makeIntent(activity, null);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							activity.startActivity(intent);
							activity.finish();
						}

						@Override
						public void onNegativeClick(int id) {
							// do nothing
						}
					});
					break;
			}
		}

		@Override
		public void onCheckCostSuccess(final EngagementInfo engagementInfo) {
			this.engagementInfo = engagementInfo;
			// Assumes the host is CostCheckBeforeEngagementActivity; the activity then decides
			// when to finish.
			CostCheckBeforeEngagementActivity activity = (CostCheckBeforeEngagementActivity) getActivity();
			if (activity != null) {
				activity.checkCostSuccess(engagementInfo);
			}
		}


		@Override
		public void requestCostStatus(final EngagementInfo engagementInfo) {
			FragmentActivity activity = getActivity();
			if (activity == null) {
				LogUtil.w(CostCheckBeforeEngagementActivity.class.getName(), "Trying to request cost status but parent activity is null");
				return;
			}
			// Each call adds a new responder under the same tag. commitAllowingStateLoss lets the
			// request go out even after state has been saved, but that added responder may be lost
			// if the activity is then recreated.
			final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

			final CheckEngagementCostResponderFragment checkEngagementCostResponderFragment = CheckEngagementCostResponderFragment.newInstance(engagementInfo);
			ft.add(checkEngagementCostResponderFragment, "CheckEngagementCostResponderFragment");
			ft.commitAllowingStateLoss();
		}

		@Override
		public void sendCancelCostCheck(final EngagementInfo engagementInfo) {
			FragmentActivity activity = getActivity();
			if (activity == null) {
				LogUtil.w(CostCheckBeforeEngagementActivity.class.getName(), "Trying to cancel cost check but parent activity is null");
				return;
			}

			final FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

			final CancelEDICheckResponderFragment cancelEDICheckResponderFragment = CancelEDICheckResponderFragment.newInstance(engagementInfo);
			ft.add(cancelEDICheckResponderFragment, "CancelEDICheckResponderFragment");
			// Uses a plain commit, which throws if called after state is saved; it is reached from
			// the cancel button, normally while the screen is active.
			ft.commit();
		}

		/**
		 * Called by the host activity to pass each status reply on to the handler that issued the
		 * request.
		 */
		public void onEngagementCostStatusCheck(EngagementCostInfo engagementCostInfo) {
			costCheckHandler.onEngagementCostStatusCheck(engagementCostInfo);
		}

		@Override
		public void onAccountInfoRetrieved(Member member) {
			LogUtil.d(CostCheckBeforeEngagementActivity.class.getName(), "account info retrieved");
			Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(getActivity());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(intent);
			getActivity().finish();
		}
	}
}
