/*
 * Tells a user who already has a web-enrolled account to log in. It shares the mobile-enrolled
 * flow but uses its own layout and view ids. The CSR number from MemberAppData is made tappable
 * for the dialer only on a phone without touch exploration. Login goes through the inherited
 * requestLogin, and Cancel or an outside touch closes the screen.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * The user already has an account.
 *
 * Shows the CSR number and offers to log in.
 */
public class ExistingAccountWebEnrolledActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = ExistingAccountWebEnrolledActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // disable the nav bar back home x
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // The web-enrolled layout must be set before the view lookups below.
        setContentView(R.layout.existing_account_web_enrolled);

        final InstallationConfiguration installationConfig = MemberAppData.getInstance()
                .getInstallationConfiguration();
        final TextView csrPhone = (TextView) findViewById(R.id.web_enrolled_csr_number_text);
        final Button btnCancel = (Button) findViewById(R.id.web_enrolled_cancel_btn);
        final Button btnLogin = (Button) findViewById(R.id.web_enrolled_login_btn);
        // The login and cancel buttons both get the blue high-contrast-aware background.
        AccessibilityHelper.applyButtonBackground(this, btnLogin, R.drawable.btn_blue_hi_contrast);
        AccessibilityHelper.applyButtonBackground(this, btnCancel, R.drawable.btn_blue_hi_contrast);
        // The plain number remains on tablets and under touch exploration, where no click handler
        // is attached.
        csrPhone.setText(installationConfig.getCsrPhoneNumber());

        // on a phone without touch exploration, let them call the phone #
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        final boolean touchExploreModeOn = AccessibilityHelper.isTouchExplorationEnabled(this);

        // The tappable, underlined number is used only when neither tablet nor touch exploration
        // applies.
        if (!isTablet && !touchExploreModeOn) {
            final SpannableString str = new SpannableString(installationConfig.getCsrPhoneNumber());
            // Underlines the full range from 0 to the number's length; a 10-digit number gets
            // 0..10.
            str.setSpan(new UnderlineSpan(), 0, installationConfig.getCsrPhoneNumber().length(),
                    0);
            csrPhone.setText(str);
            csrPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent callCsrIntent = new Intent(Intent.ACTION_DIAL);
                    callCsrIntent.setData(Uri.parse("tel:" + installationConfig.getCsrPhoneNumber()));
                    // The dialer opens with the number filled in, and this screen stays behind it.
                    startActivity(callCsrIntent);
                }
            });
        }

        // Cancel finishes with no result set, so the caller receives RESULT_CANCELED.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        // Login is handed to the inherited requestLogin without finishing this screen.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // user has opted to use credentials to login
                requestLogin();
            }
        });
    }

    /**
     * An ACTION_DOWN that Utils.isOutOfBounds reports outside this window dismisses the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // if they touch outside the window...
        if (event.getAction() == MotionEvent.ACTION_DOWN && Utils.isOutOfBounds(event, this, this)) {
            // close this screen
            finish();
            // Reports the event as not consumed after finishing.
            return false;
        }

        // Any other touch falls back to the default Activity handling.
        return super.onTouchEvent(event);
    }
}
