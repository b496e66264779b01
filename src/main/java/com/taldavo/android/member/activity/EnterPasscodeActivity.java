/*
 * Runs passcode login for a paired device. A nested fragment collects up to six characters in a
 * hidden text field and mirrors each one into a row of boxes with fade animations. On the sixth
 * character it adds a headless PairAccountsResponderFragment that carries the passcode. The
 * activity receives that responder's callbacks. With a stored account key it adds a
 * GetAccountInfoResponderFragment, whose result picks the next enrollment screen. Each callback
 * first ends the progress indicator that validatePasscode starts, and most error dialogs lead back
 * to a fresh passcode fragment.
 */
package com.taldavo.android.member.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.setup.ExperienceImprovedMobileEnrolledActivity;
import com.taldavo.android.member.activity.setup.ExperienceImprovedWebEnrolledActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pairedAccounts.PairedAccounts;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.PairAccountsResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.CustomAlertDialogFragment.CustomAlertDialogListener;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.Utils;

/**
 * Enter Passcode screen used for paired member apps to enter a passcode from a previously paired account.
 */
public class EnterPasscodeActivity extends BaseApplicationFragmentActivity 
		implements PairAccountsResponderFragment.OnPairedAccountsUpdatedListener,
		GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {

	private static final String LOG_TAG = EnterPasscodeActivity.class.getName();

	/**
	 * Action of the broadcast sent from onBackPressed.
	 */
	protected static final String KILL_APP = "kill";

	/**
	 * Tag under which the account info responder is added in onPairedAccountsUpdated.
	 */
	private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";

	/**
	 * Replaces whatever fills the content area with a new passcode fragment, so its text, boxes
	 * and stored length all start again from empty. commitAllowingStateLoss lets this run from
	 * dialog callbacks and onResumeFragments even after state may have been saved, but the
	 * replacement can then be lost if the activity is restored.
	 */
	private void reenterPasscode() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(android.R.id.content, EnterPasscodeActivityFragment.newInstance());
		fragmentTransaction.commitAllowingStateLoss();
		// This will toggle the displaying of the soft KB
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
	    // toggleSoftInput flips the keyboard's current state instead of forcing it shown, so the
	    // result depends on whether it was already visible.
	    imm.toggleSoftInput(0, 0);   
	}

	/**
	 * Called to indicate that the account info has been retrieved from the server.
	 */
	@Override
	public void onAccountInfoRetrieved(Member member) {
		Log.d(LOG_TAG, "onAccountInfoRetrieved Called");
		CustomIndeterminate.destroyInstance("login - account info");
		Intent intent = null;
		// An expired password leads to the mobile enrollment screen and any other member to the
		// web one. finish keeps back from returning to passcode entry.
		if (member.isPasswordExpired()) {
			intent = new Intent(this, ExperienceImprovedMobileEnrolledActivity.class);
		} else {
			intent = new Intent(this, ExperienceImprovedWebEnrolledActivity.class);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(LOG_TAG, "activityResult returned");
		// Only a cancelled result rebuilds the passcode fragment. requestCode is not checked, so
		// this holds for every activity started for a result from here.
		if (resultCode == RESULT_CANCELED) {
			reenterPasscode();
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.d(LOG_TAG, "onBackPressed Called");
		// super is not called, so back does not finish this activity; its only effect is the
		// KILL_APP broadcast.
		sendBroadcast(new Intent(KILL_APP));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "onCreate returned");
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
		// Create the passcode entry fragment
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment fragment = EnterPasscodeActivityFragment.newInstance();        
			fragmentTransaction.add(android.R.id.content, fragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onInvalidDevice() {
		// The dialog's only button sends the user to the splash screen and finishes this one, so
		// there is no path back into passcode entry.
		Log.d(LOG_TAG, "onInvalidDevice Called");
		CustomIndeterminate.destroyInstance("login - invalid device");
		CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
		params.buildOneButtonDialog(R.string.error_auth_unpaired, R.string.misc_ok, false);
		CustomAlertDialogFragment.showDialog(this, "error_invalid_device", params, new CustomAlertDialogListener() {
			@Override
			public void onPositiveClick(int buttonClicked) {
				// go back to the splash screen
				Intent intent = SplashActivity.makeIntent(EnterPasscodeActivity.this, false);
				startActivity(intent);
				finish();
			}
			@Override
			public void onNegativeClick(int buttonClicked) {
			}
		});

	}

	@Override
	public void onInvalidPin() {
		// Confirming the dialog returns the user to a new, empty passcode fragment.
		Log.d(LOG_TAG, "onInvalidPin Called");
		CustomIndeterminate.destroyInstance("login - invalid pin");
		CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
		params.buildOneButtonDialog(R.string.pinInvalid_code, R.string.misc_ok, false);
		CustomAlertDialogFragment.showDialog(this, "error_invalid_pin", params, new CustomAlertDialogListener() {
			@Override
			public void onPositiveClick(int buttonClicked) {
				reenterPasscode();
			}
			@Override
			public void onNegativeClick(int buttonClicked) {
			}
		});
	}

	@Override
	public void onPairedAccountsUpdated(PairedAccounts accounts) {
		Log.d(LOG_TAG, "onPairedAccountsUpdated Called");
		
		MemberAppData appData = MemberAppData.getInstance();
		
		// The incompatible-account dialog has no listener and does not return, so the account-key
		// check below still runs after it is shown.
		if (accounts.isHasIncompatibleAccount()) {
			CustomIndeterminate.destroyInstance("login - paired account - incompatible");
			CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
			params.buildOneButtonDialog(R.string.pinAuth_incompatibleAccounts_text, R.string.misc_ok, false);
			CustomAlertDialogFragment.showDialog(this, "error_incompatible", params, null);
		}

		isReauthenticationRequired = false;
		// With a stored key, a headless account info responder is added and its result arrives in
		// onAccountInfoRetrieved. Without one, the device id is removed and the user goes to full
		// login.
		if (appData.getAccountKey() != null) {
			String accountKey = appData.getAccountKey();
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentManager.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
			fragmentTransaction.add(GetAccountInfoResponderFragment.newInstance(accountKey), ACCOUNT_INFO_RESPONDER_TAG);
			fragmentTransaction.commit();
		} else {
			CustomIndeterminate.destroyInstance("login - paired account - no accounts");
            ((MyApplication) getApplication()).removeDeviceId();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		Log.d(LOG_TAG, "onResumeFragments called");
		// Runs on every resume of the activity's fragments, including the first one after onCreate
		// and each return from another activity. The passcode fragment is therefore replaced and
		// any partly typed passcode is dropped each time.
		reenterPasscode();
	}

	@Override
	public void onServerError(int httpStatus) {
		Log.e(LOG_TAG, "Server error httpStatus=" + httpStatus);
		CustomIndeterminate.destroyInstance("login - server error");
		String alertMessage;
		// Status 0 maps to the network-failure message and 500 has its own message. Any other
		// code, e.g. 404, gets the generic text formatted with the app name.
		if (httpStatus == 0) {
			alertMessage = getString(R.string.error_network_failure);
		}
		else if (httpStatus == 500) {
			alertMessage = getResources().getString(R.string.error_network_500);
		}
		else {
			alertMessage = Utils.formatMessage(this, getResources().getString(R.string.error_network_other), getResources().getString(R.string.app_name));
		}
		CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
		params.buildOneButtonDialog(alertMessage, R.string.misc_ok, false);
		CustomAlertDialogFragment.showDialog(this, "error_network", params, new CustomAlertDialogListener() {
			@Override
			public void onPositiveClick(int buttonClicked) {
				reenterPasscode();
			}
			@Override
			public void onNegativeClick(int buttonClicked) {
			}
		});
	}

	@Override
	public void onVersionIncompatible() {
		CustomIndeterminate.destroyInstance("login - version incompat");
		CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
		// Reuses the incompatible-accounts text; confirming returns to a fresh passcode fragment.
		params.buildOneButtonDialog(R.string.pinAuth_incompatibleAccounts_text, R.string.misc_ok, false);
		CustomAlertDialogFragment.showDialog(this, "error_version_incompatible", params, new CustomAlertDialogListener() {
			@Override
			public void onPositiveClick(int buttonClicked) {
				reenterPasscode();
			}
			@Override
			public void onNegativeClick(int buttonClicked) {
			}
		});
	}

	/**
	 * Accepts the user passcode entry.
	 */
	public static class EnterPasscodeActivityFragment extends TrackingFragment {
		/**
		 * Tag used by validatePasscode to find and replace an earlier pair-accounts responder.
		 */
		private static final String PAIR_ACCOUNTS_RESPONDER_FRAGMENT = "PairAccountsResponderFragment";
		
		/**
		 * Full text of the hidden field, copied in afterTextChanged and passed to the responder in
		 * validatePasscode.
		 */
		private String passcode = "";
		/**
		 * Length seen on the previous onTextChanged; the next call compares against it to tell
		 * typing from deleting.
		 */
		private int oldPasscodeLength = 0;
		private Animation animationFadeIn = null;
		private Animation animationFadeOut = null;
		
		static EnterPasscodeActivityFragment newInstance() {
			return new EnterPasscodeActivityFragment();
		}
		
		private EditText passcodeView;

		/**
		 * Each of the six positions has an _empty view that holds the typed character and a
		 * _filled view whose visibility marks the position as used.
		 */
		LinearLayout passcodeBoxes = null;
		TextView box1_empty = null;
		TextView box1_filled = null;
		TextView box2_empty = null;
		TextView box2_filled = null;
		TextView box3_empty = null;
		TextView box3_filled = null;
		TextView box4_empty = null;
		TextView box4_filled = null;
		TextView box5_empty = null;
		TextView box5_filled = null;
		TextView box6_empty = null;
		TextView box6_filled = null;
	
		@Override
		public void onCreate(Bundle super_savedInstanceState) {
			super.onCreate(super_savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflate the layout
			View v = inflater.inflate(R.layout.enter_passcode, container, false);
			
			// Load fade animations
			animationFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
			animationFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

			// Find passcode entry TextViews
			box1_empty = (TextView)v.findViewById(R.id.box1_empty);
			box1_filled = (TextView)v.findViewById(R.id.box1_filled);
			box2_empty = (TextView)v.findViewById(R.id.box2_empty);
			box2_filled = (TextView)v.findViewById(R.id.box2_filled);
			box3_empty = (TextView)v.findViewById(R.id.box3_empty);
			box3_filled = (TextView)v.findViewById(R.id.box3_filled);
			box4_empty = (TextView)v.findViewById(R.id.box4_empty);
			box4_filled = (TextView)v.findViewById(R.id.box4_filled);
			box5_empty = (TextView)v.findViewById(R.id.box5_empty);
			box5_filled = (TextView)v.findViewById(R.id.box5_filled);
			box6_empty = (TextView)v.findViewById(R.id.box6_empty);
			box6_filled = (TextView)v.findViewById(R.id.box6_filled);

			// Handle user tapping on forgot passcode.
			TextView forgotLink = (TextView)v.findViewById(R.id.forgot_link);
			// OR-ing keeps the existing paint flags and adds the underline.
			forgotLink.setPaintFlags(forgotLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			forgotLink.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					((MyApplication)getActivity().getApplication()).removeDeviceId();
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			});

			// Handle touching passcode boxes.
			passcodeBoxes = (LinearLayout) v.findViewById(R.id.passcode_boxes);
			passcodeView = (EditText)v.findViewById(R.id.passcode);
			return v;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// Tapping the box row toggles the keyboard and takes focus off the hidden field.
			passcodeBoxes.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	// This will toggle the displaying of the soft KB
				    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);  
				    imm.toggleSoftInput(0, 0);  

				    passcodeView.clearFocus();
			    }
			});

			passcodeView.addTextChangedListener(passcodeEntryWatcher);
			
			// Focus goes to the hidden field so that typing feeds the watcher.
			passcodeView.requestFocus();	
		}

		/**
		 * onTextChanged updates the box at the new length. afterTextChanged then records the text
		 * and submits it when it reaches exactly six characters.
		 */
		private final TextWatcher passcodeEntryWatcher = new TextWatcher() {
			public void afterTextChanged(Editable s) {
				passcode = s.toString();
				// Only a length of exactly six submits, so a seventh character does not trigger a
				// second request.
				if (s.length()==6) {
					validatePasscode();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int currentPasscodeLength = s.length();
				// Comparing with the previous length tells a typed character from a deletion. For
				// example, going from 3 to 4 runs case 4 and shows the fourth character in box 4,
				// while going from 4 back to 3 runs case 3 and clears box 4. Only that one box is
				// touched, so the logic expects the text to change by one character at a time.
				boolean entering = (currentPasscodeLength > oldPasscodeLength); // otherwise deleting
				switch (currentPasscodeLength) {
				case 0:
					if (!entering) {
						// clear #1
						box1_empty.setText("");
						box1_filled.setVisibility(View.GONE);
						box1_filled.startAnimation(animationFadeOut);
					}
					break;
				case 1:
					if (entering) {
						box1_empty.setText(s);
						box1_filled.setVisibility(View.VISIBLE);
						box1_filled.startAnimation(animationFadeIn);
					} else {
						box2_empty.setText("");
						box2_filled.setVisibility(View.GONE);
						box2_filled.startAnimation(animationFadeOut);
					}
					break;
				case 2:
					if (entering) {
						// Stops the previous box's fade-in if it is still running before the next
						// box animates.
						box1_filled.clearAnimation();
						// subSequence takes only the last character, which belongs to this box.
						box2_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
						box2_filled.setVisibility(View.VISIBLE);
						box2_filled.startAnimation(animationFadeIn);
					} else {
						box3_empty.setText("");
						box3_filled.setVisibility(View.GONE);
						box3_filled.startAnimation(animationFadeOut);
					}
					break;
				case 3:
					if (entering) {
						box2_filled.clearAnimation();
						box3_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
						box3_filled.setVisibility(View.VISIBLE);
						box3_filled.startAnimation(animationFadeIn);
					} else {
						box4_empty.setText("");
						box4_filled.setVisibility(View.GONE);
						box4_filled.startAnimation(animationFadeOut);
					}
					break;
				case 4:
					if (entering) {
						box3_filled.clearAnimation();
						box4_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
						box4_filled.setVisibility(View.VISIBLE);
						box4_filled.startAnimation(animationFadeIn);
					} else {
						box5_empty.setText("");
						box5_filled.setVisibility(View.GONE);
						box5_filled.startAnimation(animationFadeOut);
					}
					break;
				case 5:
					if (entering) {
						box4_filled.clearAnimation();
						box5_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
						box5_filled.setVisibility(View.VISIBLE);
						box5_filled.startAnimation(animationFadeIn);
					} else {
						box6_empty.setText("");
						box6_filled.setVisibility(View.GONE);
						box6_filled.startAnimation(animationFadeOut);
					}
					break;
				case 6:
					if (entering) {
						box5_filled.clearAnimation();
						box6_empty.setText(s.subSequence(currentPasscodeLength-1, currentPasscodeLength));
						box6_filled.setVisibility(View.VISIBLE);
						box6_filled.startAnimation(animationFadeIn);
						// The sixth box's fade-in is cleared right after it starts.
						box6_filled.clearAnimation();
					}
					break;
				// On a seventh character every box is emptied and hidden, but the text in the
				// field is left unchanged.
				case 7:
					// clear passcode
					box1_empty.setText("");
					box2_empty.setText("");
					box3_empty.setText("");
					box4_empty.setText("");
					box5_empty.setText("");
					box6_empty.setText("");
					box1_filled.setVisibility(View.GONE);
					box2_filled.setVisibility(View.GONE);
					box3_filled.setVisibility(View.GONE);
					box4_filled.setVisibility(View.GONE);
					box5_filled.setVisibility(View.GONE);
					box6_filled.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				// Stored after the switch so that the next call compares against this length.
				oldPasscodeLength = currentPasscodeLength;
			}
		};

		/**
		 * Shows the progress indicator, then removes any earlier pair-accounts responder and adds
		 * one built from passcode in a single transaction, so only one stays attached. The
		 * activity's listener callbacks end the indicator. commitAllowingStateLoss lets this run
		 * from the text watcher whatever the saved-state status.
		 */
		public void validatePasscode() {
			CustomIndeterminate.initInstance(getActivity(), this);
	  		FragmentManager fragmentManager = getFragmentManager();
	  		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	  		
			// remove the current responder fragment, if it exists
	  		Fragment fragment = fragmentManager.findFragmentByTag(PAIR_ACCOUNTS_RESPONDER_FRAGMENT);
	  		if (fragment != null) {
	  			fragmentTransaction.remove(fragment);
	  		}
	  		
	  		// add the new responder fragment
			fragment = PairAccountsResponderFragment.newInstance(passcode);
			fragmentTransaction.add(fragment, PAIR_ACCOUNTS_RESPONDER_FRAGMENT);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}
}
