/*
 * Collects a new dependent's name, date of birth, gender and, when the installation shows it, a
 * government ID, and hosts a child HealthPlanFragment whose subscription is prefilled from the
 * primary member's health plan. Each text field trims and validates itself when it loses focus,
 * and the date field is filled only through a date picker dialog. The add button pulls focus off
 * the fields so those listeners run, then checks the form, then the child fragment's subscriber
 * checks, in that order. createAccount copies the form into the Dependent and hands it to a tagged
 * AddDependentResponderFragment. dateOfBirth and tempDob are shared by the picker, validation and
 * saved state.
 */
package com.taldavo.android.member.activity.dependent;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.GenderIdentity;
import com.taldavo.android.member.fragment.AddDependentResponderFragment;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.DatePickerDialogFragment.DatePickerDialogFragmentListener;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.GenderSupportHelper;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;
import java.util.List;

/**
 * A form fragment for adding a dependent user. This class also hosts the
 * HealthPlanFragment to validate the subscriber information of the dependent and the primary subscriber.
 */
public class AddDependentFragment extends TrackingFragment {
    /**
     * Tags used to find or replace the responder fragment and the alert dialogs, and the argument
     * key written by newInstance and read in onCreate.
     */
    private static final String ADD_DEPENDENT_RESPONDER_TAG = "AddDependentResponderFragment";
    private static final String GOVERNMENT_ID_DIALOG_TAG = "GovernmentIdDialog";
    private static final String IGNORE_ELIGIBILITY = "ignoreEligibility";
    private static final String INVALID_DOB_DIALOG_TAG = "InvalidDobDialog";
    private static final String GENDER_ERROR_DIALOG_TAG = "GenderErrorDialog";

    /**
     * Child HealthPlanFragment, looked up again from the child fragment manager on each submit, so
     * it is null until the first submit.
     */
    private HealthPlanFragment fragment;

    private ScrollView scrollView;

    /**
     * Focus target for submit: moving focus here makes whichever field was focused lose focus,
     * which runs its trim and validate listener.
     */
    private EditText hiddenFieldText;
    private EditText firstNameText;
    private EditText middleInitialText;
    private EditText lastNameText;
    private EditText dateOfBirthText;

    private RadioGroup genderRadioGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;

    private EditText governmentIdText;
    
    private Button addBtn;

    private View governmentIdLayout;
    private ImageView governmentIdIcon;

    /**
     * Committed date of birth. It is set by the picker's onDateSet or parsed from the field text
     * during validation, and setupRequiredFields resets it to null each time the view is built.
     */
    private Calendar dateOfBirth;

    private InstallationConfiguration installationConfig;
    private Dependent dependent;

    /**
     * Holds the entered ID only after validateGovernmentId passes. It stays null when the ID field
     * is not shown, and createAccount passes that null on.
     */
    private String governmentId;
    /**
     * Read once from the installation configuration and used as the length in the hint, info and
     * error messages.
     */
    private int governmentIdLength;
    private boolean ignoreEligibility;

    private LinearLayout optionalForm;
    private LinearLayout optionalHeaderLayout;

    private View firstNameTextLabel;
    private View middleInitialTextLabel;
    private View lastNameTextLabel;
    private View dateOfBirthTextLabel;

    /**
     * Created in setupRequiredFields. It later supplies the gender validation and the selected
     * gender keys used in createAccount.
     */
    GenderSupportHelper genderSupportHelper = null;

    /**
     * Date the user is scrolling to in an open picker but has not confirmed. It is saved as epoch
     * millis in onSaveInstanceState and rebuilt in onCreate.
     */
    private static final String TEMP_DOB = "tempDob";
    private Calendar tempDob = null;

    /**
     * Runs every required-field validator in one pass and returns false, so the touch event is not
     * consumed and the view still handles it. The middle field is checked as a name or an initial
     * only when that field is enabled.
     */
    private View.OnTouchListener requiredFieldTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Utils.validateFirstName(getActivity(), firstNameText, R.string.add_dependent_validation_firstName);
            if (Utils.isShowMiddleInitialOrNameEnabled()) {
                if (Utils.isShowMiddleName()) {
                    Utils.validateMiddleName(getActivity(), middleInitialText, R.string.add_dependent_validation_middleName);
                } else {
                    Utils.validateMiddleInitial(getActivity(), middleInitialText, R.string.add_dependent_validation_middleInitial);
                }
            }
            Utils.validateLastName(getActivity(), lastNameText, R.string.add_dependent_validation_lastName);
            Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, R.string.add_dependent_validation_dob);
            return false;
        }
    };

    /**
     * Passes the eligibility flag through the arguments Bundle, so it is still available when the
     * fragment is recreated and onCreate reads it back.
     */
    static AddDependentFragment newInstance(final boolean ignoreEligibility) {
        final AddDependentFragment addDependentFragment = new AddDependentFragment();
        final Bundle args = new Bundle();
        args.putBoolean(IGNORE_ELIGIBILITY, ignoreEligibility);
        addDependentFragment.setArguments(args);
        return addDependentFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Keeps this instance and its fields across configuration changes, so onCreate is not
        // repeated for a rotation.
        this.setRetainInstance(true);
        this.dependent = new Dependent();
        this.installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
        this.governmentIdLength = installationConfig.getGovernmentIdLength();
        // Expects arguments set by newInstance; a fragment built without them has no Bundle to
        // read here.
        this.ignoreEligibility = getArguments().getBoolean(IGNORE_ELIGIBILITY);
        
        // check for previously saved value of tempDob (when coming back from rotation)
        if (savedInstanceState != null && savedInstanceState.containsKey(TEMP_DOB)) {
            // The saved millis are placed back into a Calendar in the device's default time zone.
            tempDob = Calendar.getInstance();
            tempDob.setTimeInMillis(savedInstanceState.getLong(TEMP_DOB));
        }

        // replace the fragment that will validate the dependent subscriber information
        final FragmentManager fm = getChildFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();

        // The dependent's subscription copies the primary's health plan and subscriber ID and is
        // marked non-primary. If the primary has no subscription or no plan, the child fragment
        // starts with an empty Subscription.
        Subscription dependentSubscriberInfo = new Subscription();

        final Subscription primarySubscriberInfo = MemberAppData.getInstance().getMemberInfo().getSubscription();
        if (primarySubscriberInfo != null && primarySubscriberInfo.getHealthPlan() != null) {
            dependentSubscriberInfo.setHealthPlan(primarySubscriberInfo.getHealthPlan());
            dependentSubscriberInfo.setSubscriberId(primarySubscriberInfo.getSubscriberId());
            dependentSubscriberInfo.setPrimarySubscriber(false);
        }

        // Any child already in the container is removed in the same transaction, so the container
        // never holds two HealthPlanFragments.
        final Fragment existingFragment = fm.findFragmentById(R.id.health_plan_fragment);
        if (existingFragment != null) {
            ft.remove(existingFragment);
        }
        final HealthPlanFragment healthPlanFragment = HealthPlanFragment.newInstance(dependentSubscriberInfo, true);
        ft.add(R.id.health_plan_fragment, healthPlanFragment);
        ft.commit();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.add_dependent, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.add_dependent_scrollview);
        optionalForm = (LinearLayout) view.findViewById(R.id.add_dependent_optional_form);
        optionalHeaderLayout = (LinearLayout) view.findViewById(R.id.add_dependent_optional_header_layout);

        hiddenFieldText = (EditText) view.findViewById(R.id.add_dependent_hidden_field);
        firstNameText = (EditText) view.findViewById(R.id.add_dependent_first_name);
        middleInitialText = (EditText) view.findViewById(R.id.add_dependent_middle_initial);
        lastNameText = (EditText) view.findViewById(R.id.add_dependent_last_name);
        dateOfBirthText = (EditText) view.findViewById(R.id.add_dependent_dob);
        addBtn = (Button) view.findViewById(R.id.add_dependent_btn);
        
        governmentIdLayout = view.findViewById(R.id.add_dependent_governmentId_layout);
        governmentIdText = (EditText) view.findViewById(R.id.add_dependent_governmentId_text);
        governmentIdIcon = (ImageView) view.findViewById(R.id.add_dependent_governmentId_img);

        firstNameTextLabel = view.findViewById(R.id.add_dependent_first_name_label);
        middleInitialTextLabel = view.findViewById(R.id.add_dependent_middle_initial_label);
        lastNameTextLabel = view.findViewById(R.id.add_dependent_last_name_label);
        dateOfBirthTextLabel = view.findViewById(R.id.add_dependent_dob_label);

        // setupRequiredFields clears the fields and attaches their listeners.
        // setupEnrollmentFields only decides whether the optional health plan section is visible.
        setupRequiredFields();
        setupEnrollmentFields();

        // Initial focus on the first name is requested only on a fresh creation, not when
        // restoring from saved state.
        if (savedInstanceState == null) {
            AccessibilityHelper.requestFocusOnView(firstNameText, 800);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save the in-progress date in case the date picker is up
        if (tempDob != null) {
            // Stored only while a picker date is pending; onCreate looks for this key to restore
            // it.
            outState.putLong(TEMP_DOB, tempDob.getTimeInMillis());
        }
        
        // unset the date field's focus change handler
        dateOfBirthText.setOnFocusChangeListener(null);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up the logic for the required text fields.
     */
    private void setupRequiredFields() {
        // Clearing the text also drops any value carried over from an earlier view, while the
        // listeners below are attached fresh.
        firstNameText.setText(null);
        firstNameText.setEnabled(true);
        firstNameText.setFocusable(true);
        firstNameText.setFocusableInTouchMode(true);
        AccessibilityHelper.initViewContentDescription(firstNameText, firstNameTextLabel);

        firstNameText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus loss triggers the check, and the trimmed text is written back first,
                // so "  Ann " is validated and later submitted as "Ann".
                if (!hasFocus) {
                    // attempt to validate the first name when removing focus from the name field
                    String name = firstNameText.getText().toString().trim();
                    firstNameText.setText(name); // reset the field with a trimmed value
                    Utils.validateFirstName(getActivity(), (EditText) v, firstNameTextLabel, R.string.add_dependent_validation_firstName);
                }
            }
        });

        // The middle field is configured and listened to only when the feature is on;
        // createAccount reads it under the same condition.
        if (Utils.isShowMiddleInitialOrNameEnabled()) {
            middleInitialText.setVisibility(View.VISIBLE);
            // The maximum length depends on whether a full middle name or an initial is expected,
            // so one field serves both modes.
            middleInitialText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Utils.getMaxLengthForMiddleInitialOrName(getContext())) });
            middleInitialText.setText(null);
            middleInitialText.setEnabled(true);
            middleInitialText.setFocusable(true);
            middleInitialText.setFocusableInTouchMode(true);
            middleInitialText.setHint(Utils.getHintTextForMiddleInitialOrName(getContext()));
            AccessibilityHelper.initViewContentDescription(middleInitialText, middleInitialTextLabel);

            middleInitialText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // attempt to validate the middle initial when removing focus from the middle initial field
                        String middleInitial = middleInitialText.getText().toString().trim();
                        middleInitialText.setText(middleInitial); // reset the field with a trimmed value
                        // The same Utils flag decides here, in the touch listener and in
                        // createAccount whether the value counts as a middle name or an initial.
                        if (Utils.isShowMiddleName()) {
                            Utils.validateMiddleName(getActivity(), (EditText) v, middleInitialTextLabel, R.string.add_dependent_validation_middleName);
                        } else {
                            Utils.validateMiddleInitial(getActivity(), (EditText) v, middleInitialTextLabel, R.string.add_dependent_validation_middleInitial);
                        }
                    }
                }
            });
        }

        lastNameText.setText(null);
        lastNameText.setEnabled(true);
        lastNameText.setFocusable(true);
        lastNameText.setFocusableInTouchMode(true);
        AccessibilityHelper.initViewContentDescription(lastNameText, lastNameTextLabel);

        lastNameText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // attempt to validate the last name when removing focus from the last name field
                    String lastName = lastNameText.getText().toString().trim();
                    lastNameText.setText(lastName); // reset the field with a trimmed value
                    Utils.validateLastName(getActivity(), (EditText) v, lastNameTextLabel, R.string.add_dependent_validation_lastName);
                }
            }
        });

        // reset the date of birth and its field
        dateOfBirth = null;
        dateOfBirthText.setText(null);
        dateOfBirthText.setEnabled(true);
        dateOfBirthText.setFocusable(true);
        dateOfBirthText.setFocusableInTouchMode(true);
        // With no key listener and no cursor the field cannot be typed into, but it stays
        // focusable so the focus listener below still fires.
        dateOfBirthText.setKeyListener(null);
        dateOfBirthText.setCursorVisible(false);
        AccessibilityHelper.initViewContentDescription(dateOfBirthText, dateOfBirthTextLabel);

        // attach a click handler to the date text view so when it is clicked it shows the date picker
        dateOfBirthText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picker opens so it does not cover the dialog.
                Utils.hideKeyboard(getActivity(), v); // hide the keyboard temporarily
                showDatePickerDialog();
            }
        });

        // hide the keyboard on focus; on losing focus dismiss the date picker and validate the date
        final OnFocusChangeListener dateTextFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    Utils.hideKeyboard(getActivity(), v); // hide the keyboard so date picker appears
                } else {
                    // The picker is dismissed first, which also clears tempDob. The current
                    // dateOfBirth is then validated, so leaving the field without picking a date
                    // validates a null date.
                    dismissDatePickerDialog();
                    Utils.validateDOB(AddDependentFragment.this.getActivity(), AddDependentFragment.this.dateOfBirth,
                            AddDependentFragment.this.dateOfBirthText, dateOfBirthTextLabel, R.string.add_dependent_validation_dob);
                }
            }
        };
        dateOfBirthText.setOnFocusChangeListener(dateTextFocusChangeListener);

        AccessibilityHelper.applyButtonBackground(getContext(), addBtn, R.drawable.btn_green_hi_contrast);
        // Every tap goes through finishAddingDependent; nothing is submitted unless all its checks
        // pass.
        addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishAddingDependent();
            }
        });

        // set up the gender selection
        genderSupportHelper = new GenderSupportHelper(getActivity(), scrollView, genderSupportEnabled());

        // Both hints are formatted with governmentIdLength and differ only in the required or
        // optional wording. The length filter stops input at that length, so with a length of 9 a
        // tenth character is rejected.
        if (showGovernmentId()) {
            String hint = null;
            if (requireGovernmentId()) {
                hint = Utils.formatMessage(getContext(), getString(R.string.governmentId_required), governmentIdLength);
            } else {
                hint = Utils.formatMessage(getContext(), getString(R.string.governmentId_optional), governmentIdLength);
            }
            governmentIdText.setHint(hint);
            governmentIdText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(installationConfig.getGovernmentIdLength()) });
            governmentIdLayout.setVisibility(View.VISIBLE);
            governmentIdIcon.setVisibility(View.VISIBLE);
            AccessibilityHelper.setViewContentDescription(governmentIdText, governmentIdLayout);

            // The info icon logs a tracking event and then shows a dialog whose text is formatted
            // with the same ID length.
            governmentIdIcon.setOnClickListener(v -> {

                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Social Security Number");

                String dialogMessage = Utils.formatMessage(getContext(), getString(R.string.governmentId_more_info_text), governmentIdLength);
                CustomAlertDialogFragment.showSimpleDialog(getActivity(), GOVERNMENT_ID_DIALOG_TAG, dialogMessage);
            });
        }
    }

    /**
     * Sets up the logic for the optional enrollment fields.
     */
    private void setupEnrollmentFields() {
        // check the installation configuration to see if the optional enrollment fields are shown
        if (installationConfig.isShowHealthPlanInfo()) {
            // The optional section is made visible only when the configuration asks for it;
            // otherwise it keeps whatever visibility the layout gives it.
            optionalForm.setVisibility(View.VISIBLE);
            optionalHeaderLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Launches the date picker fragment where the user can choose their date of birth.
     */
    private void showDatePickerDialog() {

        // The picker lives in this fragment's own fragment manager, not the child manager, under
        // the tag "datePickerDialog" that dismissDatePickerDialog also looks up.
        final FragmentManager manager = getFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();

        // remove any existing date picker fragment
        final Fragment fragment = manager.findFragmentByTag("datePickerDialog");
        // An older picker is removed in the same transaction that shows the new one, so at most
        // one picker is tagged at a time.
        if (fragment != null) {
            transaction.remove(fragment);
        }

        final DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(Constants.YEAR_OF_BIRTH_OFFSET_DEPENDENT);
        datePickerDialog.setAllowFutureDates(false);
        // The picker opens on the unconfirmed date if there is one, for example after a restore,
        // then on the confirmed date, and otherwise on its own default.
        Calendar date = tempDob != null ? tempDob : dateOfBirth != null ? dateOfBirth: null;
        if (date != null) {
            datePickerDialog.setInitialDate(date);
        }

        datePickerDialog.setListener(new DatePickerDialogFragmentListener() {

            @Override
            public void onDateChanged(Calendar newDate) {
                // Scrolling only records the pending date; dateOfBirth and the field text change
                // only in onDateSet.
                tempDob = newDate;
            }

            @Override
            public void onDateSet(DatePicker view, Calendar newDate) {

                // The date is applied only while an activity is attached. Confirming a date clears
                // the pending one and shows it in the app's date format.
                if (getActivity() != null) {
                    tempDob = null;
                    dateOfBirth = newDate;
                    String formattedDate = Utils.getDateFormat(getActivity()).format(newDate.getTime());
                    dateOfBirthText.setText(formattedDate);
                }
            }
        });
        datePickerDialog.show(transaction, "datePickerDialog");
        // Runs the transaction now, so the dialog is registered under its tag at once instead of
        // after the transaction runs asynchronously.
        manager.executePendingTransactions();
    }

    private void dismissDatePickerDialog() {
        // dismiss the date picker fragment if it is shown
        final FragmentManager manager = getFragmentManager();
        // The pending date is dropped only when a picker is actually found.
        // dismissAllowingStateLoss lets this run even after state has been saved.
        final DatePickerDialogFragment fragment = (DatePickerDialogFragment) manager.findFragmentByTag("datePickerDialog");
        if (fragment != null) {
            tempDob = null;
            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Determine if Gender Support is Enabled
     */
    private boolean genderSupportEnabled() {
        return installationConfig.isEnableExtensibleGenderSupport();
    }

    /**
     * Determines if the government id is to be shown based on client configuration.
     */
    private boolean showGovernmentId() {
        return installationConfig.isShowGovernmentId();
    }

    /**
     * Determines if the government id is to be required based on client configuration.
     */
    private boolean requireGovernmentId() {
        return installationConfig.isRequireGovernmentIdOnEnrollment();
    }

    /**
     * Whether an empty or short value passes is decided by Utils.isGovernmentIdValid with the
     * required flag. A failure shows the field error and focuses the field; a pass stores the text
     * for createAccount.
     */
    private boolean validateGovernmentId() {
        final boolean required = requireGovernmentId();
        final String field = governmentIdText.getText().toString();
        final boolean valid = Utils.isGovernmentIdValid(getContext(), required, field);
        if (!valid) {
            setGovernmentIdError();
        } else {
            governmentId = field;
        }
        return valid;
    }

    private void setGovernmentIdError() {
        // The error text is formatted with the configured length, the same way as the hint.
        final String errorMessage =
                Utils.formatMessage(getContext(), getString(R.string.governmentId_error), governmentIdLength);
        governmentIdText.setError(errorMessage);
        governmentIdText.requestFocus();
    }

    /**
     * Called when the "Add Dependent" button is clicked. Validates the dependent info, and submits the
     * new dependent.
     */
    private void finishAddingDependent() {

        // The child is looked up again on each submit instead of trusting an older reference.
        fragment = (HealthPlanFragment) getChildFragmentManager().findFragmentById(R.id.health_plan_fragment);

        // ensure all focused text fields lose focus to force the focus change listener logic to execute before the submit button's click logic
        hiddenFieldText.requestFocus();

        // Checks run in a fixed order and the first failure stops the submit: the form, then
        // subscriber ID, suffix, primary subscriber DOB and the extra health plan info. If no
        // child fragment is found, only the form checks apply.
        if (validateNewAccountInfo()) {

            // validate that if the subscriber ID is required, it was provided
            if (fragment != null && !fragment.validateSubscriberId()) {
                return;
            }

            // validate that if the subscriber ID suffix is required, it was provided
            if (fragment != null && !fragment.validateSubscriberSuffix()) {
                return;
            }

            if (fragment != null && !fragment.validatePrimarySubscriberDob()) {
                return;
            }

            // check the extra fields via the given fragment
            if (fragment != null && !fragment.isHealthPlanInfoValid()) {
                // Only the health plan info check shows its own errors here; the earlier child
                // checks are expected to report their failures themselves.
                fragment.displayHealthPlanInfoErrors();
                return;
            }

            // createAccount runs only after every check in this method has passed.
            createAccount();
        }
    }

    /*
     * Validate new account information.
     */
    private boolean validateNewAccountInfo() {

        // if the dob has not already been validated, try to parse it
        if (dateOfBirth == null) {
            // Covers a field that shows text while dateOfBirth is null, for example after
            // setupRequiredFields reset it.
            dateOfBirth = Utils.getDateOfBirth(dateOfBirthText);
        }

        // The else-if chain stops at the first bad field and focuses it, so later fields are not
        // checked in that pass. For example, with a valid first name and an empty last name, the
        // last name gets focus and the date is not validated.
        if (!Utils.validateFirstName(getActivity(), firstNameText, firstNameTextLabel, R.string.add_dependent_validation_firstName)) {
            firstNameText.requestFocus();
        } else if (!Utils.validateMiddleInitialOrName(getActivity(), middleInitialText, middleInitialTextLabel,
                R.string.add_dependent_validation_middleName, R.string.add_dependent_validation_middleInitial)) {
            middleInitialText.requestFocus();
        } else if (!Utils.validateLastName(getActivity(), lastNameText, lastNameTextLabel, R.string.add_dependent_validation_lastName)) {
            lastNameText.requestFocus();
        } else if (!Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthTextLabel, R.string.add_dependent_validation_dob)) {
            dateOfBirthText.requestFocus();
        } else if (dateOfBirth.after(Calendar.getInstance())) {
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), INVALID_DOB_DIALOG_TAG,
                    R.string.add_dependent_validation_dob_invalid);
        } else {
            // Validate Gender Selection if enabled
            if (genderSupportHelper.validateGenderSelection(getActivity())) {
                if (!showGovernmentId() || validateGovernmentId()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void createAccount() {
        
        // Looked up again because createAccount reads the subscription straight from the child
        // fragment.
        fragment = (HealthPlanFragment) getChildFragmentManager().findFragmentById(R.id.health_plan_fragment);

        dependent.setFirstName(firstNameText.getText().toString());

        if (Utils.isShowMiddleInitialOrNameEnabled()) {
            if (Utils.isShowMiddleName()) {
                dependent.setMiddleName(middleInitialText.getText().toString());
            } else {
                dependent.setMiddleInitial(middleInitialText.getText().toString());
            }
        }
        dependent.setLastName(lastNameText.getText().toString());

        // The date is sent as year-month-day, so 14 March 2015 becomes "2015-03-14".
        final String dobString = (String) DateFormat.format("yyyy-MM-dd", dateOfBirth);
        dependent.setDob(dobString);

        // Gender identity takes the selected key and display text from the helper, and the
        // biological sex key is stored separately.
        final GenderIdentity gi = new GenderIdentity(genderSupportHelper.getSelectedGenderIdentityKey(),
                genderSupportHelper.getSelectedGenderIdentityText());
        dependent.setGenderIdentity(gi);
        dependent.setGender(genderSupportHelper.getFilteredBiologicalSexKey());

        dependent.setSubscription(fragment.getSubscription());

        dependent.setGovernmentId(governmentId);

        // start the responder fragment that adds the dependent
        final FragmentManager fm = getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment f = fm.findFragmentByTag(ADD_DEPENDENT_RESPONDER_TAG);
        if (f != null) {
            ft.remove(f);
        }
        ft.add(AddDependentResponderFragment.newInstance(dependent, ignoreEligibility, true), ADD_DEPENDENT_RESPONDER_TAG);
        ft.commit();
    }
    
    /**
     * Adapter whose first entry acts as a placeholder: it cannot be picked and shows as an empty
     * row in the drop-down.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {

        private final List<String> spinnerData;

        public SpinnerAdapter(final Context context, final List<String> pSpinnerData) {
            super(context, R.layout.form_filter_spinner, pSpinnerData);
            spinnerData = pSpinnerData;
        }

        /**
         * Returning false makes the list ask isEnabled for each position, which is what disables
         * the first row.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(final int position) {
            // make the first row unselectable
            return position >= 1;
        }

        @Override
        public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A separate empty layout is used for the placeholder row, so the placeholder's text
            // never appears in the drop-down list.
            if (position == 0) {
                // show the "no text" row
                return inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
            }
            // show the regular label row
            final View view = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
            final TextView tv = (TextView) view.findViewById(android.R.id.text1);
            // Later rows show the string from the list at the same position, and a new row view is
            // inflated on each call.
            tv.setText(spinnerData.get(position));
            return view;
        }
    }

}
