/*
 * Shows the scheduled maintenance notice with a single OK button that finishes the activity. The
 * action bar's home icon is hidden and no menu handler is defined, so OK or system back close it.
 */
package com.taldavo.android.member.activity.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * Tells the member that the service is down for scheduled maintenance (REST status 503).
 */
public class ScheduledMaintenanceActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = ScheduledMaintenanceActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // disable the nav bar back home x
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.scheduled_maintenance);

        final Button btnOk = findViewById(R.id.scheduled_maintenance_ok_btn);
        // The click handler only finishes the activity, returning to whatever screen started this
        // one.
        AccessibilityHelper.applyButtonBackground(this, btnOk, R.drawable.btn_blue_hi_contrast);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }
}
