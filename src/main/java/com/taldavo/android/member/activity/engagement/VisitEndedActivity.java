/*
 * Shows why a visit ended, using the EngagementInfo passed in the launch intent built by
 * makeIntent. onCreate maps the end reason to an explanation string, shows the provider's declined
 * comment when one exists, and hides the no-charge notice for zero-cost engagements and provider
 * disconnects. One button opens the provider list with CLEAR_TOP and finishes this screen.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo.EndReason;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

/**
 * Displayed to the user when an engagement has unexpectedly ended.
 *
 */
public class VisitEndedActivity extends BaseApplicationFragmentActivity {

    /**
     * Log tag.
     */
    protected static final String LOG_TAG = VisitEndedActivity.class.getName();

    /**
     * The key in the bundle for the engagement info.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";

    /**
     * Read from the intent extra in onCreate. onCreate dereferences it directly, so the extra must
     * be present.
     */
    private EngagementInfo engagementInfo;

    /**
     * Make an intent to launch this activity.
     *
     * @param context an application or activity context.
     * @param info    the engagement info for the this visit.
     * @return Intent to launch the activity.
     */
    public static Intent makeIntent(final Context context, final EngagementInfo info) {
        final Intent intent = new Intent(context, VisitEndedActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, info);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The home icon in the action bar is hidden, since this screen is reached from a visit and
        // not from a menu.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.visit_ended);

        engagementInfo = getIntent().getParcelableExtra(ENGAGEMENT_INFO);
        final Provider provider = engagementInfo.getProvider();
        // Stays null when the engagement has no provider; it is still passed as a format argument
        // to the reason strings below.
        String providerName = null;
        if (provider != null) {
            providerName = provider.getFirstName() + " " + provider.getLastName();
        }

        final TextView why = (TextView) findViewById(R.id.why_your_here);
        final View noCharge = findViewById(R.id.no_charge);
        // The no-charge notice is hidden for zero-cost engagements, and also in the
        // provider-disconnect branch further down.
        if (engagementInfo.isZeroCostEngagement()) {
            noCharge.setVisibility(View.GONE);
        }
        // Provider and assistant declines share one message. The comment block is shown only when
        // declined comments exist.
        if (EndReason.PROVIDER_DECLINE == engagementInfo.getEndReason() || EndReason.ASSISTANT_DECLINE == engagementInfo.getEndReason()) {
            why.setText(getString(R.string.provider_declined, providerName));
            if (engagementInfo.getDeclinedComments() != null) {
                final TextView declinedComment = (TextView) findViewById(R.id.provider_declined_comment);
                declinedComment.setText(getString(R.string.provider_declined_note,
                        providerName,
                        engagementInfo.getDeclinedComments()));
                findViewById(R.id.provider_declined_comment_block).setVisibility(View.VISIBLE);
            }
        } else if (EndReason.PROVIDER_BAIL == engagementInfo.getEndReason()) {
            // Same comment handling as a decline, but this branch also makes the comment view
            // itself visible and scrollable, so long comments stay readable.
            why.setText(getString(R.string.provider_bail, providerName));
            if (engagementInfo.getDeclinedComments() != null) {
                final TextView declinedComment = (TextView) findViewById(R.id.provider_declined_comment);
                declinedComment.setText(getString(R.string.provider_declined_note, providerName,
                        engagementInfo.getDeclinedComments()));
                declinedComment.setMovementMethod(ScrollingMovementMethod.getInstance());
                declinedComment.setVisibility(View.VISIBLE);
                findViewById(R.id.provider_declined_comment_block).setVisibility(View.VISIBLE);
            }
        } else if (EndReason.PROVIDER_DISCONNECT == engagementInfo.getEndReason()) {
            // A provider disconnect shows its own message and always hides the no-charge notice.
            why.setText(getString(R.string.provider_disconnect, providerName));
            noCharge.setVisibility(View.GONE);
        } else if (EndReason.MEMBER_CANCEL == engagementInfo.getEndReason()
                || EndReason.MEMBER_DISCONNECT_PRE_THRESHOLD == engagementInfo.getEndReason()
                || EndReason.MEMBER_FORCED_DISCONNECT == engagementInfo.getEndReason()
                || EndReason.VIDYO_FAILED == engagementInfo.getEndReason()) {
            // Member-side endings and video failures share the generic canceled message, which
            // needs no provider name.
            why.setText(getString(R.string.visit_canceled));
        } else {
            // Catches every other reason, including a null end reason.
            why.setText(getString(R.string.provider_not_available, providerName));
        }

        // Only logged when set, because toString on a null reason would throw.
        if (engagementInfo.getEndReason() != null) {
            LogUtil.d(LOG_TAG, "End Reason: " + engagementInfo.getEndReason().toString());
        }

        final Button btnFindNewProvider = (Button) findViewById(R.id.btn_find_another_provider);
        AccessibilityHelper.applyButtonBackground(VisitEndedActivity.this, btnFindNewProvider, R.drawable.btn_green_hi_contrast);
        btnFindNewProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent(VisitEndedActivity.this, ShowPracticeProvidersActivity.class);
                // CLEAR_TOP brings back an existing provider-list activity and removes screens
                // above it, rather than stacking a new copy over the finished visit.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The refreshProviderList extra is added only when accessibility is off.
                if (!AccessibilityHelper.isAccessibilityEnabled(VisitEndedActivity.this)) {
                    intent.putExtra("refreshProviderList", true);
                }
                startActivity(intent);
                // Finishing removes this screen so Back from the provider list does not return
                // here.
                finish();
            }
        });

    }

}
