/*
 * Runs the last step of member enrollment. The activity hosts a retained form fragment that shows
 * the unenrolled member's name and birth date and collects email, password, residence, group keys,
 * phone and government ID. After validation, the form adds a CompleteEnrollmentResponderFragment.
 * The activity implements the listener interfaces of both responder fragments. On success it adds
 * a GetAccountInfoResponderFragment, then returns a result or starts the next screen and finishes.
 * On failure it shows a dialog, resets the password hints or marks bad group keys. Launch data
 * travel in intent extras, part of which is copied into fragment arguments.
 */
package com.taldavo.android.member.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.appointments.StartAppointmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.member.UnenrolledMember;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.fragment.CompleteEnrollmentResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CountryStateSpinnerHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.GroupKeyHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PasswordHintHelper;
import com.taldavo.android.member.util.PasswordTextWatcher;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

import java.util.Date;
import java.util.List;

/**
 * Keeps no instance fields of its own, so everything its callbacks need comes from intent extras,
 * the MemberAppData singleton and the fragment manager.
 */
public class CompleteEnrollmentActivity extends BaseApplicationFragmentActivity
                                        implements CompleteEnrollmentResponderFragment.OnEnrollmentCompletedListener,
                                                   GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {
    private static final String LOG_TAG = CompleteEnrollmentActivity.class.getName();

    /**
     * Tag under which the headless account-info responder is added once enrollment succeeds.
     */
    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";
    private static final String EMAIL_IN_USE_DIALOG_TAG = "EmailInUseDialog";
    private static final String COMPLETE_ENROLLMENT_ERROR_DIALOG_TAG = "CompleteEnrollmentErrorDialog";
    private static final String TERMS_OF_USE_DIALOG_TAG = "TermsOfUseDialog";
    /**
     * Tag for the enrollment responder, which the form fragment adds to its own fragment manager.
     */
    private static final String UPDATE_MEMBER_AUTH_RESPONDER_TAG = "UpdateMemberAuthenticationResponderFragment";
    private static final String GROUP_KEYS_DIALOG_TAG = "GroupKeysDialog";

    /**
     * These two keys serve both as intent extras and as fragment argument keys.
     */
    private static final String MISSING_LEGAL_RESIDENCY = "missingLegalResidency";
    private static final String UNENROLLED_MEMBER = "unenrolledMember";
    /**
     * Saved-state keys for the group key strings and the index of the focused group key row; the
     * index is written only when keys were written.
     */
    private static final String TEMP_SERVICEKEY = "tempServiceKey";
    private static final String TEMP_SERVICEKEYINDEX = "tempServiceKeyIndex";

    /**
     * Extras read only from the hosting activity's intent at submit time; they are never copied
     * into fragment arguments.
     */
    private static final String USERNAME = "username";
    private static final String OLD_PASSWORD = "oldPassword";

    /**
     * @param context The context we're running in
     * @param username The user name to run setup for
     * @param oldPassword The suggested old password that was used to retrieve member info
     * @param missingLegalResidency Whether the member is missing legal residency info
     * @param unenrolledMember The unenrolled member instance
     * @return The intent for running this activity
     */
    public static Intent makeIntent(final Context context, final String username,
                                    final String oldPassword,
                                    final boolean missingLegalResidency,
                                    final UnenrolledMember unenrolledMember) {
        final Intent intent = new Intent(context, CompleteEnrollmentActivity.class);
        intent.putExtra(USERNAME, username);
        intent.putExtra(OLD_PASSWORD, oldPassword);
        intent.putExtra(MISSING_LEGAL_RESIDENCY, missingLegalResidency);
        // onCreate reads this back with getParcelableExtra, so the member travels as a Parcelable.
        intent.putExtra(UNENROLLED_MEMBER, unenrolledMember);

        return intent;
    }

    @Override
    public void onAccountInfoRetrieved(final Member unused) {
        Log.d(LOG_TAG, "onAccountInfoRetrieved Called");
        if(getCallingActivity() != null) {
            setResult(Activity.RESULT_OK);
        } else {
            // go to either the AfterLoginActivity or, if this is a deep link, the
            // StartAppointmentActivity
            final MemberAppData appData = MemberAppData.getInstance();
            final UriType uri = appData.getLaunchedUriType();
            final Intent intent;
            // A launched-URI type code of 1 makes the engagementId parameter be cast to String and
            // passed, with true, to StartAppointmentActivity; any other code leads to
            // AfterLoginActivity.
            if(uri.getLaunchedURI() == 1) {
                final String deepLinkUrlEngagementId = (String) uri.getParams().get("engagementId");
                intent = StartAppointmentActivity.makeIntent(this, deepLinkUrlEngagementId, true);
            } else {
                intent = new Intent(this, AfterLoginActivity.class);
            }
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        requestLogin(false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }

        final Intent launchingIntent = getIntent();
        final boolean missingLegalResidency = launchingIntent.getBooleanExtra(MISSING_LEGAL_RESIDENCY, false);
        final UnenrolledMember unenrolledMember = launchingIntent.getParcelableExtra(UNENROLLED_MEMBER);

        // Adds the form only on a fresh start; after recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second form in the same container.
        if(savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction trans = fm.beginTransaction();
            // The fragment is added to android.R.id.content without a tag;
            // onEnrollmentCompletedError finds it again by that container id.
            trans.add(android.R.id.content, CompleteEnrollmentActivityFragment.newInstance(missingLegalResidency, unenrolledMember));
            trans.commit();
        }
    }

    @Override
    public void onEnrollmentCompleted() {
        // now get the actual account data
        final String accountKey = MemberAppData.getInstance().getAccountKey();
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction trans = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
        // A new responder is created for every call and added under ACCOUNT_INFO_RESPONDER_TAG.
        fragment = GetAccountInfoResponderFragment.newInstance(accountKey);
        trans.add(fragment, ACCOUNT_INFO_RESPONDER_TAG);
        trans.commit();
    }

    @Override
    public void onEnrollmentCompletedError(final RestClientEnrollmentError error, final String originalPassword) {
        final RestClientErrorReason reason = error.getOlcError();
        final EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
        if(tracker != null) {
            tracker.trackEnrollmentFailure();
        }
        if(reason == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
            final String alertMessage = getString(R.string.enrollment_validation_emailInUse);
            CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_IN_USE_DIALOG_TAG, alertMessage);
        } else if(reason == RestClientErrorReason.VALIDATION_BAD_PASSWORD) {
            // The cast relies on onCreate having placed the form fragment in android.R.id.content;
            // the null check covers a form that is not attached.
            final CompleteEnrollmentActivityFragment fragment =
                    (CompleteEnrollmentActivityFragment) getSupportFragmentManager().
                            findFragmentById(android.R.id.content);
            if(fragment != null) {
                fragment.reInitializePasswordHints(originalPassword);
            }
        } else if(reason == RestClientErrorReason.VALIDATION_BAD_GROUP_KEY) {
            // The group key container is found through the activity's view hierarchy, since the
            // fragment's view sits inside the content view; the server's list of rejected keys
            // goes to GroupKeyHelper.
            final ViewGroup groupKey = findViewById(R.id.complete_enrollment_group_keys);
            GroupKeyHelper.handleBadGroupKeys(this, groupKey, error.getBadGroupKeys());
        } else {
            final String alertMessage = getString(R.string.complete_enrollment_error);
            CustomAlertDialogFragment.showSimpleDialog(this, COMPLETE_ENROLLMENT_ERROR_DIALOG_TAG, alertMessage);
        }
    }

    /**
     * Static nested fragment holding the form. Because setRetainInstance(true) keeps the instance
     * across configuration changes, fields such as userGroupKeys, governmentId and
     * normalizedPhoneNumber survive rotation. Every view reference is rebound in each
     * onCreateView. The done button runs the validators in a fixed order and, only when all pass,
     * adds the enrollment responder.
     */
    public static class CompleteEnrollmentActivityFragment extends TrackingFragment {

        /**
         * Saved-state key for the state spinner's selected position, restored in onCreateView
         * ahead of the member's own state.
         */
        private static final String SAVE_STATE_SELECTION_INDEX = "state_selection_index";
        private static final String TERMS_OF_USE_DIALOG_TAG = "TermsOfUseDialog";
        private static final String GOVERNMENT_ID_DIALOG_TAG = "GovernmentIdRequiredDialog";
        private static final String STATE_CODE_DIALOG_TAG = "StateCodeDialog";
        private static final String STATE_COUNTRY_DIALOG_TAG = "CountryCodeDialog";

        /**
         * Both values are copied from the fragment arguments at the start of every onCreateView;
         * unenrolledMember is dereferenced there without null checks, so the arguments must carry
         * it.
         */
        boolean missingLegalResidency = false;

        UnenrolledMember unenrolledMember;

        boolean confirmEmailEnabled = false;

        /**
         * Built once in onCreate for the supported locale; it supplies the digit count for the
         * phone error and validates and normalizes the number.
         */
        private PhoneNumberFormatter phoneFormatter;
        /**
         * -1 means no group key row gets focus; any other value is the child index in groupKeys
         * restored from the saved state or retained from the last save.
         */
        private int groupKeyIndex = -1;
        /**
         * Group key strings captured in onSaveInstanceState and rebuilt as prefilled rows in
         * onCreateView.
         */
        private String[] userGroupKeys;
        EditText emailText;
        EditText confirmEmailText;
        EditText passwordText;
        LinearLayout emailForm;
        View emailLabel;
        View confirmEmailLabel;
        View passwordLabel;
        View passwordHints;
        ImageView groupKeysIcon;
        LinearLayout groupKeys;
        CheckBox touCheckBox;
        ImageView touInfoIcon;
        private Spinner locationStateSpinner;
        private Spinner locationCountrySpinner;
        /**
         * Loaded in onCreate from the installation configuration's legal residences.
         */
        List<State> states;
        private ScrollView scrollView;

        EditText phoneNumberText;
        View phoneNumberLayout;

        EditText governmentIdText;
        View governmentIdLayout;
        ImageView governmentIdIcon;

        /**
         * Configured government ID length, read in each onCreateView and used both for the input
         * length filter and for every government ID message.
         */
        private int governmentIdLength;

        /**
         * Set only when validateGovernmentId passes and then sent to the responder; until then it
         * keeps its previous value, null at first.
         */
        private String governmentId;
        /**
         * Digits-only phone number stored by validatePhoneNumber on success and sent with the
         * enrollment request.
         */
        private String normalizedPhoneNumber;

        private InstallationConfiguration installationConfig;

        private boolean requireGovernmentId() {
            // Picks the required or optional hint text and is passed into
            // Utils.isGovernmentIdValid.
            return installationConfig.isRequireGovernmentIdOnEnrollment();
        }

        /**
         * The message is formatted with governmentIdLength, so a configured length of 9 puts 9
         * into the governmentId_error text; focus moves to the field so its error pops up.
         */
        private void setGovernmentIdError() {

            // Set the error on the formatted expected length
            final String formattedMessage = Utils.formatMessage(getContext(),
                    getString(R.string.governmentId_error),
                    governmentIdLength);

            governmentIdText.setError(formattedMessage);

            governmentIdText.requestFocus();
        }

        private void setPhoneError() {
            final String strError = getString(R.string.myAccount_edit_phone_error);
            // The digit count shown is whatever countDigitsInFormat returns for the locale's
            // format, so the message matches what isValidPhoneNumber checks against.
            final String formattedMessage = Utils.formatMessage(getContext(),
                    strError, phoneFormatter.countDigitsInFormat());

            phoneNumberText.setError(formattedMessage);
            phoneNumberText.requestFocus();
        }

        private boolean showGovernmentId() {
            return installationConfig.isShowGovernmentId();
        }

        private boolean showPhoneNumber() {
            return installationConfig.isShowPhoneNumberOnEnrollment();
        }

        private boolean confirmTextMatch(final String email, final String confirmEmail) {
            if(!email.toLowerCase(Utils.getSupportedLocale(getContext()))
                    .equals(confirmEmail.toLowerCase(Utils.getSupportedLocale(getContext())))) {
                return false;
            }
            return true;
        }

        /**
         * Arguments go in a Bundle so the fragment manager can rebuild the fragment with the same
         * values after process recreation.
         */
        static CompleteEnrollmentActivityFragment newInstance(final boolean missingLegalResidency,
                                                              final UnenrolledMember unenrolledMember) {
            final CompleteEnrollmentActivityFragment fragment = new CompleteEnrollmentActivityFragment();

            final Bundle args = new Bundle();
            args.putBoolean(MISSING_LEGAL_RESIDENCY, missingLegalResidency);
            args.putParcelable(UNENROLLED_MEMBER, unenrolledMember);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {

            // Retaining the instance means onCreate is skipped on configuration changes. Field
            // values such as userGroupKeys carry over directly, while the bundle path below covers
            // full recreation.
            setRetainInstance(true);
            final MemberAppData memberAppData = MemberAppData.getInstance();
            states = memberAppData.getInstallationConfiguration().getLegalResidences();

            if(savedInstanceState != null) {
                // The index is read only alongside the keys, mirroring onSaveInstanceState, which
                // writes both together or neither.
                if(savedInstanceState.containsKey(TEMP_SERVICEKEY)) {
                    userGroupKeys = savedInstanceState.getStringArray(TEMP_SERVICEKEY);
                    if(savedInstanceState.containsKey(TEMP_SERVICEKEYINDEX)) {
                        groupKeyIndex = savedInstanceState.getInt(TEMP_SERVICEKEYINDEX);
                    }
                }
            }
            // Must be set before onCreateView, which calls requireGovernmentId, showPhoneNumber
            // and showGovernmentId on it.
            installationConfig = memberAppData.getInstallationConfiguration();

            phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));

            super.onCreate(savedInstanceState);
        }

        /**
         * Runs on each view creation even though the instance is retained, so every view field is
         * reassigned and every listener reattached here.
         */
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup parent,
                                 final Bundle savedInstanceState) {

            final Bundle arguments = getArguments();
            if(arguments != null) {
                missingLegalResidency = arguments.getBoolean(MISSING_LEGAL_RESIDENCY, false);
                unenrolledMember = getArguments().getParcelable(UNENROLLED_MEMBER);
            }

            final View view = inflater.inflate(R.layout.complete_enrollment, parent, false);

            // get the scrollview for scrolling to the bottom if keyboard is accessed on password field
            scrollView = view.findViewById(R.id.complete_enrollment_scrollview);

            final TextView fullname = view.findViewById(R.id.complete_enrollment_fullname);
            final TextView dobTextView = view.findViewById(R.id.complete_enrollment_dob);

            // Shows either the full middle name or only the initial, depending on
            // Utils.isShowMiddleName.
            final String mi = Utils.isShowMiddleName() ? unenrolledMember.getMiddleName() :
                    unenrolledMember.getMiddleInitial();

            fullname.setText(Utils.getFullName(getActivity(), unenrolledMember.getFirstName(), mi,
                    unenrolledMember.getLastName()));

            // The stored date-of-birth string is parsed to a Date and then formatted through the
            // complete_enrollment_dob message pattern.
            final Date dob = Utils.convertDateString(getContext(), unenrolledMember.getDob());
            final String format = getString(R.string.complete_enrollment_dob);
            final CharSequence dobDisplay = Utils.formatMessage(getContext(), format, dob);
            dobTextView.setText(dobDisplay);

            emailText = view.findViewById(R.id.complete_enrollment_email);
            emailLabel = view.findViewById(R.id.complete_enrollment_email_label);

            confirmEmailText = view.findViewById(R.id.complete_enrollment_confirm_email);
            confirmEmailLabel = view.findViewById(R.id.complete_enrollment_confirm_email_label);

            passwordText = view.findViewById(R.id.complete_enrollment_password);
            passwordLabel = view.findViewById(R.id.complete_enrollment_password_label);
            passwordHints = view.findViewById(R.id.password_hints);
            groupKeysIcon = view.findViewById(R.id.complete_enrollment_image_group_key);
            groupKeys = view.findViewById(R.id.complete_enrollment_group_keys);
            touCheckBox = view.findViewById(R.id.complete_enrollment_checkbox_TOU);
            touInfoIcon = view.findViewById(R.id.complete_enrollment_image_TOU);

            locationStateSpinner = view.findViewById(R.id.complete_enrollment_location_state_view_filter);
            locationCountrySpinner = view.findViewById(R.id.complete_enrollment_location_country_view_filter);

            emailForm = view.findViewById(R.id.complete_enrollment_emailForm);

            phoneNumberLayout = view.findViewById(R.id.complete_enrollment_phone_layout);
            phoneNumberText = view.findViewById(R.id.complete_enrollment_phone);

            governmentIdLayout = view.findViewById(R.id.complete_enrollment_governmentId_layout);
            governmentIdText = view.findViewById(R.id.complete_enrollment_governmentId);
            governmentIdIcon = view.findViewById(R.id.complete_enrollment_governmentId_img);

            // Get the configured length of the government ID
            governmentIdLength = installationConfig.getGovernmentIdLength();

            final MemberAppData appData = MemberAppData.getInstance();
            final InstallationConfiguration ic = appData.getInstallationConfiguration();
            // The employer code flag decides whether the group key section is built or hidden.
            if(ic.isShowEmployerCode()) {
                // create the ServiceKey text boxes, the current and the add another
                // If we have multiple keys, present them in the view
                if(userGroupKeys != null && userGroupKeys.length > 0) {
                    for(int i = 0; i < userGroupKeys.length; i++) {
                        GroupKeyHelper.addGroupKeyEditText(getActivity(), groupKeys, userGroupKeys[i]);
                    }
                }
                // always add one empty key for the user
                GroupKeyHelper.addGroupKeyEditText(getActivity(), groupKeys);
                // set focus to the correct key
                if(groupKeyIndex != -1) {
                    groupKeys.getChildAt(groupKeyIndex).requestFocus();
                }
            } else {
                // Hide the group code
                view.findViewById(R.id.complete_enrollment_group_code_section).setVisibility(View.GONE);
            }
            final Button doneButton = view.findViewById(R.id.complete_enrollment_done_btn);

            AccessibilityHelper.applyButtonBackground(getContext(), doneButton,
                    R.drawable.btn_blue_hi_contrast);

            // A prefilled email comes from the member record, so confirmation is hidden and
            // disabled. This setText runs before the TextWatcher is attached, so it does not
            // switch confirmation back on.
            if (!Utils.isBlank(unenrolledMember.getEmail())) {
                emailText.setText(unenrolledMember.getEmail());
                confirmEmailText.setVisibility(View.GONE);
                confirmEmailEnabled = false;
            }

            // The phone row is made visible only here, and only when the installation enables it;
            // a stored number is prefilled.
            if(showPhoneNumber()) {
                if(!Utils.isBlank(unenrolledMember.getPhoneNumber())) {
                    phoneNumberText.setText(unenrolledMember.getPhoneNumber());
                }
                phoneNumberLayout.setVisibility(View.VISIBLE);

                AccessibilityHelper.setViewContentDescription(phoneNumberText, phoneNumberLayout);
            }

            if(showGovernmentId()) {
                // Limit the input to the configured number of characters
                governmentIdText.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(governmentIdLength) });

                if(!Utils.isBlank(unenrolledMember.getGovernmentId())) {
                    governmentIdText.setText(unenrolledMember.getGovernmentId());
                }
                governmentIdLayout.setVisibility(View.VISIBLE);
                AccessibilityHelper.setViewContentDescription(governmentIdText, governmentIdLayout);

                // The hint depends on whether the government ID is required

                final String hintText = requireGovernmentId()
                        ? Utils.formatMessage(getContext(), getString(R.string.governmentId_required), governmentIdLength)
                        : Utils.formatMessage(getContext(), getString(R.string.governmentId_optional), governmentIdLength);

                governmentIdText.setHint(hintText);
            }

            AccessibilityHelper.setViewContentDescription(emailText, emailLabel);
            AccessibilityHelper.setViewContentDescription(confirmEmailText, confirmEmailLabel);
            AccessibilityHelper.setViewContentDescription(passwordText, passwordLabel);

            // Any edit that changes the character count reveals the confirmation field and enables
            // its check; nothing here turns the check off again.
            emailText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                    if(before != count) {
                        confirmEmailText.setVisibility(View.VISIBLE);
                        confirmEmailEnabled = true;
                    }
                }

                @Override
                public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
                    // not used
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // not used

                }

            });

            // On leaving the field, the email is trimmed and lowercased in place and then
            // validated with its label. The setText call re-enters the TextWatcher above, which
            // enables confirmation only if the length changed.
            emailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if(!hasFocus) {
                        final String username = emailText.getText().toString().trim()
                                .toLowerCase(Utils.getSupportedLocale(getContext()));
                        emailText.setText(username);

                        Utils.validateEmail(getActivity(), (EditText) v, emailLabel,
                                R.string.enrollment_validation_email);
                    }
                }
            });

            // Normalizes the confirmation the same way. On a mismatch, the label's content
            // description becomes the error text so screen readers announce it; on a match, the
            // error is cleared and the normal description restored.
            confirmEmailText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if(!hasFocus) {
                        final String username = confirmEmailText.getText().toString().trim()
                                .toLowerCase(Utils.getSupportedLocale(getContext()));
                        confirmEmailText.setText(username);

                        if(!confirmTextMatch(emailText.getText().toString(), confirmEmailText.getText().toString())) {
                            final String message = getString(R.string.enrollment_validation_email_mismatch);
                            confirmEmailText.setError(message);
                            confirmEmailLabel.setContentDescription(message);
                        } else {
                            confirmEmailText.setError(null);
                            AccessibilityHelper.setViewContentDescription(confirmEmailText, confirmEmailLabel);
                        }
                    }
                }
            });
            passwordText.addTextChangedListener(new PasswordTextWatcher(getContext(), passwordText, passwordHints));

            // Fires on both gaining and losing focus and rewrites the trimmed password each time.
            // On leaving, an empty value gets the validation error and the hints are hidden. On
            // entering, the hints are rebuilt, checked against any existing text, and the view is
            // scrolled.
            passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    final String password = passwordText.getText().toString().trim();
                    passwordText.setText(password);
                    if(!hasFocus) { // focus left the field
                        if (TextUtils.isEmpty(password)) {
                            Utils.validateHasText(getActivity(), passwordText, passwordLabel,
                                    R.string.enrollment_validation_password_error,
                                    1);
                        }
                        passwordHints.setVisibility(View.GONE);
                    } else { // focus entered the field
                        PasswordHintHelper.initializePasswordHints(getActivity(), passwordHints, false);
                        if (!TextUtils.isEmpty(password)){
                            PasswordHintHelper.validatePassword(getContext(), password, passwordHints, false);
                        }

                        // post defers the scroll until after the pending layout, then scrolls to
                        // the email form's bottom edge so the password area and its hints come
                        // into view.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, emailForm.getBottom());
                            }
                        });
                    }
                }
            });

            final CountryStateSpinnerHelper spinnerHelper = new CountryStateSpinnerHelper(getActivity(),
                    locationCountrySpinner, locationStateSpinner, true, null);

            // A saved spinner position takes priority over the member's stored state. A position
            // of -1, which getSelectedItemPosition returns when nothing is selected, is ignored.
            // On a fresh start the member's state code is applied when present.
            if(savedInstanceState != null && savedInstanceState.containsKey(SAVE_STATE_SELECTION_INDEX)) {
                final int position = savedInstanceState.getInt(SAVE_STATE_SELECTION_INDEX, -1);
                if(position > -1) {
                    spinnerHelper.setStateSelectionIndex(position);
                }
            } else if (unenrolledMember.getState() != null) {
                spinnerHelper.setState(unenrolledMember.getState().getCode());
            }

            // Each info icon first records a tracking event with its label before opening its
            // content.
            touInfoIcon.setOnClickListener(v -> {
                trackInfoButtonClick("Terms of Use");
                startActivity(MemberTermsOfUseActivity.makeIntent(getContext()));
            });

            groupKeysIcon.setOnClickListener(v -> {
                    trackInfoButtonClick("Service Key");
                    CustomAlertDialogFragment.showSimpleDialog(getActivity(), GROUP_KEYS_DIALOG_TAG,
                            R.string.group_key_hintText);
                });

            // The government ID info listener is attached only when the field is shown; its
            // message is formatted once with the configured length.
            if(showGovernmentId()){

                final String alertMessage = Utils.formatMessage(getContext(),
                        getString(R.string.governmentId_more_info_text), governmentIdLength);

                governmentIdIcon.setOnClickListener(v -> {
                    trackInfoButtonClick("Social Security Number");
                    CustomAlertDialogFragment.showSimpleDialog(getActivity(),
                            GOVERNMENT_ID_DIALOG_TAG, alertMessage);
                });

            }

            // Email and password are always checked first, so their errors appear together. State
            // and country dialogs are shown only when those checks passed. Phone and government ID
            // are validated even after an email failure, and the && short-circuit skips the ID
            // check when the phone check fails. The terms-of-use check follows, and complete
            // becomes true only if validInfo is true as well.
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    boolean complete = false;
                    passwordHints.setVisibility(View.GONE);
                    // Username and old password come from the hosting activity's launch intent,
                    // not from the fragment arguments.
                    final String username = getActivity().getIntent().getStringExtra(USERNAME);
                    final String email = emailText.getText().toString().trim();
                    final String oldPassword = getActivity().getIntent().getStringExtra(OLD_PASSWORD);
                    final String password = passwordText.getText().toString().trim();
                    final String stateCode = spinnerHelper.getStateCode();
                    final String countryCode = spinnerHelper.getCountryCode();

                    // validate
                    final boolean validInfo = validateEmailAndPasswords();
                    if(validInfo && stateCode == null) {
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(),
                                STATE_CODE_DIALOG_TAG, R.string.address_state_alertdialog);
                        locationStateSpinner.requestFocus();
                        AccessibilityHelper.requestFocusOnView(locationStateSpinner, 1000L);
                    } else if(validInfo && countryCode == null) {
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(),
                                STATE_COUNTRY_DIALOG_TAG, R.string.address_country_alertdialog);
                        locationCountrySpinner.requestFocus();
                        AccessibilityHelper.requestFocusOnView(locationCountrySpinner, 1000L);
                    } else if((!showPhoneNumber() || validatePhoneNumber())
                            && (!showGovernmentId() || validateGovernmentId())) {
                        // let's make sure they've accepted the terms of use
                        if(!touCheckBox.isChecked()) {
                            CustomAlertDialogFragment.showSimpleDialog(getActivity(), TERMS_OF_USE_DIALOG_TAG,
                                    R.string.tell_us_about_yourself_tou_error);
                            touCheckBox.requestFocus();
                            AccessibilityHelper.requestFocusOnView(touCheckBox, 1000L);
                        } else {
                            complete = validInfo;
                        }
                    }

                    // start up background stuff and let the app know we're done!
                    if(complete) {
                        // Group keys are read fresh from the rows. Phone and ID values are the
                        // ones the validators stored during this click, or null when those fields
                        // are hidden and were never validated.
                        final FragmentManager fm = getFragmentManager();
                        final FragmentTransaction trans = fm.beginTransaction();
                        trans.add(CompleteEnrollmentResponderFragment.newInstance(username, email, oldPassword, password,
                                        stateCode, countryCode,
                                        GroupKeyHelper.getGroupKeys(groupKeys),
                                        normalizedPhoneNumber,
                                        governmentId),
                                UPDATE_MEMBER_AUTH_RESPONDER_TAG);
                        trans.commit();
                    } else {
                        // Every rejected submit is tracked as an enrollment failure, including one
                        // blocked only by the unchecked terms-of-use box.
                        final MemberAppData appData = MemberAppData.getInstance();
                        final EventTrackerCollection tracker = appData.getEventTrackerCollection();
                        if(tracker != null) {
                            tracker.trackEnrollmentFailure();
                        }
                    }
                }
            });
            // After transition to this view, we will start focus on the header to allow talk back to
            // announce what message is.
            final View header = view.findViewById(R.id.complete_enrollment_header);
            LogUtil.d(LOG_TAG, "requestFocus in 1000 on header");
            // wait a second for the transition to this view before focusing the header
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    header.requestFocus();
                    header.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 1000L);
            return view;
        }

        @Override
        public void onSaveInstanceState(final Bundle outState) {
            // Captures the current group keys into the field, which a retained instance keeps, and
            // into the bundle for full recreation.
            super.onSaveInstanceState(outState);
            // store off the current list
            userGroupKeys = GroupKeyHelper.getGroupKeys(groupKeys);
            // store the line item you're currently on
            if(userGroupKeys != null && userGroupKeys.length > 0) {
                outState.putStringArray(TEMP_SERVICEKEY, userGroupKeys);
                // Only the first userGroupKeys.length rows are searched. If none is focused,
                // groupKeyIndex keeps its earlier value, -1 initially.
                for(int i = 0; i < userGroupKeys.length; i++) {
                    if(groupKeys.getChildAt(i).isFocused()) {
                        groupKeyIndex = i;
                        break;
                    }
                }
                outState.putInt(TEMP_SERVICEKEYINDEX, groupKeyIndex);
            }

            // The state spinner position is saved on every call, even when no group keys exist.
            outState.putInt(SAVE_STATE_SELECTION_INDEX,
                    locationStateSpinner.getSelectedItemPosition());
        }

        private void trackInfoButtonClick(@NonNull final String text){
            // Forwards the info-button label to the app's event tracker collection.
            MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick(text);
        }

        /**
         * Every check runs, so all three errors show in one pass. The password check moves focus
         * only when neither email check failed; the email checks each request focus on their own
         * failure.
         */
        private boolean validateEmailAndPasswords() {
            boolean validInfo = true;

            // Check the email first because it must be present
            if(!Utils.validateEmail(getActivity(), emailText, R.string.enrollment_validation_email)) {
                emailText.requestFocus();
                AccessibilityHelper.requestFocusOnView(emailText, 500L);
                validInfo = false;
            }
            if(confirmEmailEnabled) {
                if(confirmTextMatch(emailText.getText().toString(), confirmEmailText.getText().toString())) {
                    confirmEmailText.setError(null);
                } else {
                    confirmEmailText.setError(getString(R.string.enrollment_validation_email_mismatch));
                    confirmEmailText.requestFocus();
                    AccessibilityHelper.requestFocusOnView(confirmEmailText, 500L);
                    validInfo = false;
                }
            }
            // Requires at least 1 character of password text; the label-less overload is used
            // here, unlike the focus listener.
            if (!Utils.validateHasText(getActivity(),
                    passwordText,
                    R.string.enrollment_validation_password_error,
                    1)) {
                if (validInfo) {
                    passwordText.requestFocus();
                    AccessibilityHelper.requestFocusOnView(passwordText, 500L);
                }
                validInfo = false;
            }

            return validInfo;
        }

        /**
         * The required-field and length rules are delegated to Utils.isGovernmentIdValid on the
         * untrimmed text; the value is stored only when valid.
         */
        private boolean validateGovernmentId() {
            // Validate against required field and length (if present)
            final String govId = governmentIdText.getText().toString();

            final boolean govIdValid = Utils.isGovernmentIdValid(getContext(),
                    requireGovernmentId(),
                    govId);

            if(!govIdValid){
                setGovernmentIdError();
            } else {
                governmentId = govId;
            }

            return govIdValid;
        }

        private boolean validatePhoneNumber() {
            final String srcPhoneNumber = phoneNumberText.getText().toString();

            // Empty input counts as bad without calling the formatter; otherwise
            // isValidPhoneNumber decides, with false as its second argument.
            boolean badNumber = TextUtils.isEmpty(srcPhoneNumber);

            if(!badNumber) {
                // Check if the number is valid for the specified format
                badNumber = !phoneFormatter.isValidPhoneNumber(srcPhoneNumber, false);
            }

            // A bad number gets the formatted error; a good one is reduced to its digits by the
            // formatter and stored for the submit.
            if(badNumber) {
                setPhoneError();
            } else {
                // Normalize the number to digits
                normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(srcPhoneNumber);
            }

            return !badNumber;
        }

        /**
         * Called by the activity when the server rejects the password. It rebuilds the hints
         * against the password that was sent and passes the email form's bottom edge as the scroll
         * target, the same offset used when the password field gains focus.
         */
        public void reInitializePasswordHints(final String originalPassword){
            PasswordHintHelper.reinitializePasswordHints(getContext(), originalPassword, passwordText,
                    passwordHints, scrollView, emailForm.getBottom());
        }
    }

}
