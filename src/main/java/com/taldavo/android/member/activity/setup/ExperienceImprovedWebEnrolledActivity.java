/*
 * Tells a passcode member who has an online account that the app will now use that account's user
 * name, shown from the member info. Pressing continue adds an upgrade responder fragment with no
 * view and passes it no e-mail and no password. When the responder reports success, the
 * after-login screen opens and this one closes. On error, a dialog shows the message and the
 * screen stays open for another try.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.UpgradeMemberAuthenticationResponderFragment;
import com.taldavo.android.member.restws.RestClientEnrollmentError;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * A member who logged in with a passcode has an online account: from now on the app logs in with the
 * user name and password of that account. The account is upgraded when the member continues.
 */
public class ExperienceImprovedWebEnrolledActivity extends BaseApplicationFragmentActivity
        implements UpgradeMemberAuthenticationResponderFragment.OnMemberAuthUpgradedListener {

    private static final String LOG_TAG = ExperienceImprovedWebEnrolledActivity.class.getName();
    private static final String UPGRADE_MEMBER_AUTH_RESPONDER_TAG = "UpgradeMemberAuthenticationResponder";
    private static final String UPGRADE_ERROR_DIALOG_TAG = "UpgradeErrorDialog";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // The home icon is hidden, so the action bar offers no way out of this step.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.experience_improved_web_enrolled);

        final Member member = MemberAppData.getInstance().getMemberInfo();
        final TextView usernameText = findViewById(R.id.web_enrolled_username);
        // Without member info, the user name view keeps whatever text the layout gives it.
        if (member != null) {
            usernameText.setText(getString(R.string.web_enrolled_username, member.getUsername()));
        }

        final Button btnContinue = findViewById(R.id.web_enrolled_continue_btn);
        AccessibilityHelper.applyButtonBackground(this, btnContinue, R.drawable.btn_green_hi_contrast);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final FragmentManager fm = getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                // A responder left from an earlier tap is removed in the same transaction, so
                // repeated taps leave at most one responder under the tag.
                final Fragment lastFragment = fm.findFragmentByTag(UPGRADE_MEMBER_AUTH_RESPONDER_TAG);
                if (lastFragment != null) {
                    ft.remove(lastFragment);
                }
                // Both arguments are null here, whereas the passcode-enrolled screen passes the
                // e-mail and password the member entered.
                ft.add(UpgradeMemberAuthenticationResponderFragment.newInstance(null, null),
                        UPGRADE_MEMBER_AUTH_RESPONDER_TAG);
                ft.commit();
            }
        });
    }

    @Override
    public void onMemberAuthUpgraded() {
        // Once the upgrade succeeds, the after-login screen starts and this screen finishes, so
        // Back cannot return to it.
        LogUtil.d(LOG_TAG, "onMemberAuthUpgraded Called");
        startActivity(new Intent(this, AfterLoginActivity.class));
        finish();
    }

    @Override
    public void onMemberAuthError(final RestClientEnrollmentError error) {
        // Falls back to a generic upgrade error when the error carries no message. The continue
        // button stays available for another attempt.
        final String message = !TextUtils.isEmpty(error.getMessage())
                ? error.getMessage() : getString(R.string.experience_improved_upgrade_error);
        CustomAlertDialogFragment.showSimpleDialog(this, UPGRADE_ERROR_DIALOG_TAG, message);
    }
}
