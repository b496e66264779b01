/*
 * Shows the security-code help layout as its own screen, with a close button that finishes the
 * activity.
 */
package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.util.AccessibilityHelper;

/**
 * Explains where the security code is found on a credit card.
 */
public class SecurityCodesActivity extends BaseApplicationFragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar can be absent, so it is checked before its home icon is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setTitle(R.string.security_codes_title);
        setContentView(R.layout.security_codes);

        final Button closeButton = findViewById(R.id.security_codes_close_btn);
        AccessibilityHelper.applyButtonBackground(this, closeButton, R.drawable.btn_blue_hi_contrast);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }
}
