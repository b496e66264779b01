/*
 * Moves a member who enrolled with a passcode to logging in with an e-mail and a password. On a
 * fresh start the e-mail field is prefilled from the member info, and a responder checks the
 * account's e-mail; its callbacks set memberEmailAvailable, or clear the field and show a dialog.
 * On submit, once both fields pass validation, there are two paths. If the account's e-mail was
 * reported available and is entered unchanged, upgrade runs at once. Otherwise the entered e-mail
 * is checked first, and onSpecificEmailAvailable starts the upgrade. A successful upgrade opens
 * the after-login screen and closes this one.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.MemberEmailAvailableResponderFragment;
import com.taldavo.android.member.fragment.UpgradeMemberAuthenticationResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * A member who enrolled in the app with a passcode now logs in with an e-mail and a password: the member
 * chooses the password (and another e-mail if the account's e-mail is taken) and the account is upgraded.
 */
public class ExperienceImprovedMobileEnrolledActivity extends BaseApplicationFragmentActivity
        implements MemberEmailAvailableResponderFragment.OnMemberEmailAvailableListener,
        UpgradeMemberAuthenticationResponderFragment.OnMemberAuthUpgradedListener {

    private static final String LOG_TAG = ExperienceImprovedMobileEnrolledActivity.class.getName();
    private static final String MEMBER_EMAIL_AVAILABLE_RESPONDER_TAG = "MemberEmailAvailableResponder";
    private static final String UPGRADE_MEMBER_AUTH_RESPONDER_TAG = "UpgradeMemberAuthenticationResponder";
    private static final String EMAIL_IN_USE_DIALOG_TAG = "EmailInUseDialog";
    private static final String UPGRADE_ERROR_DIALOG_TAG = "UpgradeErrorDialog";
    /**
     * Bundle key used to keep memberEmailAvailable across recreation.
     */
    private static final String MEMBER_EMAIL_AVAILABLE = "memberEmailAvailable";

    private EditText emailText;
    private EditText passwordText;
    /**
     * Becomes true only through onMemberEmailAvailable. It stays false until that callback
     * arrives, and it is saved and restored across recreation.
     */
    private boolean memberEmailAvailable;

    /**
     * Removes any responder already under the tag in the same transaction that adds the new one,
     * so repeated taps never leave two fragments sharing a tag.
     */
    private void addResponder(final Fragment responder, final String tag) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment lastFragment = fm.findFragmentByTag(tag);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        ft.add(responder, tag);
        ft.commit();
    }

    private void upgrade() {
        // The e-mail is trimmed before it is sent, but the password is sent exactly as typed.
        addResponder(UpgradeMemberAuthenticationResponderFragment.newInstance(
                emailText.getText().toString().trim(), passwordText.getText().toString()),
                UPGRADE_MEMBER_AUTH_RESPONDER_TAG);
    }

    /**
     * Validates the e-mail, then the password (at least one character), and focuses the first
     * field that fails. The keyboard is hidden only when both pass.
     */
    private void submit() {
        if (!Utils.validateEmail(this, emailText, R.string.enrollment_validation_email)) {
            emailText.requestFocus();
        } else if (!Utils.validateHasText(this, passwordText, R.string.enrollment_validation_password_error, 1)) {
            passwordText.requestFocus();
        } else {
            Utils.hideKeyboard(this, passwordText);
            final String email = emailText.getText().toString().trim();
            final Member member = MemberAppData.getInstance().getMemberInfo();
            if (memberEmailAvailable && email.equalsIgnoreCase(member.getEmail())) {
                upgrade();
            } else {
                addResponder(MemberEmailAvailableResponderFragment.newInstance(
                        MemberAppData.getInstance().getAccountKey(), email), MEMBER_EMAIL_AVAILABLE_RESPONDER_TAG);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.experience_improved_mobile_enrolled);

        emailText = findViewById(R.id.mobile_enrolled_email);
        passwordText = findViewById(R.id.mobile_enrolled_password);
        final Button btnContinue = findViewById(R.id.mobile_enrolled_continue_btn);
        AccessibilityHelper.applyButtonBackground(this, btnContinue, R.drawable.btn_green_hi_contrast);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submit();
            }
        });

        // On recreation only the flag needs restoring, because the e-mail text and the added
        // responder fragments are restored by the framework.
        if (savedInstanceState == null) {
            final Member member = MemberAppData.getInstance().getMemberInfo();
            if (member != null) {
                emailText.setText(member.getEmail());
            }
            // find out whether the account's e-mail can be the user name
            addResponder(MemberEmailAvailableResponderFragment.newInstance(MemberAppData.getInstance().getAccountKey(),
                    null), MEMBER_EMAIL_AVAILABLE_RESPONDER_TAG);
        } else {
            memberEmailAvailable = savedInstanceState.getBoolean(MEMBER_EMAIL_AVAILABLE);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(MEMBER_EMAIL_AVAILABLE, memberEmailAvailable);
    }

    @Override
    public void onMemberEmailAvailable() {
        memberEmailAvailable = true;
    }

    @Override
    public void onMemberEmailNotAvailable(final boolean expired) {
        // The account's e-mail cannot be used. The field is emptied so the member has to enter
        // another address, and because the flag stays false, submit always checks the new address
        // first.
        memberEmailAvailable = false;
        emailText.setText("");
        CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_IN_USE_DIALOG_TAG,
                R.string.mobile_enrolled_member_email_in_use);
    }

    @Override
    public void onSpecificEmailAvailable() {
        // The e-mail the member entered is free, so the upgrade starts with the current field
        // values.
        upgrade();
    }

    @Override
    public void onSpecificEmailNotAvailable(final boolean expired) {
        // The rejected e-mail stays in the field, and focus returns there so the member can change
        // it.
        emailText.requestFocus();
        CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_IN_USE_DIALOG_TAG,
                R.string.enrollment_validation_emailInUse);
    }

    @Override
    public void onMemberAuthUpgraded() {
        LogUtil.d(LOG_TAG, "onMemberAuthUpgraded Called");
        startActivity(new Intent(this, AfterLoginActivity.class));
        finish();
    }

    @Override
    public void onMemberAuthError(final RestClientEnrollmentError error) {
        // Uses the error's own message when there is one, otherwise a generic upgrade error. The
        // form stays open so the member can try again.
        final String message = !TextUtils.isEmpty(error.getMessage())
                ? error.getMessage() : getString(R.string.experience_improved_upgrade_error);
        CustomAlertDialogFragment.showSimpleDialog(this, UPGRADE_ERROR_DIALOG_TAG, message);
    }
}
