/*
 * Edits a dependent's names and date of birth and sends the change through
 * EditDependentResponderFragment. The dependent and the chosen date live in fields and go into the
 * instance state, while the text fields restore themselves. save validates field by field; if all
 * pass, it copies the input into the dependent and sends it. The responder may ask for an
 * eligibility check, which runs EDICheckActivity; a confirmed result resends the dependent with
 * the eligibility request id. Success returns the updated dependent as RESULT_OK and finishes, and
 * an error shows a dialog.
 */
package com.taldavo.android.member.activity.dependent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.setup.EDICheckActivity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.EligibilityRequest;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.EditDependentResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Edits the name and date of birth of a dependent. Returns the updated dependent.
 */
public class EditDependentActivity extends BaseApplicationFragmentActivity
        implements EditDependentResponderFragment.OnEditDependentListener {

    private static final String LOG_TAG = EditDependentActivity.class.getName();
    private static final String DEPENDENT = "dependent";
    private static final String ELIGIBILITY_REQUEST = "eligibilityRequest";
    private static final String DATE_OF_BIRTH = "dateOfBirth";
    private static final String EDIT_DEPENDENT_RESPONDER_TAG = "EditDependentResponderFragment";
    private static final String DATE_PICKER_DIALOG_TAG = "datePickerDialog";
    private static final String EDIT_DEPENDENT_ERROR_DIALOG_TAG = "EditDependentErrorDialog";
    /**
     * Request code for EDICheckActivity, matched in onActivityResult.
     */
    private static final int CHECK_ELIGIBILITY = 1;

    /**
     * Taken from the intent on first creation and from the saved state after recreation; save
     * writes the edits into it.
     */
    private Dependent dependent;
    /**
     * Null until a date is known, whether parsed from the dependent, restored, or picked in the
     * dialog.
     */
    private Calendar dateOfBirth;

    private EditText firstNameText;
    private EditText middleNameText;
    private EditText lastNameText;
    private EditText dateOfBirthText;
    private View firstNameLabel;
    private View middleNameLabel;
    private View lastNameLabel;
    private View dateOfBirthLabel;

    /**
     * Removes any earlier responder with the same tag in the same transaction, so only one request
     * fragment exists. Used both for the first save and for the resend after the eligibility
     * check.
     */
    private void sendDependent(final EditDependentResponderFragment responderFragment) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment lastFragment = fm.findFragmentByTag(EDIT_DEPENDENT_RESPONDER_TAG);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        ft.add(responderFragment, EDIT_DEPENDENT_RESPONDER_TAG);
        ft.commit();
    }

    /**
     * Does nothing when no date is known, leaving the field as it is.
     */
    private void showDateOfBirth() {
        if (dateOfBirth != null) {
            dateOfBirthText.setText(Utils.getDateFormat(this).format(dateOfBirth.getTime()));
        }
    }

    private void showDatePickerDialog() {
        // Future dates are disallowed, and the picker opens at the current date of birth when one
        // is known.
        final DatePickerDialogFragment datePickerDialog =
                DatePickerDialogFragment.newInstance(Constants.YEAR_OF_BIRTH_OFFSET_DEPENDENT);
        datePickerDialog.setAllowFutureDates(false);
        if (dateOfBirth != null) {
            datePickerDialog.setInitialDate(dateOfBirth);
        }
        datePickerDialog.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {
            // Intermediate changes are ignored; only a confirmed date is stored and shown.
            @Override
            public void onDateChanged(Calendar newDate) {
            }

            @Override
            public void onDateSet(DatePicker view, Calendar newDate) {
                dateOfBirth = newDate;
                showDateOfBirth();
            }
        });
        datePickerDialog.show(getSupportFragmentManager(), DATE_PICKER_DIALOG_TAG);
    }

    private void save() {
        // Validators run in order and the first failure takes focus and ends the chain, so later
        // fields are not checked on that tap.
        if (!Utils.validateFirstName(this, firstNameText, firstNameLabel, R.string.add_dependent_validation_firstName)) {
            firstNameText.requestFocus();
        } else if (!Utils.validateMiddleInitialOrName(this, middleNameText, middleNameLabel,
                R.string.add_dependent_validation_middleName, R.string.add_dependent_validation_middleInitial)) {
            middleNameText.requestFocus();
        } else if (!Utils.validateLastName(this, lastNameText, lastNameLabel, R.string.add_dependent_validation_lastName)) {
            lastNameText.requestFocus();
        } else if (!Utils.validateDOB(this, dateOfBirth, dateOfBirthText, dateOfBirthLabel,
                R.string.add_dependent_validation_dob)) {
            dateOfBirthText.requestFocus();
        } else {
            dependent.setFirstName(firstNameText.getText().toString().trim());
            // The middle field is saved only when the feature is on. Whether it is a name or an
            // initial follows isShowMiddleName, matching how onCreate filled the field.
            if (Utils.isShowMiddleInitialOrNameEnabled()) {
                if (Utils.isShowMiddleName()) {
                    dependent.setMiddleName(middleNameText.getText().toString().trim());
                } else {
                    dependent.setMiddleInitial(middleNameText.getText().toString().trim());
                }
            }
            dependent.setLastName(lastNameText.getText().toString().trim());
            // The date is sent as yyyy-MM-dd; for example, 3 March 2015 becomes "2015-03-03".
            dependent.setDob((String) DateFormat.format("yyyy-MM-dd", dateOfBirth));
            sendDependent(EditDependentResponderFragment.newInstance(dependent));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.edit_dependent);

        firstNameText = findViewById(R.id.edit_dependent_first_name);
        middleNameText = findViewById(R.id.edit_dependent_middle_name);
        lastNameText = findViewById(R.id.edit_dependent_last_name);
        dateOfBirthText = findViewById(R.id.edit_dependent_dob);
        firstNameLabel = findViewById(R.id.edit_dependent_first_name_label);
        middleNameLabel = findViewById(R.id.edit_dependent_middle_name_label);
        lastNameLabel = findViewById(R.id.edit_dependent_last_name_label);
        dateOfBirthLabel = findViewById(R.id.edit_dependent_dob_label);

        // Only the dependent and the date come from the bundle on recreation; the EditTexts
        // restore their own text.
        if (savedInstanceState == null) {
            dependent = getIntent().getParcelableExtra(DEPENDENT);
            firstNameText.setText(dependent.getFirstName());
            middleNameText.setText(Utils.isShowMiddleName() ? dependent.getMiddleName() : dependent.getMiddleInitial());
            lastNameText.setText(dependent.getLastName());
            // If the stored date cannot be converted, dateOfBirth stays null and the field stays
            // empty until a date is picked.
            final Date dob = Utils.convertDateString(this, dependent.getDob());
            if (dob != null) {
                dateOfBirth = Calendar.getInstance();
                dateOfBirth.setTime(dob);
            }
        } else {
            dependent = savedInstanceState.getParcelable(DEPENDENT);
            if (savedInstanceState.containsKey(DATE_OF_BIRTH)) {
                dateOfBirth = Calendar.getInstance();
                // Restored from the epoch milliseconds written by onSaveInstanceState; the key is
                // absent when no date was known.
                dateOfBirth.setTimeInMillis(savedInstanceState.getLong(DATE_OF_BIRTH));
            }
        }
        // Runs after either branch, so the date text is rebuilt from the Calendar after recreation
        // too.
        showDateOfBirth();

        if (!Utils.isShowMiddleInitialOrNameEnabled()) {
            middleNameText.setVisibility(View.GONE);
            middleNameLabel.setVisibility(View.GONE);
        }
        // A null key listener stops typing into the date field; a tap hides the keyboard and opens
        // the picker instead.
        dateOfBirthText.setKeyListener(null);
        dateOfBirthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Utils.hideKeyboard(EditDependentActivity.this, v);
                showDatePickerDialog();
            }
        });

        final Button saveButton = findViewById(R.id.edit_dependent_save_btn);
        AccessibilityHelper.applyButtonBackground(this, saveButton, R.drawable.btn_green_hi_contrast);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                save();
            }
        });
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DEPENDENT, dependent);
        // Written only when a date is known, so containsKey in onCreate separates "no date" from a
        // stored value of zero.
        if (dateOfBirth != null) {
            outState.putLong(DATE_OF_BIRTH, dateOfBirth.getTimeInMillis());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow acts like back and leaves without setting a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed check with data resends; a cancel leaves the screen open with nothing
        // sent. The resend uses this activity's dependent field plus the request id from the
        // check.
        if (requestCode == CHECK_ELIGIBILITY && resultCode == RESULT_OK && data != null) {
            final EligibilityRequest eligibilityRequest = data.getParcelableExtra(ELIGIBILITY_REQUEST);
            sendDependent(EditDependentResponderFragment.newInstance(dependent,
                    eligibilityRequest.getEligibilityRequestId()));
        }
    }

    @Override
    public void onEditDependentAdded(final Dependent dependent, final RestClientErrorReason eligibilityError) {
        // An eligibility error is only logged; the dependent is still returned as a success.
        LogUtil.d(LOG_TAG, "dependent updated, eligibility error: " + eligibilityError);
        final Intent data = new Intent();
        data.putExtra(DEPENDENT, dependent);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onEditDependentError(final Dependent dependent, final RestClientError error) {
        // Uses the server's message when one is present, else a generic string. The screen stays
        // open so the member can save again.
        final String message = error != null && !TextUtils.isEmpty(error.getMessage())
                ? error.getMessage() : getString(R.string.edit_dependent_error);
        CustomAlertDialogFragment.showSimpleDialog(this, EDIT_DEPENDENT_ERROR_DIALOG_TAG, message);
    }

    @Override
    public void onPerformEligibilityCheck(final Dependent dependent, final EligibilityRequest eligibilityRequest) {
        // Passes the request and the dependent to EDICheckActivity; its answer comes back to
        // onActivityResult under CHECK_ELIGIBILITY.
        final Intent intent = new Intent(this, EDICheckActivity.class);
        intent.putExtra(ELIGIBILITY_REQUEST, eligibilityRequest);
        intent.putExtra(DEPENDENT, dependent);
        startActivityForResult(intent, CHECK_ELIGIBILITY);
    }
}
