/*
 * Reports enrollment, appointment, message and visit events to the Tune SDK. initializeTracking
 * turns tracking on only when both the advertiser id and conversion key resources are set and
 * Google Play Services report success; it then initializes Tune, registers a deferred deep-link
 * listener and the SDK's activity lifecycle callbacks. Every tracking method goes through
 * isEnabled, which also requires the Optimizely feature use_branch_tracking to be off, so that
 * flag can stop Tune reporting at runtime without reinitializing. destroyTracking clears the flag
 * and context and unregisters the deep-link listener.
 */
package com.taldavo.android.member.tracking;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.StartActivity;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tune.ITune;
import com.tune.Tune;
import com.tune.TuneDeeplinkListener;
import com.tune.TuneEvent;
import com.tune.TuneEventItem;
import com.tune.application.TuneActivityLifecycleCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks for Tune - which is basically HasOffers/MAT.
 * <p/>
 * Tracked events include:
 * <p/>
 * ECC - enrollment of child
 * ECA - enrollment of adult
 * AMC - child appt scheduled
 * AMA - adult appt scheduled
 */
public class TuneTracker extends BaseEventTracker {

    private static final String LOG_TAG = TuneTracker.class.getName();
    /**
     * Prepended to the specialty key value from Utils to build provider-type strings for message
     * and visit events.
     */
    private static final String PROVIDER_TYPE_PREFIX = "Specialty_";
    /**
     * Analytics actions matched case-insensitively in trackVisit to pick out the practice name and
     * coupon code labels.
     */
    private static final String ACTION_PRACTICE = "practice";
    private static final String ACTION_COUPON_APPLIED = "coupon applied";
    private Context context;
    private boolean enabled;

    /**
     * Called only from initializeTracking after context is assigned, because Tune.init, the debug
     * check and the deep-link intent all use it.
     */
    private void initTune(final String advertiserId, final String conversionKey) {
        LogUtil.i(LOG_TAG, "initializing hasoffers tracker");
        MemberAppData appData = MemberAppData.getInstance();

        // 1st argument is Advertiser ID for your app and 2nd argument is Conversion Key.
        Tune.init(context, advertiserId, conversionKey);
        if (context.getResources().getBoolean(R.bool.internal_build)) {
            Tune.setDebugMode(true);
        }
        // Mark the user as existing if this is not the first use of the app
        ITune iTune = Tune.getInstance();
        // Users who have used the app before are flagged as existing, so only a first launch is
        // reported as new.
        if (!appData.isFirstTimeUse()) {
            iTune.setExistingUser(true);
        }
        iTune.registerDeeplinkListener(new TuneDeeplinkListener() {

            @Override
            public void didFailDeeplink(final String deeplink) {
                // handle failure
                LogUtil.e(LOG_TAG, "Deferred deep link error: " + deeplink);
            }

            @Override
            public void didReceiveDeeplink(final String deeplink) {
                // start StartActivity in a new task to clear the nav stack
                // this performs as if the app were opened from a cold start
                Intent intent = new Intent(context, StartActivity.class);
                // NEW_TASK is required because context is the application context, not an
                // Activity; the launcher action and category plus the link set as intent data let
                // StartActivity handle it like a normal launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setData(Uri.parse(deeplink));

                LogUtil.d(LOG_TAG, "Starting app using deferred deep link: " + Uri.parse(deeplink));
                context.startActivity(intent);
            }
        });
    }

    private boolean isEnabled() {
        MemberAppData appData = MemberAppData.getInstance();
        // Reads the Optimizely flag on every call, so Tune events stop as soon as
        // use_branch_tracking is enabled for this user.
        return enabled && !appData.getOptimizely().isFeatureEnabled(OptimizelyTracker.FEATURE_USE_BRANCH_TRACKING);
    }

    @Override
    public void destroyTracking() {
        enabled = false;
        context = null;
        // enabled and context are cleared first either way; the listener is unregistered only when
        // a Tune instance is returned.
        if (Tune.getInstance() != null) {
            Tune.getInstance().unregisterDeeplinkListener();
        }
    }

    @Override
    public void initializeTracking(final Application application) {
        context = application.getApplicationContext();
        String advertiserId = context.getString(R.string.hasoffers_advertiser_id);
        String conversionKey = context.getString(R.string.hasoffers_conversion_key);

        if (!TextUtils.isEmpty(advertiserId) && !TextUtils.isEmpty(conversionKey)) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
            // Any result other than SUCCESS leaves tracking disabled and asks Play Services to
            // show an error notification; missing ids skip both silently.
            if (resultCode == ConnectionResult.SUCCESS) {
                enabled = true;
                initTune(advertiserId, conversionKey);
                // Registered only after initTune, so the lifecycle callbacks run with Tune already
                // initialized.
                application.registerActivityLifecycleCallbacks(new TuneActivityLifecycleCallbacks());
            } else {
                // Google Play Services package is missing, disabled, or out of date
                LogUtil.i(LOG_TAG, "Google Play Services are not available: result code is " + resultCode);
                googleApiAvailability.showErrorNotification(context, resultCode);
            }
        }
    }

    @Override
    public void setUserId(final Identity params) {
        // Only a non-null marketing id is set as the Tune user id; trackMainEnrollment also calls
        // this before measuring its event.
        if (params != null && params.getMarketingId() != null && this.isEnabled()) {
            LogUtil.i(LOG_TAG, "setting tracking user id");
            ITune iTune = Tune.getInstance();
            iTune.setUserId(params.getMarketingId());
        }
    }

    @Override
    public void trackAppointmentScheduled(Dependent dependent) {
        if (this.isEnabled()) {
            ITune iTune = Tune.getInstance();
            if (dependent != null) {
                LogUtil.i(LOG_TAG, "tracking child appointment scheduled");
                iTune.measureEvent("Event_AMC");
            } else {
                LogUtil.i(LOG_TAG, "tracking adult appointment scheduled");
                iTune.measureEvent("Event_AMA");
            }
        }
    }

    @Override
    public void trackChildEnrollment() {
        if (this.isEnabled()) {
            LogUtil.i(LOG_TAG, "tracking child enrollment");
            ITune iTune = Tune.getInstance();
            iTune.measureEvent("Event_ECC");
        }
    }

    @Override
    public void trackMainEnrollment(@NonNull final Identity identity) {
        if (this.isEnabled()) {
            LogUtil.i(LOG_TAG, "tracking registration");
            // The user id is set before Event_ECA is measured, so the enrollment is recorded under
            // this marketing id.
            setUserId(identity);
            ITune iTune = Tune.getInstance();
            iTune.measureEvent("Event_ECA");
        }
    }

    @Override
    public void trackMessageSent(final Provider provider, final SecureMessage secureMessage) {
        if (this.isEnabled()) {
            LogUtil.i(LOG_TAG, "tracking message sent");
            // A null provider sends an empty provider type; secureMessage must be non-null because
            // its topic type fills attribute 2.
            String providerType = provider == null ?
                    "" :
                    PROVIDER_TYPE_PREFIX + Utils.obfuscateSpecialtyKey(provider.getSpecialty().getKey());
            List<TuneEventItem> tuneEventItemList = new ArrayList<>();
            tuneEventItemList.add(new TuneEventItem("Event_MMS").withAttribute1(providerType)
                    .withAttribute2(secureMessage.getTopicType()));
            TuneEvent customAwPurchase = new TuneEvent("Event_MMS").withEventItems(tuneEventItemList);
            Tune.getInstance().measureEvent(customAwPurchase);
        }
    }

    @Override
    public void trackTelehealthInvite() {
        if (this.isEnabled()) {
            LogUtil.i(LOG_TAG, "tracking telehealth invite");
            ITune iTune = Tune.getInstance();
            iTune.measureEvent("Event_THI");
        }
    }

    @Override
    public void trackVisit(final EngagementInfo visitInfo, final EngagementStartedData workflowInfo) {
        if (this.isEnabled()) {
            MemberAppData appData = MemberAppData.getInstance();
            InstallationConfiguration installationConfiguration = appData.getInstallationConfiguration();
            ITune iTune = Tune.getInstance();

            String eventName;
            List<TuneEventItem> tuneEventItemList = new ArrayList<>();
            Provider provider = visitInfo.getProvider();
            String practiceName = "";
            String couponCode = "";
            String modality = visitInfo.getModality();
            AnalyticsEventData[] analyticsEventData = workflowInfo.getAnalyticsData();
            // Keeps the label of the last matching action, so a later practice or coupon entry
            // overrides an earlier one; if none matches, the empty string is sent.
            for (AnalyticsEventData thisEvent : analyticsEventData) {
                // need to send practice
                if (thisEvent.getAction().equalsIgnoreCase(ACTION_PRACTICE)) {
                    practiceName = thisEvent.getLabel();
                } else if (thisEvent.getAction().equalsIgnoreCase(ACTION_COUPON_APPLIED)) {
                    // coupon code is sent
                    couponCode = thisEvent.getLabel();
                }
            }
            // provider type is the obfuscated specialty key prefixed with "Specialty_"
            String providerType = PROVIDER_TYPE_PREFIX + Utils.obfuscateSpecialtyKey(provider.getSpecialty().getKey());
            // The event item is named by the provider type, with attribute 1 null, attribute 2 the
            // practice name, attribute 3 the coupon code and attribute 4 the lower-cased modality;
            // visitInfo must carry a provider with a specialty and a non-null modality.
            tuneEventItemList.add(new TuneEventItem(providerType).withAttribute1(null).withAttribute2(practiceName)
                    .withAttribute3(couponCode).withAttribute4(modality.toLowerCase()));
            if (visitInfo.getDependentId() == null) {
                eventName = "Event_VSA";
            } else {
                eventName = "Event_VSC";
            }

            LogUtil.i(LOG_TAG, "tracking " + eventName);
            // The engagement cost is reported as revenue in the currency code of the installation
            // configuration.
            TuneEvent customAwPurchase = new TuneEvent(eventName).withEventItems(tuneEventItemList)
                    .withRevenue(visitInfo.getEngagementCost()).withCurrencyCode(installationConfiguration.getCurrencyCode());
            iTune.measureEvent(customAwPurchase);
        }
    }

    @Override
    public void trackVisitDone(final EngagementInfo info, final WrapUp wrapUp, final String feedbackComments, final long length) {
        if (this.isEnabled()) {
            LogUtil.i(LOG_TAG, "tracking visit complete");
            MemberAppData appData = MemberAppData.getInstance();
            InstallationConfiguration installationConfiguration = appData.getInstallationConfiguration();
            ITune iTune = Tune.getInstance();

            String eventName = "Event_VC";
            // Visit completion sends only revenue and currency, with no event items.
            TuneEvent customAwPurchase = new TuneEvent(eventName).withRevenue(info.getEngagementCost())
                    .withCurrencyCode(installationConfiguration.getCurrencyCode());
            iTune.measureEvent(customAwPurchase);
        }
    }
}
