/*
 * Offers login help through two buttons. Each button records its click with the event trackers
 * held in MemberAppData, then opens ForgotEmailActivity or ForgotPasswordActivity on top of this
 * screen. The up arrow behaves as back.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * Help with logging in: leads to the forgotten e-mail and forgotten password screens.
 */
public class LoginAssistanceActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = LoginAssistanceActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.login_assistance);

        final Button btnForgotEmail = findViewById(R.id.login_assistance_forgot_email_btn);
        final Button btnForgotPassword = findViewById(R.id.login_assistance_forgot_password_btn);
        AccessibilityHelper.applyButtonBackground(this, btnForgotEmail, R.drawable.btn_blue_hi_contrast);
        AccessibilityHelper.applyButtonBackground(this, btnForgotPassword, R.drawable.btn_blue_hi_contrast);

        btnForgotEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click is tracked before the new screen starts. If no tracker collection is
                // returned, tracking is skipped and the screen still opens.
                final EventTrackerCollection eventTrackers = MemberAppData.getInstance().getEventTrackerCollection();
                if (eventTrackers != null) {
                    eventTrackers.trackForgotEmailButtonClick();
                }
                // startActivity leaves this screen in the back stack. Back, or up on the e-mail
                // screen, returns here.
                startActivity(new Intent(LoginAssistanceActivity.this, ForgotEmailActivity.class));
            }
        });

        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Same order as the e-mail button: track the click first, then open the password
                // screen.
                final EventTrackerCollection eventTrackers = MemberAppData.getInstance().getEventTrackerCollection();
                if (eventTrackers != null) {
                    eventTrackers.trackForgotPasswordButtonClick();
                }
                startActivity(new Intent(LoginAssistanceActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow enabled in onCreate. It is handled as back and
        // consumed by returning true; other items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
