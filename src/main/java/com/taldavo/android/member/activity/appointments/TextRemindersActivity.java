/*
 * Collects the member's choice about text reminders for an upcoming appointment, and the phone
 * number to text, then moves on to CheckDeviceForVisitActivity. onCreate fills the check box and
 * phone field from the member held by MemberAppData, but only on first creation. It wires the
 * continue button to saveAndContinue, which validates and normalizes the number. If nothing
 * differs from the stored member it goes straight on; otherwise it adds an
 * UpdateMemberResponderFragment, whose callbacks either continue or show an error dialog. The
 * extras written by makeIntent are passed unchanged to the next step.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.UpdateMemberResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

/**
 * Step of the appointment readiness flow: the member chooses whether to get text reminders for the
 * appointment and at which phone number. Goes on to {@link CheckDeviceForVisitActivity}.
 */
public class TextRemindersActivity extends BaseApplicationFragmentActivity
        implements UpdateMemberResponderFragment.onUpdateMemberListener {

    private static final String LOG_TAG = TextRemindersActivity.class.getName();

    /**
     * Extra keys: makeIntent writes these and startNextActivity reads them back.
     */
    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_READY = "techCheckReady";
    private static final String MEMBER_UPDATE_ERROR_DIALOG_TAG = "MemberUpdateErrorDialog";

    private CheckBox remindersCheckBox;
    private EditText phoneNumberText;
    private View phoneNumberLabel;
    private PhoneNumberFormatter phoneFormatter;

    public static Intent makeIntent(Context context, boolean isTechReady, Appointment appointment,
                                    boolean fromEmailLink) {
        Intent intent = new Intent(context, TextRemindersActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(TECH_CHECK_READY, isTechReady);
        return intent;
    }

    /**
     * Reads the three extras back, with false for a missing boolean. This activity is not
     * finished, so back from the next step returns here.
     */
    private void startNextActivity() {
        Intent intent = getIntent();
        startActivity(CheckDeviceForVisitActivity.makeIntent(this, intent.getBooleanExtra(TECH_CHECK_READY, false),
                (Appointment) intent.getParcelableExtra(APPOINTMENT), intent.getBooleanExtra(FROM_EMAIL_LINK, false)));
    }

    private void saveAndContinue() {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        final boolean remindersEnabled = remindersCheckBox.isChecked();
        String normalizedPhoneNumber = null;
        final String phoneNumber = phoneNumberText.getText().toString();
        // The number is checked when reminders are on, or when any number was typed even with
        // reminders off. With the box unchecked and the field empty, normalizedPhoneNumber stays
        // null and no validation runs.
        if (remindersEnabled || !TextUtils.isEmpty(phoneNumber)) {
            // An invalid number marks the field and label with an error and stops here. Nothing is
            // sent and the screen stays.
            if (!phoneFormatter.isValidPhoneNumber(phoneNumber, false)) {
                Utils.setError(phoneNumberText, phoneNumberLabel, getString(R.string.text_reminders_phone_label), true);
                return;
            }
            Utils.clearError(phoneNumberText, phoneNumberLabel);
            normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(phoneNumber);
        }

        // TextUtils.equals treats two nulls as equal. For example, with the box unchecked, the
        // field blank and no stored phone number, the choice counts as unchanged and no update is
        // sent.
        if (remindersEnabled == member.isAppointmentReminderTextsEnabled()
                && TextUtils.equals(normalizedPhoneNumber, member.getPhoneNumber())) {
            // nothing changed
            startNextActivity();
            return;
        }

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Any earlier responder under the same tag is removed in the same transaction, so a
        // repeated tap replaces it rather than adding a second one.
        final Fragment lastFragment = fm.findFragmentByTag(UpdateMemberResponderFragment.UPDATE_MEMBER_RESPONDER_TAG);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        // The fragment gets the normalized number, which is null when the field was empty and
        // reminders are off, plus the reminders flag. It answers through onUpdateMemberResponse or
        // onUpdateMemberResponseError.
        ft.add(UpdateMemberResponderFragment.newInstance(normalizedPhoneNumber, remindersEnabled, null),
                UpdateMemberResponderFragment.UPDATE_MEMBER_RESPONDER_TAG);
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.appt_ready_text_reminders);
        setTitle(R.string.appt_ready_upcoming_appointment);

        phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(this));
        remindersCheckBox = findViewById(R.id.text_reminders_checkbox);
        phoneNumberText = findViewById(R.id.text_reminders_phone);
        phoneNumberLabel = findViewById(R.id.text_reminders_phone_label);

        // On recreation the views restore their own state, so filling them again here would
        // overwrite what the member had edited.
        if (savedInstanceState == null) {
            final Member member = MemberAppData.getInstance().getMemberInfo();
            remindersCheckBox.setChecked(member.isAppointmentReminderTextsEnabled());
            if (member.getPhoneNumber() != null) {
                // The stored number is shown in display form; saveAndContinue normalizes the field
                // again before comparing it with the stored value.
                phoneNumberText.setText(phoneFormatter.displayStringForDigits(member.getPhoneNumber()));
            }
        }

        final Button continueButton = findViewById(R.id.continue_btn);
        AccessibilityHelper.applyButtonBackground(this, continueButton, R.drawable.btn_green_hi_contrast);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveAndContinue();
            }
        });
    }

    @Override
    public void onUpdateMemberResponse() {
        startNextActivity();
    }

    @Override
    public void onUpdateMemberResponseError() {
        // On failure only a dialog is shown, so the member stays on this screen and can tap
        // continue again.
        CustomAlertDialogFragment.showSimpleDialog(this, MEMBER_UPDATE_ERROR_DIALOG_TAG,
                R.string.appt_ready_member_update_error);
    }
}
