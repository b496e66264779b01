/*
 * Takes the e-mail address of the account, checks its form and looks the member up through a
 * FindMemberResponderFragment added without a view. The activity implements that fragment's
 * listener interface, and its two callbacks show the outcome. A found member gets a dialog naming
 * the address, and OK closes the screen. A failed lookup gets a dialog with the server's message
 * or a generic one, and the screen stays open for another try.
 */
package com.taldavo.android.member.activity.setup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.fragment.FindMemberResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * A member who forgot the password enters the e-mail address of the account; the server sends
 * instructions to reset the password to it.
 */
public class ForgotPasswordActivity extends BaseApplicationFragmentActivity
        implements FindMemberResponderFragment.ForgotPasswordFindMemberListener {

    private static final String LOG_TAG = ForgotPasswordActivity.class.getName();
    /**
     * Tag under which the lookup fragment is kept, so that a new submit can find and replace the
     * previous one.
     */
    private static final String FIND_MEMBER_RESPONDER_TAG = "FindMemberResponder";
    private static final String EMAIL_SENT_DIALOG_TAG = "EmailSentDialog";
    private static final String MEMBER_NOT_FOUND_DIALOG_TAG = "MemberNotFoundDialog";

    /**
     * Kept as a field so the click handler can read, validate and refocus it.
     */
    private EditText emailText;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.forgot_password);

        emailText = findViewById(R.id.forgot_password_email);
        final Button btnSubmit = findViewById(R.id.forgot_password_submit_btn);
        AccessibilityHelper.applyButtonBackground(this, btnSubmit, R.drawable.btn_green_hi_contrast);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (Utils.validateEmail(ForgotPasswordActivity.this, emailText, R.string.enrollment_validation_email)) {
                    Utils.hideKeyboard(ForgotPasswordActivity.this, emailText);
                    findMember(emailText.getText().toString().trim());
                } else {
                    emailText.requestFocus();
                }
            }
        });
    }

    private void findMember(final String email) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Any earlier lookup fragment is removed in the same transaction that adds the new one. So
        // at most one stays attached under the tag, and a repeated submit replaces the lookup
        // rather than stacking a second one.
        final Fragment lastFragment = fm.findFragmentByTag(FIND_MEMBER_RESPONDER_TAG);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        // Added with a tag and no container, the fragment has no view in this activity's layout.
        // It receives the trimmed address through newInstance.
        ft.add(FindMemberResponderFragment.newInstance(email), FIND_MEMBER_RESPONDER_TAG);
        ft.commit();
    }

    @Override
    public void onForgotPasswordFindMemberFound(final String email) {
        // The message embeds the address that was searched. OK finishes the activity, returning to
        // the previous screen, while the negative choice takes no action.
        CustomAlertDialogFragment.showSimpleDialog(this, EMAIL_SENT_DIALOG_TAG,
                getString(R.string.forgot_password_email_sent, email),
                new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(final int which) {
                        finish();
                    }

                    @Override
                    public void onNegativeClick(final int which) {
                    }
                });
    }

    @Override
    public void onForgotPasswordFindMemberNotFound(final RestClientError error) {
        // The server's message wins when present. A null error, or an error whose message is
        // empty, falls back to the generic not-found text.
        final String message = error != null && !TextUtils.isEmpty(error.getMessage())
                ? error.getMessage() : getString(R.string.forgot_password_member_not_found);
        CustomAlertDialogFragment.showSimpleDialog(this, MEMBER_NOT_FOUND_DIALOG_TAG, message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled as back and consumed; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
