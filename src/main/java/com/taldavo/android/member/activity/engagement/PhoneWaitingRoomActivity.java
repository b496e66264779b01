package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.EngagementStatus;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.WrapUpInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Waiting Room that displays during a pending phone visit request. Once the visit has started it
 * shows the connected provider; when the provider ends the visit it fetches the wrap up info and
 * moves on to the WrapUpActivity.
 */

public class PhoneWaitingRoomActivity extends WaitingRoomActivity implements WrapUpInfoResponderFragment.OnWrapUpInfoUpdatedListener {

    private static final String WRAPUP_INFO_RESPONDER_TAG = "WrapupInfoResponderTag";
    private TextView phoneStatusTextView;
    /**
     * Makes sure the switch to the connected view happens only once, even though status updates
     * keep arriving.
     */
    private boolean isShowConnectedView = false;
    private TextView phoneStatusSubTextView;

    protected static final String LOG_TAG;

    static {
        // The full class name is used as the log tag.
        LOG_TAG = "com.taldavo.android.member.activity.engagement.PhoneWaitingRoomActivity";
    }

    /**
     * Creates an intent to launch this activity.
     *
     * @param context        the launching context
     * @param engagementInfo the engagement
     * @param providerInfo   the provider of the engagement
     * @return the intent
     */
    public static Intent makeIntent(Context context, EngagementInfo engagementInfo,
                                    ProviderInfo providerInfo) {
        Intent intent = new Intent(context, PhoneWaitingRoomActivity.class);
        intent.putExtra("engagementInfo", engagementInfo);
        intent.putExtra("providerInfo", providerInfo);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void handleTimeout() {
        // On timeout the member is sent back to login.
        LogUtil.d(LOG_TAG, "in handleTimeoutfor " + PhoneWaitingRoomActivity.class.getSimpleName()); //$NON-NLS-1$
        requestLogin();
    }

    /**
     * A phone visit has no chat.
     */
    @Override
    protected void handleChat(EngagementStatus status) {
        // no op
    }

    /**
     * A phone visit never switches to video.
     */
    @Override
    protected void startVideoVisit(EngagementStatus status) {
        // no op
    }

    @Override
    protected void setupWaitingRoomLayout() {
        final TextView info = (TextView) findViewById(R.id.message);
        if (info != null) {
            info.setText(getString(R.string.contacting_provider_placeholder));
        }

        setVisibility(R.id.video_layout, View.GONE);
        setVisibility(R.id.spinner_layout, View.GONE);

        View phoneVisit = findViewById(R.id.phone_visit_layout);
        phoneVisit.setVisibility(View.VISIBLE);

        phoneStatusTextView = (TextView) phoneVisit.findViewById(R.id.phone_visit_status_message);

        String customerNumber = Utils.getFormattedPhoneNumber(this, engagementInfo.getInitiatorPhoneNumber());
        // The message shows the member's own number and the configured IVR origin number.
        String callToNumber = Utils.getFormattedPhoneNumber(this, MemberAppData.getInstance().getInstallationConfiguration().getIvrOriginNumber());

        phoneStatusTextView.setText(getString(R.string.phone_visit_connecting_message, customerNumber, callToNumber));
    }

    @Override
    public void onEngagementStatus(EngagementStatus status) {
        // The started check comes first. Once the connected view is shown, later started statuses
        // go on to the finished check or to the base class.
        if (isPhoneVisitStarted(status) && !isShowConnectedView) {
            showConnectedView();
            isShowConnectedView = true;
        } else if (status.isEngagementFinished() && status.getEndReason().equalsIgnoreCase("provider_end")) {
            // visit ended by the provider
            engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_END);
            // The end reason must be set before the fetch, because onWrapUpInfoUpdated only moves
            // on to WrapUpActivity for PROVIDER_END.
            engagementInfo.setEndReasonString(status.getEndReason());
            killEngagementTimer();
            getWrapUpInfo();
        } else {
            super.onEngagementStatus(status);
        }
    }

    private boolean isPhoneVisitStarted(EngagementStatus status) {
        boolean ret = false;
        // A failed status update is logged and never counts as started.
        if (!status.isSuccessful()) {
            LogUtil.w(LOG_TAG, "Engagement status update failed."); //$NON-NLS-1$
        } else {
            ret = status.isEngagementStarted();
        }
        return ret;
    }

    private void showConnectedView() {
        // no justRelaxAndFees needed
        justRelaxAndFees.setVisibility(View.GONE);
        ((Button) findViewById(R.id.button_cancel)).setVisibility(View.GONE);

        message.setText(getConnectedMessageString());
    }

    private CharSequence getConnectedMessageString() {
        Provider p = engagementInfo.getProvider();
        String providerText = getString(R.string.providerDetails_waiting_room_text, p.getFirstName(), p.getLastName(), p.getSpecialty());
        return Utils.formatMessage(this, getString(R.string.phone_provider_ready), providerText);
    }

    private void getWrapUpInfo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(WrapUpInfoResponderFragment.newInstance(engagementInfo.getEngagementId().getEncryptedId()),
                WRAPUP_INFO_RESPONDER_TAG);
        // Allows state loss because a status can arrive after the activity saved its state, where
        // a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * when the WrapUp info is available, send the data to the WrapUpActivity,
     * if the end reason is PROVIDER END
     *
     * @param wrapUp {@link WrapUp}
     */

    @Override
    public void onWrapUpInfoUpdated(WrapUp wrapUp) {
        // hardcode setting a WrapUp to indicate that feedback should not be displayed
        wrapUp.setFeedbackShown(false);
        // Track visit done
        EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
        // With no tracker, the visit-done event is skipped, but the wrap up still proceeds.
        if (tracker != null) {
            tracker.trackVisitDone(engagementInfo, wrapUp, providerInfo.getPracticeName(), 0L);
        }

        // if the visit ended because the provider ended it, send the wrap up info to the
        // WrapUpActivity
        if (engagementInfo.getEndReason() == EngagementInfo.EndReason.PROVIDER_END) {
            Intent intent = WrapUpActivity.makeIntent(PhoneWaitingRoomActivity.this, engagementInfo, wrapUp);
            // CLEAR_TOP plus finish() keeps the waiting room off the back stack once wrap up is
            // shown.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            // Any other end reason only logs, and the activity stays open.
            LogUtil.d(LOG_TAG, "End Reason: " + engagementInfo.getEndReason());
        }
    }
}
