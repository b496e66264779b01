/*
 * Wraps the Optimizely Android SDK for feature flags and event tracking, gated by the
 * optimizely_enabled resource. initializeTracking loads or creates a persistent random user id,
 * seeds a shared map of user attributes with "unknown" defaults, and starts the manager, whose
 * callback fills optimizelyClient later. Until that client arrives, feature checks return false
 * and tracking and attribute updates are silently dropped. setUserData and
 * trackStartVisitButtonPress refine the attribute map, and each event and feature check sends the
 * current user id with it, so earlier updates shape later results. destroyTracking stops the
 * manager and disables everything until initialization runs again.
 */
package com.taldavo.android.member.tracking;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.optimizely.ab.android.sdk.OptimizelyClient;
import com.optimizely.ab.android.sdk.OptimizelyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Tracks for Optimizely.
 */
public class OptimizelyTracker extends BaseEventTracker {

    private static final String LOG_TAG = OptimizelyTracker.class.getName();
    /**
     * Shared preference key under which the generated user id is stored, so the same id is reused
     * across launches.
     */
    private static final String OPTIMIZELY_USER_ID = "optimizely_user_id";

    private Context context;
    private boolean enabled;

    private OptimizelyClient optimizelyClient;
    private OptimizelyManager optimizelyManager;
    private String userId;
    /**
     * Attribute map shared by feature checks and events; it is created only in initializeTracking,
     * so it stays null when Optimizely is disabled.
     */
    private HashMap<String,String> userAttributes;

    private static final String SHA_256_HASH = "SHA-256";

    // Features
    public static final String FEATURE_USE_BRANCH_TRACKING = "use_branch_tracking";
    /**
     * Feature keys passed to isFeatureEnabled; TuneTracker reads FEATURE_USE_BRANCH_TRACKING to
     * decide whether it tracks at all.
     */
    public static final String FEATURE_FIRST_AVAILABLE_BUTTON_TEXT = "first_available_button_text";
    public static final String FEATURE_BIOMETRIC_AUTH = "android_biometric_auth";
    public static final String FEATURE_AI_WHILE_YOU_WAIT = "ai_while_you_wait";

    // Feature variables
    public static final String FEATURE_FIRST_AVAILABLE_VARIABLE_SEE_NEXT = "see_next_doctor";
    public static final String FEATURE_FIRST_AVAILABLE_VARIABLE_CONTINUE = "continue";

    //User attributes
    private static final String USER_ATTRIBUTE_OS = "os";
    private static final String USER_ATTRIBUTE_CLIENT_NAME = "client_name";
    private static final String USER_ATTRIBUTE_LANGUAGE = "language";
    private static final String USER_ATTRIBUTE_AGE = "age";
    private static final String USER_ATTRIBUTE_GENDER = "gender";
    private static final String USER_ATTRIBUTE_STATE = "state";
    private static final String USER_ATTRIBUTE_HEALTH_PLAN = "health_plan";
    private static final String USER_ATTRIBUTE_MARKETING_ID = "marketing_id";
    private static final String USER_ATTRIBUTE_PRACTICE_NAME = "practice_name";


    private static final String USER_ATTRIBUTE_OS_VALUE = "Android";
    private static final String USER_ATTRIBUTE_GENDER_MALE_VALUE = "male";
    private static final String USER_ATTRIBUTE_GENDER_FEMALE_VALUE = "female";
    /**
     * Placeholder stored for every member-derived attribute until setUserData supplies a real
     * value.
     */
    private static final String USER_ATTRIBUTE_DEFAULT_VALUE = "unknown";


    @Override
    public void destroyTracking() {
        if (enabled && optimizelyManager != null) {
            // stop needs the context, so it runs before context is cleared below; the flag and
            // context are reset even when Optimizely was never enabled.
            optimizelyManager.stop(context);
            optimizelyManager = null;
            optimizelyClient = null;
        }
        enabled = false;
        context = null;
    }

    @Override
    public void initializeTracking(final Application application) {
        context = application.getApplicationContext();
        enabled = context.getResources().getBoolean(R.bool.optimizely_enabled);
        if (enabled) {
            String optimizelyProductionKey =
                    context.getResources().getString(
                            R.string.optimizely_production_sdk_key);
            // Reusing the stored id keeps the same user id on every launch; an empty or missing
            // value triggers a new random UUID, which is written back.
            userId = Utils.getSharedPreferenceString(context, OPTIMIZELY_USER_ID);
            if (TextUtils.isEmpty(userId)) {
                userId = UUID.randomUUID().toString(); // generate a unique user id
                Utils.writeSharedPreferenceString(context, OPTIMIZELY_USER_ID, userId);
            }
            userAttributes = new HashMap<>();
            userAttributes.put(USER_ATTRIBUTE_OS, USER_ATTRIBUTE_OS_VALUE);
            userAttributes.put(USER_ATTRIBUTE_CLIENT_NAME, context.getResources().getString(R.string.app_name));
            userAttributes.put(USER_ATTRIBUTE_LANGUAGE, Locale.getDefault().getLanguage());
            userAttributes.put(USER_ATTRIBUTE_AGE, USER_ATTRIBUTE_DEFAULT_VALUE);
            userAttributes.put(USER_ATTRIBUTE_GENDER, USER_ATTRIBUTE_DEFAULT_VALUE);
            userAttributes.put(USER_ATTRIBUTE_STATE, USER_ATTRIBUTE_DEFAULT_VALUE);
            userAttributes.put(USER_ATTRIBUTE_HEALTH_PLAN, USER_ATTRIBUTE_DEFAULT_VALUE);
            userAttributes.put(USER_ATTRIBUTE_MARKETING_ID, USER_ATTRIBUTE_DEFAULT_VALUE);
            userAttributes.put(USER_ATTRIBUTE_PRACTICE_NAME, USER_ATTRIBUTE_DEFAULT_VALUE);

            OptimizelyManager.Builder managerBuilder = OptimizelyManager.builder();
            managerBuilder.withSdkKey(optimizelyProductionKey);
            optimizelyManager = managerBuilder.build(context);
            // The callback is the only place optimizelyClient is assigned, so any call made before
            // it fires returns false or does nothing.
            optimizelyManager.initialize(context, null, client -> optimizelyClient = client);
        }
    }

    public boolean isFeatureEnabled(@NonNull final String featureKey) {
        if (enabled && optimizelyClient != null) {
            // Decisions use the current attribute map, so values set by setUserData or
            // trackStartVisitButtonPress take part.
            return optimizelyClient.isFeatureEnabled(featureKey, userId, userAttributes);
        }
        return false;
    }

    public boolean isFeatureVariableEnabled(@NonNull final String featureKey, @NonNull final String featureVariableKey) {
        if (enabled && optimizelyClient != null) {
            // Only the user id is passed here, not the attribute map; a null result, a disabled
            // tracker or a missing client all yield false.
            Boolean value = optimizelyClient.getFeatureVariableBoolean(featureKey, featureVariableKey, userId);
            if (value != null) {
                return value;
            }
        }
        return false;
    }

    @Override
    public void setUserData(final Member params) {
        //set the user attributes from the member's data.
        if (enabled && optimizelyClient != null && params != null && params.getId() != null
                && params.getId().getMarketingId() != null) {

            // Nothing is updated unless the client is ready and the member has an id with a
            // marketing id; each attribute below is overwritten only when its source value is
            // usable, otherwise the previous value, initially "unknown", stays.
            String marketingId = params.getId().getMarketingId();
            userAttributes.put(USER_ATTRIBUTE_MARKETING_ID, marketingId);

            if (params.getDob() != null) {
                Date date = Utils.convertDateString(context, params.getDob());
                if (date != null) {
                    // The age is stored as a decimal string such as "29"; a birth date that fails
                    // to convert leaves the previous age value.
                    int age = getAge(date);
                    userAttributes.put(USER_ATTRIBUTE_AGE, String.valueOf(age));
                }
            }

            // "M" or "MALE" in any letter case maps to male; any other non-null value, including
            // an empty string, maps to female, and null leaves gender unchanged.
            if ("M".equalsIgnoreCase(params.getGender()) ||
                    "MALE".equalsIgnoreCase(params.getGender())) {
                userAttributes.put(USER_ATTRIBUTE_GENDER, USER_ATTRIBUTE_GENDER_MALE_VALUE);
            } else if (params.getGender() != null) {
                userAttributes.put(USER_ATTRIBUTE_GENDER, USER_ATTRIBUTE_GENDER_FEMALE_VALUE);
            }

            if (params.getState() != null) {
                // The state's code is stored, and only when it is non-empty.
                String state = params.getState().getCode();
                if(!TextUtils.isEmpty(state)) {
                    userAttributes.put(USER_ATTRIBUTE_STATE, state);
                }
            }

            if (params.getSubscription() != null && params.getSubscription().getHealthPlan() != null) {
                String healthPlan = params.getSubscription().getHealthPlan().getName();
                if(!TextUtils.isEmpty(healthPlan)) {
                    userAttributes.put(USER_ATTRIBUTE_HEALTH_PLAN, healthPlan);
                }
            }
        }
    }

    @Override
    public void trackAppointmentScheduled(Dependent dependent) {
        if (enabled && optimizelyClient != null) {
            if (dependent != null) {
                // A dependent marks a child appointment (Event_AMC); without one it counts as an
                // adult appointment (Event_AMA).
                trackEvent("Event_AMC");
            } else {
                trackEvent("Event_AMA");
            }
        }
    }

    @Override
    public void trackChildEnrollment() {
        if (enabled && optimizelyClient != null) {
            trackEvent("Event_ECC");
        }
    }

    @Override
    public void trackFirstAvailableButtonClick() {
        if (enabled && optimizelyClient != null) {
            trackEvent("Event_FAB");
        }
    }

    @Override
    public void trackLoginFail() {
        if (enabled && optimizelyClient != null) {
            trackEvent("Event_LF");
        }
    }

    @Override
    public void trackMainEnrollment(@NonNull final Identity identity) {
        if (enabled && optimizelyClient != null) {
            trackEvent("Event_ECA");
        }
    }

    @Override
    public void trackStartVisitButtonPress(final String providerType, final String practiceName) {
        // No event is sent here; the hashed practice name is only stored as an attribute for later
        // events and feature checks. Both arguments must be non-null, though providerType itself
        // is not used.
        if (enabled && optimizelyClient != null && providerType != null && practiceName != null) {
            String encodedPracticeName = getEncodedPracticeName(practiceName);
            if(!TextUtils.isEmpty(encodedPracticeName)) {
                userAttributes.put(USER_ATTRIBUTE_PRACTICE_NAME, encodedPracticeName);
            }
        }
    }

    @Override
    public void trackSuccessfulLogin() {
        if (enabled && optimizelyClient != null) {
            trackEvent("Event_LN");
        }
    }

    @Override
    public void trackVisit(final EngagementInfo visitInfo,
                           final EngagementStartedData workflowInfo) {
        if (enabled && optimizelyClient != null) {
            trackEvent("Event_WR");
        }
    }

    @Override
    public void trackVisitDone(final EngagementInfo info, final WrapUp wrapUp,
                               final String feedbackComments, final long length) {
        if (enabled && optimizelyClient != null) {
            trackEvent("Event_VC");
        }
    }

    @Override
    public void trackVisitStarted(@NonNull final EngagementInfo info,
                                  @NonNull final String providerLastStatus) {
        if (enabled && optimizelyClient != null) {
            String eventName;
            // A visit with no dependent id is tracked as Event_VSA, otherwise as Event_VSC.
            if (info.getDependentId() == null) {
                eventName = "Event_VSA";
            } else {
                eventName = "Event_VSC";
            }
            trackEvent(eventName);
        }
    }

    /**
     * Track the event for the current user with the current user attributes
     *
     * @param eventName - name of the event
     */
    private void trackEvent(String eventName) {
        // Callers check enabled and the client first, since optimizelyClient is dereferenced here
        // without a null check.
        optimizelyClient.track(eventName, userId, userAttributes);
        LogUtil.i(LOG_TAG, eventName + " tracking " + eventName + " user id:" + userId);
    }

    /**
     * The Calendar named today holds the birth date and bday holds the current time. The age is
     * the difference in years, minus one when the current day of year is earlier than the birth
     * day of year; e.g. birth year Y on day 200 and current year Y+30 on day 100 gives 30 - 1 =
     * 29.
     */
    private int getAge(final Date birthDate) {
        Calendar today = Calendar.getInstance();
        Calendar bday = Calendar.getInstance();

        today.setTime(birthDate);
        int age = bday.get(Calendar.YEAR) - today.get(Calendar.YEAR);

        if (bday.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        return age;
    }

    /**
     * Hash practice name (at start of visit)
     */

    private String getEncodedPracticeName(String practiceName) {
        // Returns null when the name is empty or SHA-256 is unavailable; otherwise it returns the
        // 32-byte digest of the UTF-8 name as converted by Utils.bytesToHex, which the caller
        // stores in place of the plain name.
        String practiceHash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(SHA_256_HASH);
            if (!TextUtils.isEmpty(practiceName)) {
                byte[] encodedHash = digest.digest(practiceName.getBytes(StandardCharsets.UTF_8));
                practiceHash = Utils.bytesToHex(encodedHash);
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d(LOG_TAG, "Unable to hash practice identifier: " + SHA_256_HASH +
                    " is not available on this device");
        }
        return practiceHash;
    }
}
