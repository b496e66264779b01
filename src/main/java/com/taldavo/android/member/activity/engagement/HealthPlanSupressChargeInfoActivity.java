/*
 * Hosts HealthPlanSuppressChargeInfoFragment in the whole content area, passing it the engagement
 * from the intent. When the fragment reports continue, the same engagement is returned as
 * RESULT_OK and the activity finishes.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;

/**
 * Tells the member that the health plan covers the cost of the visit (the charge is suppressed), using
 * the messages of the engagement. Returns the engagement when the member continues.
 */
public class HealthPlanSupressChargeInfoActivity extends BaseApplicationFragmentActivity
        implements HealthPlanSuppressChargeInfoFragment.OnHealthPlanTimeOutListener {

    private static final String ENGAGEMENT_INFO = "engagementInfo";

    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo) {
        final Intent intent = new Intent(context, HealthPlanSupressChargeInfoActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // Added only on first creation, because after recreation the fragment manager restores the
        // fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            final EngagementInfo engagementInfo = getIntent().getParcelableExtra(ENGAGEMENT_INFO);
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, HealthPlanSuppressChargeInfoFragment.newInstance(engagementInfo));
            ft.commit();
        }
    }

    @Override
    public void onHealthPlanTimeoutContinue() {
        final Intent data = new Intent();
        // Returns the engagement this activity received, read again from the intent, not one built
        // by the fragment.
        data.putExtra(ENGAGEMENT_INFO, (EngagementInfo) getIntent().getParcelableExtra(ENGAGEMENT_INFO));
        setResult(RESULT_OK, data);
        finish();
    }
}
