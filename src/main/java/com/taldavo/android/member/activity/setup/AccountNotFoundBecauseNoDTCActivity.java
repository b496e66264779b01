/*
 * Tells the user that no account was found because direct-to-consumer access is not available, and
 * shows the installation's CSR phone number taken from MemberAppData. On a phone without touch
 * exploration, the number is underlined and tapping it opens the dialer. Unlike the
 * access-not-enabled screen, this one stays open after the dial.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * Informs the user that no account was found because direct-to-consumer access is not available,
 * and shows the CSR phone number.
 */
public class AccountNotFoundBecauseNoDTCActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = AccountNotFoundBecauseNoDTCActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // disable the nav bar back home x
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // The layout must be in place before the TextView lookup below.
        setContentView(R.layout.account_not_found_no_dtc);

        final InstallationConfiguration installationConfig = MemberAppData.getInstance()
                .getInstallationConfiguration();
        final TextView csrPhone = (TextView) findViewById(R.id.account_not_found_no_dtc_csr_phone);
        // The plain number is the default, kept on tablets and under touch exploration, where no
        // click handler is added.
        csrPhone.setText(installationConfig.getCsrPhoneNumber());

        // on a phone without touch exploration, let them call the phone #
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        final boolean touchExploreModeOn = AccessibilityHelper.isTouchExplorationEnabled(this);

        // Only phones with touch exploration off get the tappable, underlined number.
        if (!isTablet && !touchExploreModeOn) {
            final SpannableString str = new SpannableString(installationConfig.getCsrPhoneNumber());
            // The underline covers the whole number, from 0 to its length; a 12-character number
            // gets a span over 0..12. A flags value of 0 uses the default span behaviour.
            str.setSpan(new UnderlineSpan(), 0, installationConfig.getCsrPhoneNumber().length(), 0);
            csrPhone.setText(str);
            csrPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent callCsrIntent = new Intent(Intent.ACTION_DIAL);
                    // The number is prefixed with "tel:" so ACTION_DIAL opens the dialer already
                    // filled in.
                    callCsrIntent.setData(Uri.parse("tel:" + installationConfig.getCsrPhoneNumber()));
                    startActivity(callCsrIntent);
                }
            });
        }
    }
}
