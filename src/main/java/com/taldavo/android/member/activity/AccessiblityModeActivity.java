/*
 * Lets the member turn accessibility mode on or off. The switch starts at the value
 * AccessibilityHelper reports. The explanatory text gets the support phone number from the
 * installation configuration when one is set. The save button stores the switch state, reports
 * RESULT_OK to the caller and closes the screen. Leaving through the action bar's up arrow goes
 * back without storing anything.
 */
package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * This activity is responsible for displaying Accessibility Mode related screens
 *
 */
public class AccessiblityModeActivity extends BaseApplicationFragmentActivity {

  private static final String LOG_TAG = AccessiblityModeActivity.class.getName();

  public static Intent makeIntent(Context ctx) {
    return new Intent(ctx, AccessiblityModeActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.d(LOG_TAG, "onCreate Called");
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    setContentView(R.layout.accessibility_mode);
    final SwitchCompat accessibilityModeSwitch = findViewById(R.id.accessible_mode_switch);
    final Button button = findViewById(R.id.accessible_mode_save);
    accessibilityModeSwitch.setChecked(AccessibilityHelper.isAccessibilityEnabled(this));
    final TextView dialogText = findViewById(R.id.accessible_mode_text);
    final String csrPhoneNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
    // With no number configured, the layout's own text stays in place instead of a sentence with
    // an empty number.
    if(!TextUtils.isEmpty(csrPhoneNumber)){
      dialogText.setText(getString(R.string.accessibility_mode_text, csrPhoneNumber));
    }
    button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Log.d(LOG_TAG, "Accessibility Enabled : " + accessibilityModeSwitch.isChecked());

        // The setting is stored only here. Backing out keeps the previous value, and the caller
        // gets the default cancelled result.
        AccessibilityHelper.setAccessibilityMode(getBaseContext(), accessibilityModeSwitch.isChecked());
        setResult(RESULT_OK);
        finish();
      }

    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    int itemId = item.getItemId();
    // Up is handled like back. The call still falls through to super, so other menu items keep
    // their default handling.
    if (itemId == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
