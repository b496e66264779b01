/*
 * Tells the user about a health plan EDI error and lets enrollment continue. The heading switches
 * to dependent wording when a "dependent" extra is present. The continue button returns RESULT_OK
 * with the original extras, and the back key does nothing, so continuing is the only way off the
 * screen.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * Notifies the user of a health plan EDI error; enrollment can continue from this screen.
 */
public class EDIHealthPlanErrorBestEffortActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = EDIHealthPlanErrorBestEffortActivity.class.getName();
    /**
     * Only the presence of this extra matters, not its value.
     */
    private static final String DEPENDENT = "dependent";

    /**
     * super is not called, so a back press only logs and the screen stays.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        // disable the nav bar back home x
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.edi_health_plan_error_best_effort);

        final TextView title = (TextView) findViewById(R.id.health_plan_error_titleTxt);

        // hasExtra is true for any value under the key, even false.
        if (getIntent().hasExtra(DEPENDENT)) {
            title.setText(getString(R.string.edi_error_dependent_heading));
        } else {
            title.setText(getString(R.string.edi_error_heading));
        }

        final Button okBtn = (Button) findViewById(R.id.health_plan_error_continue_btn);
        // Applies the high-contrast-aware background before the click handler is attached.
        AccessibilityHelper.applyButtonBackground(this, okBtn, R.drawable.btn_green_hi_contrast);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // continue on with registration by leaving this message screen
                final Intent intent = new Intent();
                // Passes every original extra back with RESULT_OK so the caller can continue
                // registration.
                intent.putExtras(getIntent().getExtras());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
