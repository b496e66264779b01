/*
 * Shows a screen saying access is not enabled. The heading is filled with the app name and the
 * subheading with the CSR phone number from the shared MemberAppData installation configuration.
 * On a phone without touch exploration, the subheading is swapped for an underlined HTML version
 * that opens the dialer when tapped and then closes this screen.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Displays a message and the CSR phone number when access is not enabled.
 */
public class AccessNotEnabledActivity extends BaseApplicationFragmentActivity {

    /**
     * Uses the fully qualified class name, so log lines can be traced to this exact activity.
     */
    private static final String LOG_TAG = AccessNotEnabledActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // disable the nav bar back home x
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.access_not_enabled);

        final InstallationConfiguration installationConfig = MemberAppData.getInstance()
                .getInstallationConfiguration();
        final TextView txtHeading = (TextView) findViewById(R.id.access_not_enabled_heading_txt);
        final TextView txtSubHeading = (TextView) findViewById(R.id.access_not_enabled_subheading_txt);
        txtHeading.setText(Utils
                .formatMessage(this, getString(R.string.access_not_enabled_heading), getString(R.string.app_name)));
        // The non-underlined text is the default. It stays in place on tablets and when touch
        // exploration is on, because no click handler is attached in those cases.
        txtSubHeading.setText(Utils.formatMessage(this, getString(R.string.access_not_enabled_subheading_nonunderlined),
                installationConfig.getCsrPhoneNumber()));

        // on a phone without touch exploration, let them call the phone #
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        final boolean touchExploreModeOn = AccessibilityHelper.isTouchExplorationEnabled(this);

        // Both checks must pass: a tablet, or a phone with touch exploration on, keeps the plain
        // text and gets no tap target.
        if (!isTablet && !touchExploreModeOn) {
            // Overwrites the plain text set above. The formatted string goes through
            // Utils.fromHtml, so the underlined resource is rendered as markup rather than shown
            // as literal text.
            txtSubHeading.setText(Utils.fromHtml(Utils.formatMessage(this,
                    getString(R.string.access_not_enabled_subheading_underlined),
                    installationConfig.getCsrPhoneNumber())));
            txtSubHeading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    final Intent callCsrIntent = new Intent(Intent.ACTION_DIAL);
                    callCsrIntent.setData(Uri.parse("tel:" + installationConfig.getCsrPhoneNumber()));
                    startActivity(callCsrIntent);
                    // Finishing after the dialer launches means returning from the dialer does not
                    // bring this screen back. The other CSR screens in this package stay open
                    // instead.
                    finish();
                }
            });
        }
    }
}
