/*
 * Shown when several accounts match the enrollment details. It displays the CSR phone number from
 * the installation configuration in MemberAppData, and on phones with touch exploration off the
 * number becomes an underlined link to the dialer. The OK button finishes the activity. With the
 * home icon hidden and no menu handler, OK or system back are the ways out.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * More than one account matches the information entered during the enrollment. Asks the member to call
 * customer support and shows the CSR phone number.
 */
public class MultipleMatchActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = MultipleMatchActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // disable the nav bar back home x
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.multiple_match);

        // The configuration held by the MemberAppData singleton is dereferenced here. The same
        // object is read again when the number is tapped.
        final InstallationConfiguration installationConfig = MemberAppData.getInstance()
                .getInstallationConfiguration();
        final TextView csrPhone = findViewById(R.id.multiple_match_csr_phone);
        csrPhone.setText(installationConfig.getCsrPhoneNumber());

        // on a phone without touch exploration, let them call the phone #
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        final boolean touchExploreModeOn = AccessibilityHelper.isTouchExplorationEnabled(this);

        // Tablets, and devices where a screen reader explores by touch, keep the number as plain,
        // unclickable text.
        if (!isTablet && !touchExploreModeOn) {
            final SpannableString str = new SpannableString(installationConfig.getCsrPhoneNumber());
            // The underline runs from index 0 to the number's length, covering all of it.
            str.setSpan(new UnderlineSpan(), 0, installationConfig.getCsrPhoneNumber().length(), 0);
            csrPhone.setText(str);
            csrPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // ACTION_DIAL fills in "tel:" plus the configured number, and the member
                    // chooses whether to place the call.
                    final Intent callCsrIntent = new Intent(Intent.ACTION_DIAL);
                    callCsrIntent.setData(Uri.parse("tel:" + installationConfig.getCsrPhoneNumber()));
                    startActivity(callCsrIntent);
                }
            });
        }

        final Button btnOk = findViewById(R.id.multiple_match_ok_btn);
        AccessibilityHelper.applyButtonBackground(this, btnOk, R.drawable.btn_blue_hi_contrast);
        // Finishing returns to whatever screen started this one, since nothing else is launched
        // here.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }
}
