/*
 * Edits the phone number of one appointment and returns the updated appointment to the caller. The
 * engagement id and the current number arrive as extras, and onCreate shows the number formatted
 * for the supported locale. save validates the field, sends the normalized number through an
 * AppointmentUpdateResponderFragment and waits. A successful update finishes with RESULT_OK and
 * puts the appointment in the updatedAppointment extra; an error shows a dialog and keeps the
 * screen open.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.fragment.AppointmentUpdateResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

/**
 * Changes the phone number the provider calls for a phone appointment. Returns the updated appointment.
 */
public class EditPhoneNumberActivity extends BaseApplicationFragmentActivity
        implements AppointmentUpdateResponderFragment.OnAppointmentUpdatedListener {

    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String PHONE_NUMBER = "phoneNumber";
    /**
     * Extra key under which onAppointmentUpdated returns the appointment to the caller.
     */
    private static final String UPDATED_APPOINTMENT = "updatedAppointment";
    private static final String APPOINTMENT_UPDATE_ERROR_DIALOG_TAG = "AppointmentUpdateErrorDialog";

    private EditText phoneNumberText;
    private View phoneNumberLabel;
    /**
     * Chosen once in onCreate for the supported locale; it formats the number for display and also
     * validates and normalizes it.
     */
    private PhoneNumberFormatter phoneFormatter;

    public static Intent makeIntent(final Context context, final String engagementId, final String phoneNumber) {
        final Intent intent = new Intent(context, EditPhoneNumberActivity.class);
        intent.putExtra(ENGAGEMENT_ID, engagementId);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        return intent;
    }

    private void save() {
        final String phoneNumber = phoneNumberText.getText().toString();
        // An invalid number marks both the field and its label as in error, and nothing is sent.
        if (!phoneFormatter.isValidPhoneNumber(phoneNumber, false)) {
            Utils.setError(phoneNumberText, phoneNumberLabel, getString(R.string.edit_phone_number_label), true);
            return;
        }
        // Clears any error left by an earlier invalid attempt.
        Utils.clearError(phoneNumberText, phoneNumberLabel);
        Utils.hideKeyboard(this, phoneNumberText);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Any responder left from an earlier save is removed in the same transaction, so repeated
        // taps do not stack fragments under one tag.
        final Fragment lastFragment = fm.findFragmentByTag(AppointmentUpdateResponderFragment.APPOINTMENT_UPATE_RESPONDER_TAG);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        // The request carries the number as normalized by the formatter, not the formatted display
        // text.
        ft.add(AppointmentUpdateResponderFragment.newInstance(getIntent().getStringExtra(ENGAGEMENT_ID),
                phoneFormatter.normalizedRawPhoneNumberForDigits(phoneNumber)),
                AppointmentUpdateResponderFragment.APPOINTMENT_UPATE_RESPONDER_TAG);
        ft.commit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.edit_phone_number);

        // Created before the prefill below, which needs it to format the incoming number.
        phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(this));
        phoneNumberText = findViewById(R.id.edit_phone_number_text);
        phoneNumberLabel = findViewById(R.id.edit_phone_number_label);
        // The extra is shown only on a fresh start, so text typed before recreation is not
        // replaced.
        if (savedInstanceState == null) {
            final String phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
            if (phoneNumber != null) {
                phoneNumberText.setText(phoneFormatter.displayStringForDigits(phoneNumber));
            }
        }

        final Button saveButton = findViewById(R.id.edit_phone_number_save_btn);
        AccessibilityHelper.applyButtonBackground(this, saveButton, R.drawable.btn_green_hi_contrast);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                save();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow behaves like back, so the screen closes without setting a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAppointmentUpdated(final Appointment appointment) {
        final Intent data = new Intent();
        data.putExtra(UPDATED_APPOINTMENT, appointment);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onAppointmentError() {
        // The screen stays open with the typed number so the member can try again.
        CustomAlertDialogFragment.showSimpleDialog(this, APPOINTMENT_UPDATE_ERROR_DIALOG_TAG,
                R.string.edit_phone_number_error);
    }
}
