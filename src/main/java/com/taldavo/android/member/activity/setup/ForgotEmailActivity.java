/*
 * Shows the customer support (CSR) phone number, taken from the installation configuration in
 * MemberAppData, to a member who cannot recall the account's e-mail. On a phone with touch
 * exploration off, the number is underlined and tapping it opens the dialer. The up arrow acts as
 * back.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * A member who forgot the e-mail address of the account is asked to call customer support; shows the
 * CSR phone number.
 */
public class ForgotEmailActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = ForgotEmailActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.forgot_email);

        // The configuration already held by the MemberAppData singleton is read here. The same
        // object is read again when the number is tapped.
        final InstallationConfiguration installationConfig = MemberAppData.getInstance()
                .getInstallationConfiguration();
        final TextView csrPhone = findViewById(R.id.forgot_email_csr_phone);
        csrPhone.setText(installationConfig.getCsrPhoneNumber());

        // on a phone without touch exploration, let them call the phone #
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        final boolean touchExploreModeOn = AccessibilityHelper.isTouchExplorationEnabled(this);

        // Only phones with touch exploration off get a tappable number. On a tablet, or while a
        // screen reader explores by touch, the number stays the plain text set above, with no
        // click handler.
        if (!isTablet && !touchExploreModeOn) {
            final SpannableString str = new SpannableString(installationConfig.getCsrPhoneNumber());
            str.setSpan(new UnderlineSpan(), 0, installationConfig.getCsrPhoneNumber().length(), 0);
            csrPhone.setText(str);
            csrPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // ACTION_DIAL opens the dialer with "tel:" plus the configured number filled
                    // in, and leaves placing the call to the member.
                    final Intent callCsrIntent = new Intent(Intent.ACTION_DIAL);
                    callCsrIntent.setData(Uri.parse("tel:" + installationConfig.getCsrPhoneNumber()));
                    startActivity(callCsrIntent);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the up arrow enabled in onCreate. It is handled as back and
        // consumed by returning true; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
