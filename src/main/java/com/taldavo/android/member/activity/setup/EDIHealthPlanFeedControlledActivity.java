package com.taldavo.android.member.activity.setup;

import android.os.Bundle;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.util.LogUtil;

/**
 * Shown when EDI processing is feed controlled. The message includes the web url and csr number
 * of the installation.
 */
public class EDIHealthPlanFeedControlledActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = EDIHealthPlanFeedControlledActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // disable the nav bar back home x
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.edi_feed_controlled_error);

        // The phone number comes from the installation configuration, while the url comes from a
        // string resource, so the two are configured in different places.
        final InstallationConfiguration installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
        final TextView txtHeading = (TextView) findViewById(R.id.feed_controlled_headingTxt);
        final TextView txtSubHeading = (TextView) findViewById(R.id.feed_controlled_subHeadingTxt);
        // getString with a format argument substitutes this url into the heading resource, and the
        // phone number into the content resource.
        final String url = getString(R.string.config_onlineCareWeb);
        // Set the onlineCareWeb URL in the heading text
        txtHeading.setText(getString(R.string.edi_feed_controlled_health_plan_header, url));
        // set the csr phone number in the replacement text
        txtSubHeading.setText(getString(R.string.edi_feed_controlled_health_plan_content,
                installationConfig.getCsrPhoneNumber()));
    }
}
