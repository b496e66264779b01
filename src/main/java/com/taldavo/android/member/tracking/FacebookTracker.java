/*
 * Sends app events to the Facebook SDK when a Facebook app id resource is set. initializeTracking
 * must run first: it builds the shared logger, activates the app and sets the enabled flag that
 * every other method checks, so with an empty app id all calls do nothing. The marketing id
 * captured by setUserId is kept in a field and added as a "marketingId" parameter on registration
 * and visit events. On internal builds, SDK debug logging of app events is also switched on.
 */
package com.taldavo.android.member.tracking;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;

/**
 * Tracks for Facebook.
 */
public class FacebookTracker extends BaseEventTracker {

    private static final String LOG_TAG = FacebookTracker.class.getName();

    /**
     * Custom event names logged when a visit starts and when it ends.
     */
    public static final String EVENT_NAME_VISIT_START = "Event 1";
    public static final String EVENT_NAME_VISIT_END = "Event 2";

    private Context context;
    private String appId;
    private boolean enabled;
    /**
     * Static, so the one logger built in initializeTracking is shared by all instances; it stays
     * null when no app id is set, which is why every use sits behind the enabled check.
     */
    private static AppEventsLogger logger;
    /**
     * Stays null until setUserId receives an identity with a marketing id; until then events carry
     * a null marketingId value.
     */
    private String marketingId;

    @Override
    public void destroyTracking() {
        if (enabled) {
            LogUtil.d(LOG_TAG, "facebook onContextStop called");
            // Only stops the SDK context when initializeTracking turned tracking on.
            AppEventsLogger.onContextStop();
        }
    }

    @Override
    public void initializeTracking(final Application application) {
        context = application.getApplicationContext();
        appId = context.getString(R.string.facebook_app_id);
        boolean internalBuild = context.getResources().getBoolean(R.bool.internal_build);

        // Only setup Facebook tracking if the app id is provided.
        if (!TextUtils.isEmpty(appId)) {
            logger = AppEventsLogger.newLogger(context, appId);
            AppEventsLogger.activateApp(application);
            enabled = true;
            // Debug flags are set only when both an app id and the internal_build flag are
            // present.
            if (internalBuild) {
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            }
        }
    }

    @Override
    public void setUserId(final Identity params) {
        //set a custom user ID for a user during registration.
        if (enabled && params != null && params.getMarketingId() != null) {
            LogUtil.i(LOG_TAG, "setting tracking user id");
            marketingId = params.getMarketingId();
        }
    }

    @Override
    public void trackMainEnrollment(@NonNull final Identity identity) {
        if (enabled) {
            // Refreshes the stored marketing id from this identity before it is put into the event
            // parameters.
            setUserId(identity);
            Bundle params = new Bundle();
            params.putString("marketingId", marketingId);
            LogUtil.i(LOG_TAG, "facebook tracking completed registration");
            logger.logEvent("fb_mobile_complete_registration", params);
        }
    }

    @Override
    public void trackVisitDone(final EngagementInfo info, final WrapUp wrapUp,
                               final String feedbackComments, final long length) {
        if (enabled) {
            Bundle params = new Bundle();
            params.putString("fb_content_type", "Revenue");
            params.putString("fb_currency", "USD");
            // The engagement cost is sent as the revenue amount, always labelled with the fixed
            // currency USD.
            params.putDouble("revenue", info.getEngagementCost());
            params.putString("marketingId", marketingId);
            LogUtil.d(LOG_TAG, "facebook tracking visit ended - " + params.getString("fb_content_type")
                    + " currency type " + params.getString("fb_currency")
                    + " Amount " + params.getDouble("revenue"));
            logger.logEvent(EVENT_NAME_VISIT_END, params);
        }
    }

    @Override
    public void trackVisitStarted(@NonNull final EngagementInfo info,
                                  @NonNull final String visitType) {
        if (enabled) {
            Bundle params = new Bundle();
            params.putString("marketingId", marketingId);
            LogUtil.d(LOG_TAG, "facebook tracking visit started");
            logger.logEvent(EVENT_NAME_VISIT_START, params);
        }
    }
}
