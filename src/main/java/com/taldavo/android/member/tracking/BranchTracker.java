/*
 * Sends selected app events to the Branch SDK: enrollments and appointments as named user actions,
 * and messages and visits as BranchEvents whose content metadata carries specialty, practice,
 * coupon and modality. initializeTracking must run first; it keeps the application context and
 * enables Branch only when Google Play Services report success. Each event then checks isEnabled,
 * which also requires the "use_branch_tracking" feature flag, read from MemberAppData on every
 * call. destroyTracking clears the context and the enabled flag, so later events are skipped until
 * tracking is initialized again.
 */
package com.taldavo.android.member.tracking;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import io.branch.referral.Branch;

import com.taldavo.android.member.entities.AnalyticsEventData;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.android.gms.common.GoogleApiAvailability;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.CurrencyType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>An {@link EventTracker} implementation for branch tracking.</p>
 */
public class BranchTracker extends BaseEventTracker {

    private static final String LOG_TAG = BranchTracker.class.getName();

    /**
     * Keys for custom metadata attached to a BranchUniversalObject; the receiving side must use
     * the same spelling.
     */
    private static final String BUO_PROPERTY_SPECIALTY = "Specialty";
    private static final String BUO_PROPERTY_PRACTICE = "Practice";
    private static final String BUO_PROPERTY_COUPON_CODE = "CouponCode";
    private static final String BUO_PROPERTY_VISIT_MODALITY = "VisitModality";
    private static final String BUO_PROPERTY_TOPIC_TYPE = "TopicType";

    private static final String PROVIDER_TYPE_PREFIX = "Specialty_";

    /**
     * Compared case-insensitively with AnalyticsEventData actions in trackVisit to pick out the
     * practice and coupon labels.
     */
    private static final String ACTION_PRACTICE = "practice";
    private static final String ACTION_COUPON_APPLIED = "coupon applied";

    /**
     * Set only by initBranch when Play Services are available and cleared by destroyTracking;
     * starts false, so events before initialization are skipped.
     */
    private boolean mEnabled = false;
    /**
     * Holds the application context rather than an activity, so the tracker does not keep an
     * activity alive; null before initialization and after destroyTracking.
     */
    private Context mContext;

    private void initBranch() {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int playServicesResult = apiAvailability.isGooglePlayServicesAvailable(mContext);

        // 0 is ConnectionResult.SUCCESS; Branch is only enabled when Google Play Services are available
        if (playServicesResult == 0) {
            mEnabled = true;
            // Creates the Branch singleton that every later Branch.getInstance() call in this
            // class relies on.
            Branch.getAutoInstance(mContext);
            LogUtil.i(LOG_TAG, "Branch is enabled");
        } else {
            LogUtil.i(LOG_TAG, "Google Play Services are not available: result code is " + playServicesResult);
            // Posts the system notification that lets the user resolve the Play Services problem;
            // mEnabled stays false, so every Branch event is skipped.
            apiAvailability.showErrorNotification(mContext, playServicesResult);
        }
    }

    private boolean isEnabled() {
        // The feature flag is evaluated on every call, so turning it off stops events at once
        // without reinitializing, while turning it on still needs mEnabled from a successful
        // initBranch.
        return mEnabled && MemberAppData.getInstance().getOptimizely().isFeatureEnabled("use_branch_tracking");
    }

    @Override
    public void destroyTracking() {
        mContext = null;
        mEnabled = false;
    }

    @Override
    public void initializeTracking(final Application application) {
        mContext = application.getApplicationContext();
        initBranch();
    }

    @Override
    public void setUserId(final Identity identity) {
        // Returns quietly when the identity or its marketing id is null, so callers need no checks
        // of their own.
        if (identity != null && identity.getMarketingId() != null && isEnabled()) {
            LogUtil.i(LOG_TAG, "branch tracking set user id");
            Branch.getInstance().setIdentity(identity.getMarketingId());
        }
    }

    @Override
    public void trackAppointmentScheduled(final Dependent dependent) {
        if (isEnabled()) {
            Branch branchInstance = Branch.getInstance();
            // A non-null dependent marks a child appointment (Event_AMC); null marks an adult one
            // (Event_AMA).
            if (dependent != null) {
                LogUtil.i(LOG_TAG, "branch tracking child appointment scheduled");
                branchInstance.userCompletedAction("Event_AMC");
            } else {
                LogUtil.i(LOG_TAG, "branch tracking adult appointment scheduled");
                branchInstance.userCompletedAction("Event_AMA");
            }
        }
    }

    @Override
    public void trackChildEnrollment() {
        if (isEnabled()) {
            LogUtil.i(LOG_TAG, "branch tracking child enrollment");
            Branch.getInstance().userCompletedAction("Event_ECC");
        }
    }

    @Override
    public void trackMainEnrollment(@NonNull final Identity identity) {
        if (isEnabled()) {
            LogUtil.i(LOG_TAG, "branch tracking registration");
            // Sets the identity first so the enrollment action is recorded against this user;
            // setUserId repeats the enabled check and skips a null marketing id.
            setUserId(identity);
            Branch.getInstance().userCompletedAction("Event_ECA");
        }
    }

    @Override
    public void trackMessageSent(final Provider provider, final SecureMessage message) {
        if (isEnabled()) {
            LogUtil.i(LOG_TAG, "branch tracking message sent");
            // Stays empty when no provider is given; the message itself must be non-null because
            // its topic type is read below.
            String specialtyKey = "";
            if (provider != null) {
                // Assumes the provider's specialty is non-null.
                specialtyKey = PROVIDER_TYPE_PREFIX + Utils.obfuscateSpecialtyKey(provider.getSpecialty().getKey());
            }
            final List<BranchUniversalObject> items = new ArrayList<>();
            BranchUniversalObject buo = new BranchUniversalObject();
            ContentMetadata metadata = new ContentMetadata();
            metadata.addCustomMetadata(BUO_PROPERTY_SPECIALTY, specialtyKey);
            metadata.addCustomMetadata(BUO_PROPERTY_TOPIC_TYPE, message.getTopicType());
            buo.setContentMetadata(metadata);
            items.add(buo);
            final BranchEvent branchEvent = new BranchEvent("Event_MMS");
            branchEvent.addContentItems(items);
            branchEvent.logEvent(mContext);
        }
    }

    @Override
    public void trackTelehealthInvite() {
        if (isEnabled()) {
            LogUtil.i(LOG_TAG, "branch tracking telehealth invite");
            // Carries no metadata, only the event name.
            new BranchEvent("Event_THI").logEvent(mContext);
        }
    }

    @Override
    public void trackVisit(final EngagementInfo engagementInfo, final EngagementStartedData engagementData) {
        if (isEnabled()) {
            InstallationConfiguration installationConfiguration = MemberAppData.getInstance().getInstallationConfiguration();
            Provider provider = engagementInfo.getProvider();
            String visitModality = engagementInfo.getModality();
            String practiceName = "";
            String couponCode = "";
            // Later matching entries overwrite earlier ones, and a missing action leaves the empty
            // string; for example actions "PRACTICE"/"A" and "Coupon Applied"/"B" give
            // practiceName "A" and couponCode "B".
            for (AnalyticsEventData eventData : engagementData.getAnalyticsData()) {
                if (eventData.getAction().equalsIgnoreCase(ACTION_PRACTICE)) {
                    practiceName = eventData.getLabel();
                } else if (eventData.getAction().equalsIgnoreCase(ACTION_COUPON_APPLIED)) {
                    couponCode = eventData.getLabel();
                }
            }
            // A null dependent id means an adult visit (Event_VSA); any dependent id means a child
            // visit (Event_VSC).
            final String event = engagementInfo.getDependentId() == null ? "Event_VSA" : "Event_VSC";
            BranchUniversalObject buo = new BranchUniversalObject();
            ContentMetadata metadata = new ContentMetadata();
            metadata.addCustomMetadata(BUO_PROPERTY_SPECIALTY, PROVIDER_TYPE_PREFIX + Utils.obfuscateSpecialtyKey(provider.getSpecialty().getKey()));
            metadata.addCustomMetadata(BUO_PROPERTY_PRACTICE, practiceName);
            metadata.addCustomMetadata(BUO_PROPERTY_COUPON_CODE, couponCode);
            // Modality is lower-cased; engagementInfo, its provider, the provider's specialty and
            // the modality must all be non-null here.
            metadata.addCustomMetadata(BUO_PROPERTY_VISIT_MODALITY, visitModality.toLowerCase());
            buo.setContentMetadata(metadata);
            final BranchEvent branchEvent = new BranchEvent(event);
            branchEvent.addContentItems(new BranchUniversalObject[]{buo});
            // Revenue is the engagement cost, priced in the currency that CurrencyType maps from
            // the installation's currency code.
            branchEvent.setRevenue(engagementInfo.getEngagementCost());
            branchEvent.setCurrency(CurrencyType.getValue(installationConfiguration.getCurrencyCode()));
            branchEvent.logEvent(mContext);
            LogUtil.i(LOG_TAG, "branch tracking " + event);
        }
    }

    @Override
    public void trackVisitDone(final EngagementInfo engagementInfo, final WrapUp wrapUp, final String resolutionSatisfaction, final long visitTime) {
        if (isEnabled()) {
            LogUtil.i(LOG_TAG, "branch tracking telehealth visit done");
            // Only the event name is sent; the wrap-up, satisfaction and duration arguments are
            // not used.
            new BranchEvent("Event_VC").logEvent(mContext);
        }
    }

}
