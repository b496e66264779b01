/*
 * Drives new-member account creation: a headless address-fetch fragment runs first, and when it
 * reports back the activity adds the form fragment and the health plan fragment. The form fragment
 * works directly on the activity's own layout. It checks every field in a fixed order, fills a
 * NewAccount and hands it to a MemberEnrollmentResponderFragment. The activity receives the
 * enrollment callbacks and routes each outcome to a dialog, another screen, or an eligibility
 * check or best-effort screen started for a result. After a successful enrollment it fetches the
 * account info, optionally sends the accessibility setting to the server, and then moves on to the
 * appointment check screen and finishes.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentActivity;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.enrollment.EnrolledAccount;
import com.taldavo.android.member.entities.enrollment.NewAccount;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.HealthPlanCardImageResponderFragment;
import com.taldavo.android.member.fragment.MemberEnrollmentResponderFragment;
import com.taldavo.android.member.fragment.UpdateMemberResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CountryStateSpinnerHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.GenderSupportHelper;
import com.taldavo.android.member.util.GroupKeyHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PasswordHintHelper;
import com.taldavo.android.member.util.PasswordTextWatcher;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity that is responsible for hosting the TellUsAboutYourselfFragment. This fragment
 * collects information from the user in order to create an account.
 */
public class TellUsAboutYourselfActivity extends BaseApplicationFragmentActivity
		implements FetchAddressResponderFragment.FetchAddressListener,
		HealthPlanCardImageResponderFragment.OnHealthPlanCardImageRetrievedListener,
		UpdateMemberResponderFragment.onUpdateMemberListener,
		HealthPlanFragment.OnHealthPlanListener,
		MemberEnrollmentResponderFragment.OnMemberEnrollmentListener,
		GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {

	/**
	 * Request codes for the two screens started for a result. onActivityResult stores the code,
	 * and onPostResume compares it against these values to decide how to continue the enrollment.
	 */
	private static final Integer CHECK_ELIGIBILITY = Integer.valueOf(1);
	private static final Integer ERROR_BEST_EFFORT = Integer.valueOf(2);

	private static final String LOG_TAG = TellUsAboutYourselfActivity.class.getName();

	/**
	 * Extra keys used both when starting the eligibility screens and when reading their result
	 * data in onPostResume, so the returned intent must carry its extras under these same names.
	 */
	private static final String NEW_ACCOUNT = "newAccount";
	private static final String EMAIL_IN_USE_DIALOG_TAG = "EmailInUseDialog";
	private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";
	/**
	 * Fragment tags. Each responder tag names the single live instance of that responder: callers
	 * remove whatever is under the tag before adding a new one.
	 */
	private static final String MEMBER_ENROLLMENT_RESPONDER_TAG = "MemberEnrollmentResponderFragment";
	private static final String HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG = "HealthPlanCardImageResponderFragment";
	private static final String GOVERNMENT_ID_REQUIRED_DIALOG_TAG = "GovernmentIdRequiredDialog";
	private static final String GOVERNMENT_ID_OPTIONAL_DIALOG_TAG = "GovernmentIdOptionalDialog";
	private static final String ENROLLMENT_ERROR_DIALOG_TAG = "EnrollmentErrorDialog";
	private static final String STATE_ERROR_DIALOG_TAG = "StateErrorDialog";
	private static final String MEMBER_UNDERAGE_DEPENDENT_FEATURE_DIALOG_TAG = "MemberUnderageDependentFeatureDialog";
	private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";
	private static final String UPDATE_MEMBER_RESPONDER_TAG = "UpdateMemberResponder";
	private static final String TERMS_OF_USE_DIALOG_TAG = "TermsOfUseDialog";
	private static final String GROUP_KEYS_DIALOG_TAG = "GroupKeysDialog";
	private static final String ELIGIBILITY_INFO_ERROR_DIALOG_TAG = "EligibilityInfoErrorDialog";

	/**
	 * Bundle keys for the form fragment's own instance state: a date picked but not yet confirmed,
	 * the group key texts, and the index of the focused group key field.
	 */
	private static final String TEMP_DOB = "tempDob";
	private static final String TEMP_SERVICEKEY = "tempServiceKey";
	private static final String TEMP_SERVICEKEYINDEX = "tempServiceKeyIndex";

	/**
	 * Holds a successful activity result until onPostResume acts on it. Both fields are cleared
	 * there after a single use.
	 */
	private Intent activityResultData;
	private Integer activityResult;

	/**
	 * Sets the content view before anything else, because the form fragment looks up its widgets
	 * in this activity's layout instead of inflating its own.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(LOG_TAG, "onCreate returned");
		// No reauthentication is required on this screen.
		isReauthenticationRequired = false;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
		setContentView(R.layout.tell_us_about_yourself);
		// Only on first creation. After recreation the fragment manager restores the address
		// responder itself, so adding it again would create a second instance.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(new FetchAddressResponderFragment(), "FetchAdressResponder");
			transaction.commit();
		}
	}

	@Override
	protected void onPostResume() {
		// Fragment transactions for a returned result are committed here, after the activity has
		// resumed, and not in onActivityResult, which runs before resume. The constant sits on the
		// left of equals, so a null activityResult simply matches neither branch.
		super.onPostResume();
		LogUtil.d(LOG_TAG, "onPostResume called");
		if (CHECK_ELIGIBILITY.equals(activityResult)) {
			EligibilityRequest eligibilityRequest = activityResultData
					.getParcelableExtra(ELIGIBILITY_REQUEST);
			NewAccount newAccount = activityResultData.getParcelableExtra(NEW_ACCOUNT);
			FragmentManager fmgr = getSupportFragmentManager();
			FragmentTransaction transaction = fmgr.beginTransaction();
			Fragment fragment = fmgr.findFragmentByTag(MEMBER_ENROLLMENT_RESPONDER_TAG);
			if (fragment != null) {
				transaction.remove(fragment);
			}

			// Starts a second enrollment attempt for the same NewAccount, tied to the eligibility
			// request id returned by the check screen. Any earlier enrollment responder is removed
			// first so only one stays under the tag.
			transaction.add(MemberEnrollmentResponderFragment.newInstance(newAccount,
					eligibilityRequest.getEligibilityRequestId()), MEMBER_ENROLLMENT_RESPONDER_TAG);
			transaction.commit();
			
		} else if (ERROR_BEST_EFFORT.equals(activityResult)) {
			fetchAccountInfo();
		}
		// Resets the stored result so a later resume does not replay it. The value 0 matches
		// neither request code.
		activityResult = 0;
		activityResultData = null;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results other than RESULT_OK are dropped. For example, if the user backs out of the
		// eligibility check screen, nothing happens on resume.
		if (resultCode == RESULT_OK) {
			LogUtil.d(LOG_TAG, "on activity result called");
			activityResult = requestCode;
			activityResultData = data;
		}
	}

	/**
	 * Final step of the flow. CLEAR_TOP clears any activities above an existing
	 * CheckForAppointmentActivity in the task, and finish removes this screen so Back cannot
	 * return to the completed form.
	 */
	private void startNextActivity() {
		Intent nextIntent = new Intent(TellUsAboutYourselfActivity.this,
				CheckForAppointmentActivity.class);
		nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(nextIntent);
		finish();

	}

	/**
	 * Enrollments were successful, before we send the user to the next activity, we do one more
	 * remote call to send the user's access mode to the server
	 */
	public void setAccessibilityMode() {
		// A null result is treated as "no accessibility setting to report": no update request is
		// sent and the flow goes straight to the next screen. Otherwise the enabled or disabled
		// flag is sent, and the update callbacks then call startNextActivity.
		Boolean isAccessibilityEnabled = AccessibilityHelper
				.isAccessibilityEnabled(TellUsAboutYourselfActivity.this);
		if (isAccessibilityEnabled == null) {
			startNextActivity();
		} else {
			FragmentManager fmgr = getSupportFragmentManager();
			FragmentTransaction transaction = fmgr.beginTransaction();
			// Removes the finished account-info responder before adding the update responder. The
			// two null arguments mean only the accessibility flag is passed to the update request.
			Fragment f = fmgr.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
			if (f != null) {
				transaction.remove(f);
			}
			UpdateMemberResponderFragment fragment = UpdateMemberResponderFragment.newInstance(
					null, null, isAccessibilityEnabled);
			transaction.add(fragment, UPDATE_MEMBER_RESPONDER_TAG);
			transaction.commit();
		}
	}

	/**
	 * Called by the card image responder once the image is loaded. It opens a screen that shows
	 * the base64 image text.
	 */
	@Override
	public void onHealthPlanCardImageRetrieved(final String base64Image) {
		LogUtil.d(LOG_TAG, "onHealthPlanCardImageRetrieved Called");
		Intent intent = HealthPlanCardImageActivity.makeIntent(TellUsAboutYourselfActivity.this,
				base64Image);
		startActivity(intent);
	}

	/**
	 * Fires when the health plan fragment asks for a carrier's card image. Any earlier image
	 * responder is replaced by a new one for the given carrier key.
	 */
	@Override
	public void onHealthPlanInfoClicked(final String carrierKey) {
		FragmentManager fmgr = getSupportFragmentManager();
		FragmentTransaction transaction = fmgr.beginTransaction();
		Fragment f = fmgr.findFragmentByTag(HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
		if (f != null) {
			transaction.remove(f);
		}
		transaction.add(HealthPlanCardImageResponderFragment.newInstance(carrierKey),
				HEALTH_PLAN_CARD_IMAGE_RESPONDER_TAG);
		transaction.commit();
	}

	/**
	 * Handles enrollment replies where the details matched an existing record. An email already in
	 * use is shown in place and counted as a failure. Every other reason opens a screen for the
	 * kind of match.
	 */
	@Override
	public void onMemberEnrollmentAccountMatched(final RestClientEnrollmentError restClientError) {
		LogUtil.d(LOG_TAG, "onMemberEnrollmentAccountMatched Called");
		RestClientErrorReason errorReason = restClientError.getOlcError();
		String membershipLevel = restClientError.getMembershipLevel();
		if (errorReason == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
			CustomAlertDialogFragment.showSimpleDialog(TellUsAboutYourselfActivity.this,
					EMAIL_IN_USE_DIALOG_TAG, R.string.enrollment_validation_emailInUse);
			// Track enrollment failure event
			trackEnrollmentFailure();
		} else {
			Intent intent;
			// The branches are checked in order. VALIDATION_MEMBER_ENROLLED opens the
			// mobile-enrolled screen only when the membership level is exactly "MOBILE_ENROLLED".
			// Enrolled at any other level, or any reason not listed, falls through to the
			// web-enrolled screen.
			if (errorReason == RestClientErrorReason.VALIDATION_PARTIAL_MATCH_FOUND) {
				intent = new Intent(this, PartialMatchActivity.class);
			} else if (errorReason == RestClientErrorReason.VALIDATION_MULTIPLE_MATCHES_FOUND) {
				intent = new Intent(this, MultipleMatchActivity.class);
			} else if (errorReason == RestClientErrorReason.VALIDATION_MEMBER_ENROLLED
					&& membershipLevel.equals("MOBILE_ENROLLED")) {
				intent = new Intent(this, ExistingAccountMobileEnrolledActivity.class);
			} else {
				intent = new Intent(this, ExistingAccountWebEnrolledActivity.class);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onMemberEnrollmentCreated(final NewAccount newAccount,
			final EnrolledAccount enrolledAccount) {
		LogUtil.d(LOG_TAG, "onMemberEnrollmentCreated Called");

		// The server reports the eligibility error as a string that is turned into an enum
		// constant. A name the enum does not define makes valueOf throw, so the error is logged
		// and left null, and the flow continues as if there were no error.
		RestClientErrorReason eligibilityError = null;
		try {
			eligibilityError = enrolledAccount.getEligibilityError() != null
					? RestClientErrorReason.valueOf(enrolledAccount.getEligibilityError()) : null;
		} catch (IllegalArgumentException e) {
			LogUtil.d(LOG_TAG, "unknown eligibility error : " + enrolledAccount.getEligibilityError());
		}
		// For example, "VALIDATION_ELIG_EXCEPTION" opens the best-effort screen for a result with
		// request code 2. When that screen returns OK, onPostResume calls fetchAccountInfo. A null
		// or unknown error goes straight to fetchAccountInfo.
		if (eligibilityError == RestClientErrorReason.VALIDATION_ELIG_EXCEPTION) {
			Intent intent = new Intent(this, EDIHealthPlanErrorBestEffortActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(NEW_ACCOUNT, newAccount);
			startActivityForResult(intent,ERROR_BEST_EFFORT);
		} else {
			fetchAccountInfo();
		}
	}

	@Override
	public void onMemberEnrollmentError(final NewAccount newAccount,
			final RestClientEnrollmentError restClientError) {
		// Every enrollment error is counted as a failure first. The status code then chooses a
		// single response: a dialog, another screen, field-level hints, or the generic enrollment
		// error dialog.
		LogUtil.d(LOG_TAG, "onMemberEnrollmentError Called");
		// Track enrollment failure event
		trackEnrollmentFailure();
		RestClientErrorReason statusCode = restClientError.getOlcError();
		if (statusCode == RestClientErrorReason.VALIDATION_BAD_ELIG_INFO) {
			// Bad eligibility data
			showEligibilityDataErrorDialog(newAccount);
		} else if (statusCode == RestClientErrorReason.AUTH_DTC_NOT_ALLOWED) {
			Intent intent = new Intent(this, AccountNotFoundBecauseNoDTCActivity.class);
			startActivity(intent);
		} else if (statusCode == RestClientErrorReason.VALIDATION_HP_FEED_CONTROLLED) {
			Intent intent = new Intent(this, EDIHealthPlanFeedControlledActivity.class);
			startActivity(intent);
		} else if (statusCode == RestClientErrorReason.VALIDATION_MEMBER_UNDERAGE) {
			// The server message is merged into the local under-age text through
			// Utils.formatMessage, so the dialog shows both.
			String messageText = restClientError.getMessage();
			String errorMessage = TellUsAboutYourselfActivity.this.getString(R.string.tell_us_about_yourself_dob_under_age_error_dependents_text);
			String message = Utils.formatMessage(this, errorMessage, messageText);
			CustomAlertDialogFragment.showSimpleDialog(this,
					MEMBER_UNDERAGE_DEPENDENT_FEATURE_DIALOG_TAG, message);
		} else if (statusCode == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
			CustomAlertDialogFragment.showSimpleDialog(TellUsAboutYourselfActivity.this,
					EMAIL_IN_USE_DIALOG_TAG, R.string.enrollment_validation_emailInUse);
		} else if (statusCode == RestClientErrorReason.VALIDATION_ENROLLMENT_ERROR) {
			// Shows the server's message when it has text. An empty or null message falls back to
			// the generic enrollment error string.
			CustomAlertDialogFragment.showSimpleDialog(TellUsAboutYourselfActivity.this,
					ENROLLMENT_ERROR_DIALOG_TAG, TextUtils.isEmpty(restClientError.getMessage())
							? getString(R.string.tell_us_about_yourself_enrollment_error) : restClientError.getMessage());
		} else if (restClientError.getOlcError() == RestClientErrorReason.VALIDATION_BAD_PASSWORD) {
			// bad password
			TellUsAboutYourselfFragment frag = (TellUsAboutYourselfFragment) getSupportFragmentManager()
					.findFragmentByTag("AboutYouFragment");
			// The form fragment is found by the tag that onFetchAddressDone gave it. If it is not
			// present, the rejected password gets no highlighted hints.
			if (frag != null) {
				frag.reInitializePasswordHints(newAccount.getPassword());
			}
		} else if (restClientError.getOlcError() == RestClientErrorReason.VALIDATION_BAD_GROUP_KEY) {
			// bad group keys
			ViewGroup groupKeysView = findViewById(R.id.tell_us_about_yourself_group_keys);
			// Passes the rejected keys from the error to the helper together with the container of
			// group key fields, so the helper can mark the matching fields.
			GroupKeyHelper.handleBadGroupKeys(this, groupKeysView, restClientError.getBadGroupKeys());
		} else {
			CustomAlertDialogFragment.showSimpleDialog(TellUsAboutYourselfActivity.this,
					ENROLLMENT_ERROR_DIALOG_TAG, R.string.tell_us_about_yourself_enrollment_error);
		}
	}

	/**
	 * Bad eligibility data was reported during create account.
	 */
	private void showEligibilityDataErrorDialog(final NewAccount newAccountInfo) {
		// The customer service number comes from the installation configuration. It is placed into
		// an HTML-formatted message, which is then turned into plain text for the two-button
		// dialog.
		String csrPhoneNumber = MemberAppData.getInstance().getInstallationConfiguration()
				.getCsrPhoneNumber();
		String message = getString(R.string.edi_error_eligibility_info, csrPhoneNumber);
		CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
		params.buildTwoButtonDialog(Utils.fromHtml(message).toString(), R.string.misc_confirm_info,
				R.string.misc_skip, false);
		CustomAlertDialogFragment.showDialog(this, ELIGIBILITY_INFO_ERROR_DIALOG_TAG, params,
				new CustomAlertDialogFragment.CustomAlertDialogListener() {
					// Confirming leaves the form as it is, so the user can correct the eligibility
					// details and submit again.
					@Override
					public void onPositiveClick(final int buttonClicked) {
						// No-op
					}

					@Override
					public void onNegativeClick(final int buttonClicked) {
						// Skipping resends the same account object in a new enrollment responder,
						// built with a second argument of true. Any earlier responder is removed
						// first so only one request stays under the tag.
						FragmentManager fmgr = getSupportFragmentManager();
						FragmentTransaction transaction = fmgr.beginTransaction();
						Fragment fragment = fmgr.findFragmentByTag(MEMBER_ENROLLMENT_RESPONDER_TAG);
						if (fragment != null) {
							transaction.remove(fragment);
						}
						// Resend the same account info.
						transaction.add(
								MemberEnrollmentResponderFragment.newInstance(newAccountInfo, true),
								MEMBER_ENROLLMENT_RESPONDER_TAG);
						transaction.commit();
					}
				});
	}

	@Override
	public void onMemberEnrollmentPerformEligibilityCheck(final NewAccount newAccountInfo,
			final EligibilityRequest eligibilityRequestData) {
		// Opens the eligibility check screen for a result with request code 1, passing both the
		// account and the request. On an OK result, onPostResume starts the enrollment again with
		// the request id.
		LogUtil.d(LOG_TAG, "onMemberEnrollmentPerformEligibilityCheck Called");
		Intent intent = new Intent(this, EDICheckActivity.class);
		intent.putExtra(ELIGIBILITY_REQUEST, eligibilityRequestData);
		intent.putExtra(NEW_ACCOUNT, newAccountInfo);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, CHECK_ELIGIBILITY);
	}

	/**
	 * Static because it uses only the app-wide data singleton. When no tracker collection is set
	 * up, the failure is simply not recorded.
	 */
	private static void trackEnrollmentFailure() {
		MemberAppData appData = MemberAppData.getInstance();
		EventTrackerCollection eventTrackers = appData.getEventTrackerCollection();
		if (eventTrackers != null) {
			eventTrackers.trackEnrollmentFailure();
		}
	}

	@Override
	public void onFetchAddressDone() {
		// Find the AboutYou fragment - create it if it doesn't exist
		FragmentManager manager = getSupportFragmentManager();
		// The form fragment is found by tag and the health plan fragment by its container id,
		// matching how each is added below.
		Fragment frag = manager.findFragmentByTag("AboutYouFragment");
		Fragment f = manager.findFragmentById(R.id.health_plan_fragment);

		FragmentTransaction trans = manager.beginTransaction();
		// Each fragment is added only if it is missing, so a repeated call does not create
		// duplicates. The form fragment is added without a container: it has no view of its own
		// and works on the activity's layout.
		if (frag == null) {
			frag = TellUsAboutYourselfFragment.newInstance();
			trans.add(frag, "AboutYouFragment");
		}

		if (f == null) {
			// Create the health plan fragment.
			f = HealthPlanFragment.newInstance(null, false);
			trans.add(R.id.health_plan_fragment, f);
		}
		trans.commit();
	}

	@Override
	public void onUpdateMemberResponse() {
		startNextActivity();
		if (AccessibilityHelper.isAccessibilityModeSet(getBaseContext())) {
			MemberAppData appData = MemberAppData.getInstance();
			EventTrackerCollection eventTrackers = appData.getEventTrackerCollection();
			if (eventTrackers != null) {
				eventTrackers
						.trackAccessibilitySupport(AccessibilityHelper
								.isAccessibilityEnabled(getBaseContext()));
			}
		}
	}

	@Override
	public void onUpdateMemberResponseError() {
		startNextActivity();
	}

	/**
	 * Form logic for the screen. It binds widgets in the host activity's layout, attaches
	 * validators on field blur while started, and on Done runs the full check before building and
	 * submitting the NewAccount.
	 */
	public static class TellUsAboutYourselfFragment extends TrackingFragment implements
			CountryStateSpinnerHelper.OnCountryStateSelectedListener {
        /**
         * Bundle keys for the two state spinner positions. init reads them back and uses a saved
         * position in place of the geolocation default when it is above -1.
         */
        private static final String SAVE_STATE_SELECTION_INDEX = "state_selection_index";
        private static final String SAVE_STATEADDRESS_SELECTION_INDEX = "stateaddress_selection_index";
		/**
		 * Intrinsic height of the banner image, used as the scroll offset that brings the first
		 * name field to the top. It stays 0 when the layout has no banner.
		 */
		private int bannerHeight;
		private ScrollView scrollView;
		private Button doneBtn;

		private LinearLayout emailForm;
		private View emailLabel;
		private EditText emailText;
		private View emailConfirmLabel;
		private EditText emailConfirmText;

		private LinearLayout addressForm;
		private View address1Label;
		private EditText address1Text;
		private View address2Label;
		private EditText address2Text;
		private View cityLabel;
		private EditText cityText;
		private View zipCodeLabel;
		private EditText zipCodeText;

		private LinearLayout optionalForm;
		private View requiredFieldText;

		private View firstNameLabel;
		private EditText firstNameText;
		private View lastNameLabel;
		private EditText lastNameText;
		private View middleInitialLabel;
		private EditText middleInitialText;
		private View dateOfBirthLabel;
		private EditText dateOfBirthText;
		private View passwordLabel;
		private EditText passwordText;
		private View healthPlanView;
		private View passwordHints;

		private Spinner locationCountrySpinner;
		private View locationCountrySpinnerLabel;
		private Spinner locationStateSpinner;
		private View locationStateSpinnerLabel;
		private Spinner addressCountrySpinner;
		private View addressCountrySpinnerLabel;
		private Spinner addressStateSpinner;
		private View addressStateSpinnerLabel;

		// Terms of Use
		private CheckBox touCheckBox;
		private ImageView touInfoIcon;

		/**
		 * Locale date format used to show the confirmed date of birth in the text field. The value
		 * sent to the server uses a fixed pattern in createAccount.
		 */
		private DateFormat dobFormat = null;
		/**
		 * A date moved to in the picker but not yet confirmed. It is saved across rotation and
		 * preferred as the picker's start date, and confirming the date clears it.
		 */
		private Calendar tempDob = null;
		/**
		 * Confirmed date of birth. It is set by the picker, or parsed from the field text by
		 * validateNewAccountInfo when it is still null.
		 */
		private Calendar dateOfBirth;

		private PhoneNumberFormatter phoneFormatter;
		/**
		 * Set only when validatePhoneNumber succeeds, and read by createAccount, so it depends on
		 * inputValid having run first.
		 */
		private String normalizedPhoneNumber;

		// group keys
		private RelativeLayout groupKeysLayout;
		private LinearLayout groupKeys;
		private ImageView groupKeysIcon;
		/**
		 * Group key texts and the focused field index saved across recreation.
		 * displayOptionalEnrollmentFields rebuilds the fields from them, and -1 means no field
		 * gets focus.
		 */
		private String[] userGroupKeys = null;
		private int groupKeyIndex = -1;

		// phone number
		private View phoneNumberLabel;
		private EditText phoneNumberText;

		// Government Id
		private int governmentIdLength;
		/**
		 * Set only by a successful validateGovernmentId and sent in createAccount.
		 */
		private String governmentId;
		private View governmentIdRequiredLabel;
		private EditText governmentIdRequiredText;
		private View governmentIdOptionalLabel;
		private EditText governmentIdOptionalText;
		private View governmentIdRequiredLayout;
		private View governmentIdOptionalLayout;
		private ImageView governmentIdRequiredIcon;
		private ImageView governmentIdOptionalIcon;

		/**
		 * Health plan fragment that sits in the activity's health_plan_fragment container. It is
		 * looked up again in onStart because it is added in the same transaction as this fragment.
		 */
		private HealthPlanFragment fragment;

		/**
		 * A single account object is created in onCreate and kept with the retained instance.
		 * createAccount overwrites its fields on every submission.
		 */
		private NewAccount newAccount;
		private InstallationConfiguration installationConfig;
		/**
		 * Location and address country/state spinner helpers and the gender helper, all created in
		 * init. The address helper stays null when the address form is disabled.
		 */
		CountryStateSpinnerHelper spinnerHelper = null;
		CountryStateSpinnerHelper addressSpinnerHelper = null;
		GenderSupportHelper genderSupportHelper = null;

		static TellUsAboutYourselfFragment newInstance() {
			return new TellUsAboutYourselfFragment();
		}

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			setRetainInstance(true);
			newAccount = new NewAccount();
			installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
			governmentIdLength = installationConfig.getGovernmentIdLength();
			phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(
					Utils.getSupportedLocale(getContext()));
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
				final Bundle savedInstanceState) {
			// Widgets are found through the activity's views rather than an inflated layout. This
			// works only because the activity set its content view before adding this fragment.
			fragment = (HealthPlanFragment) getFragmentManager().findFragmentById(
					R.id.health_plan_fragment);

			// Find other widgets
			scrollView = (ScrollView) getActivity().findViewById(
					R.id.tell_us_about_yourself_scrollview);
			// getDrawable can be null if the ImageView has no image, and the intrinsic height is
			// -1 for drawables without a fixed size.
			ImageView banner = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_banner);
			if (banner != null) {
				bannerHeight = banner.getDrawable().getIntrinsicHeight();
			}

			// Health plan
			healthPlanView = scrollView.findViewById(R.id.health_plan_fragment);

			// Optional account info
			optionalForm = (LinearLayout) scrollView.findViewById(R.id.tell_us_about_yourself_optional_form);

			// Find the * required fields text
			requiredFieldText = scrollView.findViewById(R.id.required_field_text);

			// Find required form fields
			firstNameLabel = scrollView.findViewById(R.id.tell_us_about_yourself_first_name_label);
			firstNameText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_first_name);
			middleInitialLabel = scrollView.findViewById(R.id.tell_us_about_yourself_middle_initial_label);
			middleInitialText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_middle_initial);
			lastNameLabel = scrollView.findViewById(R.id.tell_us_about_yourself_last_name_label);
			lastNameText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_last_name);
			dateOfBirthLabel = scrollView.findViewById(R.id.tell_us_about_yourself_dob_label);
			dateOfBirthText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_dob);

			// Find email form
			emailForm = (LinearLayout) scrollView.findViewById(R.id.tell_us_about_yourself_email_form);
			emailLabel = scrollView.findViewById(R.id.tell_us_about_yourself_email_label);
			emailText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_email);
			emailConfirmLabel = scrollView.findViewById(R.id.tell_us_about_yourself_email_reentry_label);
			emailConfirmText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_email_reentry);
			passwordText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_password);
			passwordLabel = scrollView.findViewById(R.id.tell_us_about_yourself_password_label);

			// Find location form fields
			locationStateSpinner = (Spinner) scrollView.findViewById(R.id.tell_us_about_yourself_location_state_view_filter);
			locationCountrySpinner = (Spinner) scrollView.findViewById(R.id.tell_us_about_yourself_location_country_view_filter);

			// Find Done button
			doneBtn = (Button) scrollView.findViewById(R.id.tell_us_about_yourself_btnDone);

			// Address form fields
			addressForm = (LinearLayout) scrollView.findViewById(R.id.tell_us_about_yourself_address_form);
			address1Label = scrollView.findViewById(R.id.tell_us_about_yourself_address1_label);
			address1Text = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_address1);
			address2Label = scrollView.findViewById(R.id.tell_us_about_yourself_address2_label);
			address2Text = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_address2);
			cityLabel = scrollView.findViewById(R.id.tell_us_about_yourself_city_label);
			cityText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_city);
			addressStateSpinner = (Spinner) scrollView.findViewById(R.id.tell_us_about_yourself_address_state_filter);
			addressCountrySpinner = (Spinner) scrollView.findViewById(R.id.tell_us_about_yourself_address_country_filter);
			zipCodeLabel = scrollView.findViewById(R.id.tell_us_about_yourself_zip_code_label);
			zipCodeText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_zip_code);

			// Find Terms of Use widgets
			touCheckBox = (CheckBox) scrollView.findViewById(R.id.tell_us_about_yourself_checkbox_TOU);
			touInfoIcon = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_image_TOU);

			dobFormat = Utils.getDateFormat(getActivity());

			// Find widgets for group keys
			groupKeysLayout = (RelativeLayout) scrollView.findViewById(R.id.tell_us_about_yourself_group_keys_layout);
			groupKeys = (LinearLayout) scrollView.findViewById(R.id.tell_us_about_yourself_group_keys);
			groupKeysIcon = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_image_group_key);

			// Find hint widget for password
			passwordHints = scrollView.findViewById(R.id.password_hints);

			// Find widgets for phone number
			phoneNumberLabel = scrollView.findViewById(R.id.tell_us_about_yourself_phoneNumber_label);
			phoneNumberText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_phoneNumber);

			// Find widgets for required Government Id
			governmentIdRequiredLayout = scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_required);
			governmentIdRequiredIcon = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_required_img);
			governmentIdRequiredLabel = scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_required_label);
			governmentIdRequiredText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_required_text);

			// Find widgets for optional Government Id
			governmentIdOptionalLayout = scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_optional);
			governmentIdOptionalIcon = (ImageView) scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_optional_img);
			governmentIdOptionalLabel = scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_optional_label);
			governmentIdOptionalText = (EditText) scrollView.findViewById(R.id.tell_us_about_yourself_governmentId_optional_text);

			// Find accessibility labels
			locationCountrySpinnerLabel = scrollView.findViewById(R.id.tell_us_about_yourself_location_country_view_filter_label);
			locationStateSpinnerLabel = scrollView.findViewById(R.id.tell_us_about_yourself_location_state_view_filter_label);
			addressCountrySpinnerLabel = scrollView.findViewById(R.id.tell_us_about_yourself_address_country_filter_label);
			addressStateSpinnerLabel = scrollView.findViewById(R.id.tell_us_about_yourself_address_state_filter_label);

			// Saved values are restored before displayOptionalEnrollmentFields and init, which use
			// the group keys, the focus index and the spinner positions.
			if (savedInstanceState != null) {
				if (savedInstanceState.containsKey(TEMP_DOB)) {
					tempDob = Calendar.getInstance();
					tempDob.setTimeInMillis(savedInstanceState.getLong(TEMP_DOB));
				}
				if (savedInstanceState.containsKey(TEMP_SERVICEKEY)) {
					userGroupKeys = savedInstanceState.getStringArray(TEMP_SERVICEKEY);
					if (savedInstanceState.containsKey(TEMP_SERVICEKEYINDEX)) {
						groupKeyIndex = savedInstanceState.getInt(TEMP_SERVICEKEYINDEX);
					}
				}
			}
			displayOptionalEnrollmentFields();
			// init creates the spinner helpers and needs the saved bundle for the spinner
			// positions.
			init(savedInstanceState);

			AccessibilityHelper.initViewContentDescription(firstNameText, firstNameLabel);
			AccessibilityHelper.initViewContentDescription(lastNameText, lastNameLabel);
			AccessibilityHelper.initViewContentDescription(dateOfBirthText, dateOfBirthLabel);
			AccessibilityHelper.initViewContentDescription(emailText, emailLabel);
			AccessibilityHelper.initViewContentDescription(emailConfirmText, emailConfirmLabel);
			AccessibilityHelper.initViewContentDescription(address1Text, address1Label);
			AccessibilityHelper.initViewContentDescription(address2Text, address2Label);
			AccessibilityHelper.initViewContentDescription(cityText, cityLabel);
			AccessibilityHelper.initViewContentDescription(zipCodeText, zipCodeLabel);
			AccessibilityHelper.applyButtonBackground(getContext(), doneBtn,
					R.drawable.btn_green_hi_contrast);

			if (savedInstanceState == null) {
				// On first creation only, accessibility focus moves to the required-fields note
				// after 2000 ms, so a screen reader announces it. The delay is skipped after
				// recreation so focus is not pulled away from where the user was.
				requiredFieldText.postDelayed(new Runnable() {
					@Override
					public void run() {
						LogUtil.d(LOG_TAG, "requestFocus on required fields");
						requiredFieldText.requestFocus();
						requiredFieldText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
					}
				}, 2000);
			}

			return getView();
		}

		@Override
		public void onSaveInstanceState(@NonNull final Bundle outState) {
			super.onSaveInstanceState(outState);
			if (tempDob != null) {
				outState.putLong(TEMP_DOB, tempDob.getTimeInMillis());
			}
			userGroupKeys = GroupKeyHelper.getGroupKeys(groupKeys);
			if (userGroupKeys != null && userGroupKeys.length > 0) {
				outState.putStringArray(TEMP_SERVICEKEY, userGroupKeys);
				for (int i = 0; i < userGroupKeys.length; i++) {
					if (groupKeys.getChildAt(i).isFocused()) {
						groupKeyIndex = i;
						break;
					}
				}
				outState.putInt(TEMP_SERVICEKEYINDEX, groupKeyIndex);
			}
			// Saves the positions of both state spinners. getSelectedItemPosition returns -1 when
			// nothing is selected, and init then falls back to the geolocation address.
			outState.putInt(SAVE_STATE_SELECTION_INDEX, locationStateSpinner.getSelectedItemPosition());
			outState.putInt(SAVE_STATEADDRESS_SELECTION_INDEX, addressStateSpinner.getSelectedItemPosition());
		}

		@Override
		public void onStart() {
			super.onStart();
			addFocusChangeListeners();
			fragment = (HealthPlanFragment) getFragmentManager().findFragmentById(
					R.id.health_plan_fragment);
		}

		@Override
		public void onStop() {
			removeFocusChangeListeners();
			super.onStop();
		}

		/**
		 * Runs the checks in a fixed order and stops at the first failure, which shows its own
		 * error or dialog. The result is true only when names, date, gender, location, address,
		 * email, password, health plan, the enabled phone and id fields, and the terms checkbox
		 * all pass.
		 */
		private boolean inputValid() {
			boolean ret = false;

			if (validateNewAccountInfo()) {
				// Check gender selection
				if (genderSupportHelper.validateGenderSelection(getActivity())) {
					// Validate location
					if ((spinnerHelper.getCountryCode() == null)
							|| (spinnerHelper.getStateCode() == null)) {
						// Both country and state must be selected for the location. The address
						// pair is required only when the address form is enabled.
						CustomAlertDialogFragment.showSimpleDialog(getActivity(),
								STATE_ERROR_DIALOG_TAG, R.string.state_alertdialog);
					} else if (useAddress()
							&& ((addressSpinnerHelper.getCountryCode() == null) || (addressSpinnerHelper
									.getStateCode() == null))) {
						CustomAlertDialogFragment.showSimpleDialog(getActivity(),
								STATE_ERROR_DIALOG_TAG, R.string.address_state_alertdialog);
					// Validate address + email + password
					} else if (validateAddress() && validateEmailAndPassword()) {
						// Validate health plan info
						if (fragment.validateSubscriberId() && fragment.validateSubscriberSuffix()
								&& fragment.validatePrimarySubscriberDob()) {
							// The three health plan field checks run first, and the combined check
							// then decides whether to show the health plan errors.
							if (!fragment.isHealthPlanInfoValid()) {
								fragment.displayHealthPlanInfoErrors();
							// Validate optional fields
							} else if ((!usePhoneNumber() || validatePhoneNumber())
									&& (!showGovernmentId() || validateGovernmentId())) {
								// A disabled phone or id field counts as passed, so its validator
								// is skipped. For example, with the phone hidden only the id field
								// and the terms checkbox remain.
								if (!touCheckBox.isChecked()) {
									CustomAlertDialogFragment.showSimpleDialog(getActivity(),
											TERMS_OF_USE_DIALOG_TAG,
											R.string.tell_us_about_yourself_tou_error);
								} else {
									ret = true;
								}
							}
						}
					}
				}
			}
			return ret;
		}

		/**
		 * Each flag is read from the installation configuration loaded in onCreate and decides
		 * which optional parts of the form are shown, validated and sent.
		 */
		private boolean showGovernmentId() {
			return installationConfig.isShowGovernmentId();
		}

		private boolean requireGovernmentId() {
			return installationConfig.isRequireGovernmentIdOnEnrollment();
		}

		private boolean usePhoneNumber() {
			return installationConfig.isShowPhoneNumberOnEnrollment();
		}

		private boolean useAddress() {
			return installationConfig.isShowAddressOnEnrollment();
		}

		private boolean genderSupportEnabled() {
			return installationConfig.isEnableExtensibleGenderSupport();
		}

		private boolean validateNewAccountInfo() {
			// The date is parsed from the field text when no picker date has been confirmed, so
			// text that came from elsewhere still gets checked.
			if (dateOfBirth == null) {
				dateOfBirth = Utils.getDateOfBirth(dateOfBirthText);
			}
			boolean ret = false;

			// Validate First Name
			if (!Utils.validateFirstName(getActivity(), firstNameText, firstNameLabel, R.string.enrollment_validation_firstName)) {
				// On a first name error the view scrolls to just below the banner. Every failing
				// field also takes focus and sends an accessibility focus event, so a screen
				// reader moves to it.
				firstNameText.requestFocus();
				firstNameText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
				scrollView.scrollTo(0, bannerHeight);
			// Validate Middle Initial
			} else if (!Utils.validateMiddleInitialOrName(getActivity(),
						 middleInitialText, middleInitialLabel,
						 R.string.enrollment_validation_middleName,
						 R.string.enrollment_validation_middleInitial)) {
				middleInitialText.requestFocus();
				middleInitialText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			// Validate Last Name
			} else if (!Utils.validateLastName(getActivity(), lastNameText, lastNameLabel, R.string.enrollment_validation_lastName)) {
				lastNameText.requestFocus();
				lastNameText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			// Validate Date of Birth
			} else if (!Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthLabel, R.string.enrollment_validation_dob)) {
				dateOfBirthText.requestFocus();
				dateOfBirthText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			} else {
				ret = true;
			}

			return ret;

		}

		private boolean validateEmailAndPassword() {
			boolean ret = false;

			// Validate Email
			if (!Utils.validateEmail(getActivity(), emailText, emailLabel,
					R.string.enrollment_validation_email)) {
				emailText.requestFocus();
				emailText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			// Validate Email Confirmation
			} else if (!Utils.confirmTextMatch(getContext(), emailText, emailConfirmText,
					true)) {
				// A failed match sets the error and announces it at once, because this check runs
				// on submit rather than on blur.
				String errMsg = getString(R.string.tell_us_about_yourself_email_reentry_error);
				emailConfirmText.setError(errMsg);
				emailConfirmText.announceForAccessibility(errMsg);

				emailConfirmText.requestFocus();
				emailConfirmText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			// Validate Password
			} else if (!Utils.validateHasText(getActivity(), passwordText,
					R.string.enrollment_validation_password_error, 1)) {
				passwordText.requestFocus();
			} else {
				ret = true;
			}

			return ret;
		}

		private boolean validateAddress() {
			if (useAddress()) {
				// Validate Address Line 1
				if (!Utils.validateAddress(getActivity(), address1Text, address1Label,
							R.string.enrollment_validation_address, true)) {
					address1Text.requestFocus();
					address1Text.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
					return false;
				// Validate Address Line 2
				} else if (!Utils.validateAddress(getActivity(), address2Text, address2Label,
						R.string.enrollment_validation_address, false)) {
					address2Text.requestFocus();
					address2Text.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
					return false;
				// Validate city
				} else if (!Utils.validateCity(getActivity(), cityText, cityLabel,
						R.string.enrollment_validation_city)) {
					cityText.requestFocus();
					cityText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
					return false;
				// Validate zip code
				} else if (!Utils.validateZipCode(getActivity(), zipCodeText, zipCodeLabel,
						R.string.enrollment_validation_zip_code)) {
					zipCodeText.requestFocus();
					zipCodeText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
					return false;
				}
			}
			return true;
		}

		private boolean validatePhoneNumber() {
			boolean ret = false;
			String phoneNumberText = this.phoneNumberText.getText().toString();
			// Empty text counts as invalid, so the phone number is required whenever the field is
			// shown. On success the normalized digits are kept for createAccount rather than the
			// typed text.
			if (!TextUtils.isEmpty(phoneNumberText)) {
				ret = phoneFormatter.isValidPhoneNumber(phoneNumberText, false);
			}
			if (!ret) {
				setPhoneError();
			} else {
				// Valid phone - normalize it
				normalizedPhoneNumber = phoneFormatter
						.normalizedRawPhoneNumberForDigits(phoneNumberText);
			}
			return ret;
		}

		private void setPhoneError() {
			String errorText = getString(R.string.myAccount_edit_phone_error);
			// The error text is filled with the number of digits in the locale's phone format, so
			// it tells the user the expected length.
			errorText = Utils.formatMessage(getContext(), errorText,
					Integer.valueOf(phoneFormatter.countDigitsInFormat()));
			phoneNumberText.setError(errorText);
			phoneNumberText.requestFocus();
		}

		private boolean validateGovernmentId() {
			boolean ret = false;
			boolean required = requireGovernmentId();
			String gotId;
			// Which field is read depends on whether the id is required. Utils decides validity
			// with that same flag, and only a valid value is kept.
			if (required) {
				gotId = governmentIdRequiredText.getText().toString();
			} else {
				gotId = governmentIdOptionalText.getText().toString();
			}
			ret = Utils.isGovernmentIdValid(getContext(), required, gotId);
			if (!ret) {
				setGovernmentIdError(required);
			} else {
				// Save the valid governmentId
				governmentId = gotId;
			}
			return ret;
		}

		private void setGovernmentIdError(final boolean requiredId) {
			String errorMessage = getString(R.string.governmentId_error);
			// The message is filled with the configured id length, and the error goes on whichever
			// of the two fields is in use.
			errorMessage = Utils.formatMessage(getContext(), errorMessage,
					Integer.valueOf(governmentIdLength));
			if (requiredId) {
				governmentIdRequiredText.setError(errorMessage);
				governmentIdRequiredText.requestFocus();
			} else {
				governmentIdOptionalText.setError(errorMessage);
				governmentIdOptionalText.requestFocus();
			}
		}

		/**
		 * Each text field trims its value and validates it when it loses focus. The listeners are
		 * attached in onStart and cleared in onStop. The password text watcher is added here as
		 * well.
		 */
		private void addFocusChangeListeners() {
			// First name
			firstNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					// Only the first name field scrolls when it gains focus, to just below the
					// banner.
					if (!hasFocus) {
						String s = firstNameText.getText().toString().trim();
						firstNameText.setText(s);
						Utils.validateFirstName(TellUsAboutYourselfFragment.this.getActivity(),
								firstNameText, firstNameLabel,
								R.string.enrollment_validation_firstName);
					} else {
						scrollView.scrollTo(0, bannerHeight);
					}
				}
			});
			// Last name
			lastNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					if (!hasFocus) {
						String s = lastNameText.getText().toString().trim();
						lastNameText.setText(s);
						Utils.validateLastName(TellUsAboutYourselfFragment.this.getActivity(),
								lastNameText, lastNameLabel,
								R.string.enrollment_validation_lastName);
					}
				}
			});
			// Middle Initial
			if (Utils.isShowMiddleInitialOrNameEnabled()) {
				middleInitialText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							String middleName = middleInitialText.getText().toString().trim();
							middleInitialText.setText(middleName);
							if (Utils.isShowMiddleName()) {
								Utils.validateMiddleName(TellUsAboutYourselfFragment.this.getActivity(),
										middleInitialText, middleInitialLabel,
										R.string.enrollment_validation_middleName);
							} else {
								Utils.validateMiddleInitial(TellUsAboutYourselfFragment.this.getActivity(),
										middleInitialText, middleInitialLabel,
										R.string.enrollment_validation_middleInitial);
							}
						}
					}
				});
			}
			// Email
			emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					if (!hasFocus) {
						Locale locale = Utils.getSupportedLocale(getContext());
						String s = emailText.getText().toString().trim().toLowerCase(locale);
						emailText.setText(s);
						Utils.validateEmail(TellUsAboutYourselfFragment.this.getActivity(), emailText,
								emailLabel, R.string.enrollment_validation_email);
					}
				}
			});
			// Email confirmation
			emailConfirmText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					// The confirmation is normalized the same way as the email, so the comparison
					// ignores case and surrounding spaces. On a match the errors and the spoken
					// label on both fields are cleared.
					if (!hasFocus) {
						Locale locale = Utils.getSupportedLocale(getContext());
						String s = emailConfirmText.getText().toString().trim().toLowerCase(locale);
						emailConfirmText.setText(s);
						if(!Utils.confirmTextMatch(getContext(), emailText, emailConfirmText, true)) {
							String errMsg = getString(R.string.tell_us_about_yourself_email_reentry_error);
							emailConfirmText.setError(errMsg);
							emailConfirmLabel.setContentDescription(errMsg);
						} else {
							emailText.setError(null);
							emailConfirmText.setError(null);
							emailConfirmLabel.setContentDescription(null);
						}
					}
				}
			});
			// Password
			passwordText.addTextChangedListener(new PasswordTextWatcher(getContext(),
					passwordText, passwordHints));

			passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
					// The password is trimmed on every focus change, both gaining and losing. On
					// blur only an empty value is flagged, and the hints are hidden.
					String s = passwordText.getText().toString().trim();
					passwordText.setText(s);
					if (!hasFocus) {
						if (TextUtils.isEmpty(s)) {
							Utils.validateHasText(TellUsAboutYourselfFragment.this.getActivity(), passwordText, passwordLabel,
									R.string.enrollment_validation_password_error, 1);
						}
						passwordHints.setVisibility(View.GONE);
					} else {
						PasswordHintHelper.initializePasswordHints(getActivity(),
								passwordHints, false);
						if (!TextUtils.isEmpty(s)) {
							PasswordHintHelper.validatePassword(getContext(), s,
									passwordHints, false);
						}
						// Scroll down so email section is at top and hint is visible
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								// Posting the scroll lets it run after layout, so the email form's
								// bottom edge is known and the hints appear under it.
								scrollView.scrollTo(0, emailForm.getBottom());
							}
						});
					}
				}

			});
			// Date of Birth
            dateOfBirthText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Utils.hideKeyboard(TellUsAboutYourselfFragment.this.getActivity(), v);
                    showDatePickerDialog();
                }
            });
			// Both tapping and focusing the date field open the picker. Blur validates the
			// confirmed date. The early return skips all of this while the activity is detached or
			// finishing.
			dateOfBirthText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View v, final boolean hasFocus) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
					if (hasFocus) {
						// Hide soft keyboard
						getActivity().getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						Utils.hideKeyboard(TellUsAboutYourselfFragment.this.getActivity(), v);
						showDatePickerDialog();
					} else {
						Utils.validateDOB(TellUsAboutYourselfFragment.this.getActivity(),
								dateOfBirth, dateOfBirthText, dateOfBirthLabel,
								R.string.enrollment_validation_dob);
					}
				}
			});

			// The address listeners are attached only when the address form is enabled, which
			// matches the flag validateAddress checks.
			if (useAddress()) {
				address1Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, final boolean hasFocus) {
						if (!hasFocus) {
							String s = address1Text.getText().toString().trim();
							address1Text.setText(s);
							Utils.validateAddress(TellUsAboutYourselfFragment.this.getActivity(),
									address1Text, address1Label,
									R.string.enrollment_validation_address, true);
						}
					}
				});
				address2Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, final boolean hasFocus) {
						if (!hasFocus) {
							String s = address2Text.getText().toString().trim();
							address2Text.setText(s);
							Utils.validateAddress(TellUsAboutYourselfFragment.this.getActivity(),
									address2Text, address2Label,
									R.string.enrollment_validation_address, false);
						}
					}
				});
				cityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, final boolean hasFocus) {
						if (!hasFocus) {
							String s = cityText.getText().toString().trim();
							cityText.setText(s);
							Utils.validateCity(TellUsAboutYourselfFragment.this.getActivity(), cityText,
									cityLabel, R.string.enrollment_validation_city);
						}
					}
				});
				Utils.setInputType(getContext(), zipCodeText);
				zipCodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							String s = zipCodeText.getText().toString().trim();
							zipCodeText.setText(s);
							Utils.validateZipCode(TellUsAboutYourselfFragment.this.getActivity(),
									zipCodeText, zipCodeLabel,
									R.string.enrollment_validation_zip_code);
						}
					}
				});
			}

			// Terms Of Use - information link
			touInfoIcon.setOnClickListener(v -> {
				// The info icons send a tracking event with a label before showing their content.
				trackInfoButtonClick("Terms of Use");
				startActivity(MemberTermsOfUseActivity.makeIntent(getContext()));
			});
			// group key - information link
			groupKeysIcon.setOnClickListener(v -> {
				trackInfoButtonClick("Service Key");
				CustomAlertDialogFragment.showSimpleDialog(getActivity(), GROUP_KEYS_DIALOG_TAG, R.string.group_key_hintText);
			});
			// Government Id - information
			// Put up alertDialog with appropriate message
			String msg = Utils.formatMessage(getContext(),
					getString(R.string.governmentId_more_info_text),
					governmentIdLength);
			// The info message is built once with the id length. Only the icon of the id field in
			// use gets a listener, and required takes precedence over optional.
			if (requireGovernmentId()) {
				governmentIdRequiredIcon.setOnClickListener(v -> {
					trackInfoButtonClick("Social Security Number");
					CustomAlertDialogFragment.showSimpleDialog(getActivity(), GOVERNMENT_ID_REQUIRED_DIALOG_TAG, msg);
				});
			} else if (showGovernmentId()) {
				governmentIdOptionalIcon.setOnClickListener(v -> {
					trackInfoButtonClick("Social Security Number");
					CustomAlertDialogFragment.showSimpleDialog(getActivity(), GOVERNMENT_ID_OPTIONAL_DIALOG_TAG, msg);
				});
			}

			// Finish registration
			doneBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The hints are hidden before validation. A valid form is submitted, and an
					// invalid one is counted as an enrollment failure.
					passwordHints.setVisibility(View.GONE);
					if (inputValid()) {
						createAccount();
					} else {
						// Track enrollment failure event
						trackEnrollmentFailure();
					}
				}
			});
		}
		
		/**
		 * The tracker collection is taken from the app data singleton, and unlike the activity's
		 * failure tracking there is no null check.
		 */
		private void trackInfoButtonClick(@NonNull final String infoButton) {
			final EventTrackerCollection collection = MemberAppData.getInstance().getEventTrackerCollection();
			collection.trackInfoButtonClick(infoButton);
		}

		/**
		 * Clears the focus listeners on all text fields, including ones this fragment never gave a
		 * listener, which is harmless.
		 */
		private void removeFocusChangeListeners() {
			firstNameText.setOnFocusChangeListener(null);
			lastNameText.setOnFocusChangeListener(null);
			middleInitialText.setOnFocusChangeListener(null);
			emailText.setOnFocusChangeListener(null);
			emailConfirmText.setOnFocusChangeListener(null);
			passwordText.setOnFocusChangeListener(null);
			dateOfBirthText.setOnFocusChangeListener(null);
			address1Text.setOnFocusChangeListener(null);
			address2Text.setOnFocusChangeListener(null);
			cityText.setOnFocusChangeListener(null);
			zipCodeText.setOnFocusChangeListener(null);
			phoneNumberText.setOnFocusChangeListener(null);
			governmentIdRequiredText.setOnFocusChangeListener(null);
			governmentIdOptionalText.setOnFocusChangeListener(null);
		}

		private void init(final Bundle savedInstanceState) {
			// The keyboard is requested visible for the form. The date field handler asks for it
			// hidden when the date field gains focus.
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			// Setup Gender Support
			genderSupportHelper = new GenderSupportHelper(getActivity(), scrollView,
					genderSupportEnabled());

			// Get geolocation address
			Address address = MemberAppData.getInstance().getGeoLocationAddress();
            // -1 means "no saved position". Each helper then takes its start value from the
            // geolocation address found by the address responder.
            int selectedLocationStateIndex = -1;
            int selectedAddressStateIndex = -1;
            if (savedInstanceState != null) {
                selectedLocationStateIndex = savedInstanceState.getInt(SAVE_STATE_SELECTION_INDEX, -1);
            }
            spinnerHelper = new CountryStateSpinnerHelper(getActivity(), locationCountrySpinner,
					locationStateSpinner, true, this);
			if (selectedLocationStateIndex > -1) {
				spinnerHelper.setStateSelectionIndex(selectedLocationStateIndex);
			} else {
				spinnerHelper.setGeoLocationAddress(address);
			}
			// The address spinner helper exists only when the address form is enabled. Other code
			// uses it only behind the same useAddress check.
			if (useAddress()) {
                if (savedInstanceState != null) {
                    selectedAddressStateIndex = savedInstanceState.getInt(SAVE_STATEADDRESS_SELECTION_INDEX, -1);
                }
				addressSpinnerHelper = new CountryStateSpinnerHelper(getActivity(),
						addressCountrySpinner, addressStateSpinner, false, this);
                if (selectedAddressStateIndex > -1) {
                    addressSpinnerHelper.setStateSelectionIndex(selectedAddressStateIndex);
                } else {
                    addressSpinnerHelper.setGeoLocationAddress(address);
                }
			}

			// The date field stays focusable so keyboard and accessibility users can reach it, but
			// with no key listener and no cursor its text can only be set by the picker.
			dateOfBirthText.setFocusable(true);
			dateOfBirthText.setFocusableInTouchMode(true);

			dateOfBirthText.setKeyListener(null);
			dateOfBirthText.setCursorVisible(false);

		}

		/**
		 * An existing picker dialog is removed and a new one is built. executePendingTransactions
		 * shows it at once, so a quick second tap or focus change finds it by tag and replaces it.
		 */
		private void showDatePickerDialog() {
			FragmentManager fmgr = getFragmentManager();
			FragmentTransaction transaction = fmgr.beginTransaction();
			Fragment f = fmgr.findFragmentByTag("datePickerDialog");
			if (f != null) {
				transaction.remove(f);
			}

			DatePickerDialogFragment datePickerFragment = DatePickerDialogFragment.newInstance(
					Constants.YEAR_OF_BIRTH_OFFSET_MEMBER.intValue());
			datePickerFragment.setAllowFutureDates(false);
			// Set initial date
			Calendar initialDate = (tempDob != null) ? tempDob : dateOfBirth;
			// The picker starts on the unconfirmed date from before a rotation if there is one,
			// then on the confirmed date. If neither is set it keeps its own default.
			if (initialDate != null) {
				datePickerFragment.setInitialDate(initialDate);
			}
			datePickerFragment
					.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
						// onDateChanged only records a pending date. onDateSet makes it the
						// confirmed date and shows it in the locale format.
						@Override
						public void onDateChanged(final Calendar date) {
							// Saved date for later if fragment rotated
							tempDob = date;
						}

						@Override
						public void onDateSet(final DatePicker view, final Calendar date) {
							tempDob = null;
							dateOfBirth = date;
							String dobFormattedText = dobFormat.format(date.getTime());
							dateOfBirthText.setText(dobFormattedText);
						}
					});

			datePickerFragment.show(transaction, "datePickerDialog");
			fmgr.executePendingTransactions();
		}

		private void createAccount() {
            // Expects inputValid to have passed: the date, the normalized phone and the government
            // id are set only by those checks. The string "false" is passed for ignoreExisting.
            newAccount.setIgnoreExisting("false");
            newAccount.setFirstName(firstNameText.getText().toString());
            newAccount.setLastName(lastNameText.getText().toString());
            newAccount.setEmail(emailText.getText().toString());
            newAccount.setPassword(passwordText.getText().toString());
            newAccount.setGroupKeys(GroupKeyHelper.getGroupKeys(groupKeys));

            newAccount.setState(spinnerHelper.getStateCode());
            newAccount.setCountry(spinnerHelper.getCountryCode());
			// The server date uses a fixed pattern whatever the locale. For example, 5 March 1990
			// becomes "1990-03-05".
			String dobFormattedText = (String) android.text.format.DateFormat.format("yyyy-MM-dd",
					dateOfBirth);
            newAccount.setDob(dobFormattedText);
            newAccount.setGenderIdentityKey(genderSupportHelper.getSelectedGenderIdentityKey());
            newAccount.setGender(genderSupportHelper.getFilteredBiologicalSexKey());
            newAccount.setSubscription(fragment.getSubscription());

			// Optional fields
			if (Utils.isShowMiddleInitialOrNameEnabled()) {
				newAccount.setMiddleInitial(middleInitialText.getText().toString());
			}
			if (useAddress()) {
				newAccount.setAddress1(address1Text.getText().toString());
				newAccount.setAddress2(address2Text.getText().toString());
				newAccount.setCity(cityText.getText().toString());
				newAccount.setAddressStateCode(addressSpinnerHelper.getStateCode());
                newAccount.setAddressCountryCode(addressSpinnerHelper.getCountryCode());
				newAccount.setZipCode(zipCodeText.getText().toString());
			}
			// Optional values are set only when their feature is enabled, so a disabled field
			// leaves whatever the shared account object already holds.
			if (usePhoneNumber()) {
				newAccount.setPhoneNumber(normalizedPhoneNumber);
			}
			if (showGovernmentId()) {
				newAccount.setGovernmentId(governmentId);
			}
			// The enrollment responder is added without removing an earlier one under the same
			// tag. commitAllowingStateLoss lets the commit go through even if the state has
			// already been saved.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.add(MemberEnrollmentResponderFragment.newInstance(newAccount),
					MEMBER_ENROLLMENT_RESPONDER_TAG);
            transaction.commitAllowingStateLoss();
		}

		/**
		 * Re-initialize the password hints in case we need to highlight the password field after
		 * the server rejected the password.
		 */
		public void reInitializePasswordHints(final String password) {
			// The scroll target is the bottom of the email form, the same position the password
			// focus handler uses.
			PasswordHintHelper.reinitializePasswordHints(getContext(), password,
					passwordText, passwordHints, scrollView, emailForm.getBottom());
		}

		private void displayOptionalEnrollmentFields() {
			// group key
			if (installationConfig.isShowEmployerCode()) {
				// The group key section is rebuilt from the saved keys plus one blank field. For
				// example, saved keys "K1" and "K2" give three fields, the last one empty.
				optionalForm.setVisibility(View.VISIBLE);
				groupKeysLayout.setVisibility(View.VISIBLE);
				groupKeys.setVisibility(View.VISIBLE);
				groupKeysIcon.setVisibility(View.VISIBLE);
				groupKeys.removeAllViews();
				if (userGroupKeys != null) {
					for (String keyText : userGroupKeys) {
						GroupKeyHelper.addGroupKeyEditText(getActivity(), groupKeys, keyText);
					}
				}
				// Add one more blank key
				GroupKeyHelper.addGroupKeyEditText(getActivity(), groupKeys);
				// Restores focus to the group key field that had it when state was saved. -1
				// leaves focus alone.
				if (groupKeyIndex != -1) {
					groupKeys.getChildAt(groupKeyIndex).requestFocus();
				}

			}
			// health plan info
			if (installationConfig.isShowHealthPlanInfo()) {
				// Either group keys or health plan info makes the optional form visible. The
				// health plan view is hidden explicitly when that feature is off.
				optionalForm.setVisibility(View.VISIBLE);
				healthPlanView.setVisibility(View.VISIBLE);
			} else {
				healthPlanView.setVisibility(View.GONE);
			}
			// Middle Initial or Middle Name
			if (Utils.isShowMiddleInitialOrNameEnabled()) {
				// The length limit and hint come from Utils, which decides between middle initial
				// and middle name.
				middleInitialText.setVisibility(View.VISIBLE);
				middleInitialText.setFilters(new InputFilter[]{
						new InputFilter.LengthFilter(Utils.getMaxLengthForMiddleInitialOrName(getContext()))
				});
				middleInitialText.setHint(Utils.getHintTextForMiddleInitialOrName(getContext()));
				AccessibilityHelper.initViewContentDescription(middleInitialText, middleInitialLabel);
			}
			// Address
			if (useAddress()) {
				addressForm.setVisibility(View.VISIBLE);
				address1Text.setVisibility(View.VISIBLE);
				address2Text.setVisibility(View.VISIBLE);
				cityText.setVisibility(View.VISIBLE);
				addressStateSpinner.setVisibility(View.VISIBLE);
				addressCountrySpinner.setVisibility(View.VISIBLE);
				zipCodeText.setVisibility(View.VISIBLE);
			}
			// Phone number
			if (usePhoneNumber()) {
				phoneNumberText.setVisibility(View.VISIBLE);
				AccessibilityHelper.initViewContentDescription(phoneNumberText, phoneNumberLabel);
			}
			// Government Id
			String gotId;
			// At most one id field is shown, and required takes precedence. Its length filter caps
			// input at the configured length: with a length of 9, a tenth character is not
			// accepted.
			if (requireGovernmentId()) {
				governmentIdRequiredLayout.setVisibility(View.VISIBLE);
				gotId = getString(R.string.governmentId_required);
				gotId = Utils.formatMessage(getContext(), gotId,
						Integer.valueOf(governmentIdLength));
				governmentIdRequiredText.setHint(gotId);
				governmentIdRequiredText.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(governmentIdLength) });
				AccessibilityHelper.initViewContentDescription(governmentIdRequiredText,
						governmentIdRequiredLabel);
			} else if (showGovernmentId()) {
				governmentIdOptionalLayout.setVisibility(View.VISIBLE);
				gotId = getString(R.string.governmentId_optional);
				gotId = Utils.formatMessage(getContext(), gotId,
						Integer.valueOf(governmentIdLength));
				governmentIdOptionalText.setHint(gotId);
				governmentIdOptionalText.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(governmentIdLength) });
				AccessibilityHelper.initViewContentDescription(governmentIdOptionalText,
						governmentIdOptionalLabel);
			}
		}

		/**
		 * The boolean tells which spinner pair changed: true is the location pair, false is the
		 * address pair. The matching label gets the spinner's prompt as its spoken description.
		 */
		@Override
		public void onCountrySelected(final boolean location) {
			if (location) {
				locationCountrySpinnerLabel.setContentDescription(locationCountrySpinner.getPrompt());
			} else {
				addressCountrySpinnerLabel.setContentDescription(addressCountrySpinner.getPrompt());
			}
		}

		@Override
		public void onStateSelected(final boolean location) {
			if (location) {
				locationStateSpinnerLabel.setContentDescription(locationStateSpinner.getPrompt());
			} else {
				addressStateSpinnerLabel.setContentDescription(addressStateSpinner.getPrompt());
			}
		}
	}

	/**
	 * Fetches the account using the key held in the app data. Any earlier account-info responder
	 * is replaced. onAccountInfoRetrieved then continues the flow.
	 */
	public void fetchAccountInfo() {
		String accountKey = MemberAppData.getInstance().getAccountKey();
		FragmentManager fmgr = getSupportFragmentManager();
		FragmentTransaction transaction = fmgr.beginTransaction();
		Fragment f = fmgr.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
		if (f != null) {
			transaction.remove(f);
		}
		transaction.add(GetAccountInfoResponderFragment.newInstance(accountKey),
				ACCOUNT_INFO_RESPONDER_TAG);
		transaction.commit();
	}

	/**
	 * The returned member is not used: getting the account info is only the step before sending
	 * the accessibility mode.
	 */
	@Override
	public void onAccountInfoRetrieved(final Member member) {
		setAccessibilityMode();
	}
}
