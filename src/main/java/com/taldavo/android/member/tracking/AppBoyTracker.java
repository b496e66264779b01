/*
 * Sends app analytics to the Appboy SDK as custom events, purchases and user attributes, and sends
 * two Braze deep links to the login or enrollment screens. initializeTracking must run first. It
 * stores the application context and reads the enabled flag from resources. Each tracking method
 * checks that flag before calling Appboy.getInstance(context), either directly or through the
 * methods it calls. destroyTracking clears both fields, after which every call does nothing. Most
 * methods fill an AppboyProperties bag under short keys, log it under a name from AppEvents, and
 * write a matching debug line built by getLogForCustomEvent; practice names and ids are
 * Base64-encoded first.
 */
package com.taldavo.android.member.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.engagement.PaymentInfoActivity;
import com.taldavo.android.member.activity.engagement.ReviewInsuranceFragment;
import com.taldavo.android.member.activity.setup.ForgotEmailActivity;
import com.taldavo.android.member.activity.setup.ForgotPasswordActivity;
import com.taldavo.android.member.activity.setup.TellUsAboutYourselfActivity;
import com.taldavo.android.member.entities.AnalyticsEventData;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.appboy.AppboyUser;
import com.appboy.IAppboyEndpointProvider;
import com.appboy.IAppboyNavigator;
import com.appboy.enums.Gender;
import com.appboy.models.outgoing.AppboyProperties;
import com.appboy.ui.AppboyNavigator;
import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Support Appboy for tracking events.
 */
public class AppBoyTracker extends BaseEventTracker {

    private static final String LOG_TAG = AppBoyTracker.class.getName();

    // Field key constants
    private static final String ATTRIBUTE_1 = "attribute1";
    private static final String ATTRIBUTE_2 = "attribute2";
    private static final String ATTRIBUTE_3 = "attribute3";
    private static final String ATTRIBUTE_4 = "attribute4";
    private static final String COST = "cost";
    private static final String PROPERTY_WAIT_DURATION = "w_dur";
    private static final String PROPERTY_TYPE = "type";
    private static final String PROPERTY_DISPOSITION_AND_END_REASON = "disp_end";
    private static final String PROPERTY_COST = "cst";
    private static final String PROPERTY_PRACTICE_ID = "pr_id";
    private static final String PROPERTY_ENROLLED_STATUS = "enr";
    private static final String PROPERTY_RATING_PROVIDER = "rat_p";
    private static final String PROPERTY_RATING_ENGAGEMENT = "rat_e";
    private static final String PROPERTY_BUTTON_TEXT = "b_tx";

    // Static values for supported analytics actions
    private static final String ACTION_PRACTICE = "practice";
    private static final String ACTION_COUPON_APPLIED = "coupon applied";

    private static final String PROVIDER_TYPE_PREFIX = "Specialty_";

    private static final String AGE = "Age";
    private static final String ENROLLED_TYPE = "Enrolled Type";
    private static final String HEALTH_PLAN = "Health Plan";
    private static final String ZIP_CODE = "Zip Code";
    private static final String STATE = "State";
    private static final String STATE_OF_LOCATION = "State of Location";

    private static final String ACCESSIBILITY_MODE = "Accessibility Mode: ";

    /**
     * Maps fully qualified Activity or Fragment class names to screen-view event names.
     * trackAppLaunchFromBase and trackScreen log only for classes listed here, and createMap makes
     * the map read-only.
     */
    private static final Map<String, String> SCREEN_NAME_MAP = createMap();

    /**
     * Last path segments of a Braze deep-link URI that gotoUri handles itself instead of passing
     * them to the default navigator.
     */
    public static final String BRAZE_DEEP_LINK_SEGMENT_LOGIN = "login";
    public static final String BRAZE_DEEP_LINK_SEGMENT_ENROLLMENT = "enrollment";

    // Application context
    private Context context;
    // should tracking occur?  Based on resources
    private boolean enabled;

    private static Map<String, String> createMap() {
        final Map<String, String> map = new HashMap<>();
        map.put(ForgotPasswordActivity.class.getName(), AppEvents.FORGOT_PASSWORD_VIEW);
        map.put(ForgotEmailActivity.class.getName(), AppEvents.FORGOT_EMAIL_VIEW);
        map.put(ReviewInsuranceFragment.class.getName(), AppEvents.START_VISIT_INSURANCE);
        map.put(PaymentInfoActivity.class.getName(), AppEvents.START_VISIT_PAYMENT);
        return Collections.unmodifiableMap(map);
    }

    @Override
    public void initializeTracking(final Application application) {
        this.context = application.getApplicationContext();
        // Tracking is switched per build through a boolean resource. When it is false, no SDK
        // hooks are registered and every track method returns without logging.
        this.enabled = context.getResources().getBoolean(R.bool.appboy_enabled);
        if (enabled) {
            // Rewrites only the authority of the SDK's default API endpoint and keeps its scheme
            // and path, so all SDK traffic goes to one fixed host.
            Appboy.setAppboyEndpointProvider(new IAppboyEndpointProvider() {
                @Override
                public Uri getApiEndpoint(final Uri appboyDefaultApiEndpoint) {
                    return appboyDefaultApiEndpoint.buildUpon().authority("aries.iad.appboy.com").build();
                }
            });
            // support InAppMessages
            application.registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());
            // Custom navigator: news-feed actions keep the default behaviour, while URI actions
            // are checked for the login and enrollment deep links.
            AppboyNavigator.setAppboyNavigator(new IAppboyNavigator() {
                @Override
                public void gotoNewsFeed(final Context context, final NewsfeedAction action) {
                    AppboyNavigator.executeNewsFeedAction(context, action);
                }

                @Override
                public void gotoUri(final Context context, final UriAction action) {
                    LogUtil.d(LOG_TAG, "received uri action");
                    // Interception needs an app name in the installation configuration and a
                    // non-null action. Otherwise the action falls through to the default handler
                    // at the end.
                    if ((MemberAppData.getInstance().getInstallationConfiguration().getAppName() != null)
                            && (action != null)) {
                        // Example: a URI ending in /enrollment opens TellUsAboutYourselfActivity,
                        // and one ending in /login opens LoginActivity. Any other segment, or
                        // none, is handled by AppboyNavigator.executeUriAction.
                        final String appName = action.getUri().getLastPathSegment();
                        if (appName != null) {
                            boolean process = false;
                            if (appName.equals(BRAZE_DEEP_LINK_SEGMENT_LOGIN)) {
                                process = true;
                            } else if (appName.equals(BRAZE_DEEP_LINK_SEGMENT_ENROLLMENT)) {
                                process = true;
                            }
                            if (process) {
                                Intent intent = null;
                                if (appName.equals(BRAZE_DEEP_LINK_SEGMENT_ENROLLMENT)) {
                                    intent = new Intent(context, TellUsAboutYourselfActivity.class);
                                } else {
                                    intent = new Intent(context, LoginActivity.class);
                                }
                                // The navigator's context need not be an Activity, and Android
                                // requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                                // a non-Activity context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // Returning here keeps the default handler from also acting on the
                                // same link.
                                return;
                            }
                        }
                    }
                    AppboyNavigator.executeUriAction(context, action);
                }
            });
        }
    }

    @Override
    public void destroyTracking() {
        // After this, every track method sees enabled as false and skips its Appboy call, so the
        // null context is never passed to Appboy.getInstance.
        this.enabled = false;
        this.context = null;
    }

    /**
     * Tracking of page views
     */
    @Override
    public void trackAppLaunchFromBase(final Activity activity) {
        // Looked up by the runtime class name, so only the exact classes listed in SCREEN_NAME_MAP
        // produce a screen event.
        final String activityName = activity.getClass().getName();
        if (enabled && SCREEN_NAME_MAP.containsKey(activityName)) {
            LogUtil.i(LOG_TAG, "tracking screen " + activityName + " with event: "
                    + SCREEN_NAME_MAP.get(activityName));
            Appboy.getInstance(context).logCustomEvent(SCREEN_NAME_MAP.get(activityName));
        }
    }

    @Override
    public void trackScreen(final Fragment fragment) {
        // Same lookup as trackAppLaunchFromBase, but for a Fragment's class name.
        final String fragmentName = fragment.getClass().getName();
        if (enabled && SCREEN_NAME_MAP.containsKey(fragmentName)) {
            LogUtil.i(LOG_TAG, "tracking screen in fragment " + fragmentName + " with event: "
                    + SCREEN_NAME_MAP.get(fragmentName));
            Appboy.getInstance(context).logCustomEvent(SCREEN_NAME_MAP.get(fragmentName));
        }
    }

    /**
     * Tracking of user data
     */
    @Override
    public void setUserData(final Member user) {
        // Attributes are written only for a member with a marketing id, the same id setUserId
        // passes to changeUser. They are written to whichever user the SDK currently holds.
        if (enabled && (user != null) && (user.getId() != null) && (user.getId().getMarketingId() != null)) {
            final AppboyUser appboyUser = Appboy.getInstance(context).getCurrentUser();
            LogUtil.i(LOG_TAG, "tracking appboy data for user " + appboyUser.getUserId());
            // Age is stored only when the date-of-birth string parses. It is recomputed by getAge
            // from today's date on every call.
            if (user.getDob() != null) {
                final Date birthdate = Utils.convertDateString(context, user.getDob());
                if (birthdate != null) {
                    appboyUser.setCustomUserAttribute(AGE, getAge(birthdate));
                }
            }
            // "M" or "MALE" in any letter case maps to MALE, and any other non-null value maps to
            // FEMALE. A null gender leaves the SDK value unchanged.
            if ("M".equalsIgnoreCase(user.getGender()) || "MALE".equalsIgnoreCase(user.getGender())) {
                appboyUser.setGender(Gender.MALE);
            } else if (user.getGender() != null) {
                appboyUser.setGender(Gender.FEMALE);
            }
            appboyUser.setCustomUserAttribute(ENROLLED_TYPE, user.getMembershipLevel());
            if ((user.getSubscription() != null) && (user.getSubscription().getHealthPlan() != null)) {
                appboyUser.setCustomUserAttribute(HEALTH_PLAN, user.getSubscription().getHealthPlan().getName());
            }
            if (user.getCity() != null) {
                appboyUser.setHomeCity(user.getCity());
            }
            if (user.getZipCode() != null) {
                appboyUser.setCustomUserAttribute(ZIP_CODE, user.getZipCode());
            }
            // STATE takes the code of the address state, and STATE_OF_LOCATION takes the code of
            // the member's state field.
            if (user.getAddressState() != null) {
                appboyUser.setCustomUserAttribute(STATE, user.getAddressState().getCode());
            }
            if (user.getState() != null) {
                appboyUser.setCustomUserAttribute(STATE_OF_LOCATION, user.getState().getCode());
            }
        }
    }

    @Override
    public void setUserId(final Identity identifier) {
        // Switches the SDK's current user to the marketing id. A null identity or id leaves the
        // current user as it is and only writes a log line.
        if (enabled && (identifier != null) && (identifier.getMarketingId() != null)) {
            LogUtil.i(LOG_TAG, "setting tracking user id=" + identifier.getMarketingId());
            Appboy.getInstance(context).changeUser(identifier.getMarketingId());
        } else {
            LogUtil.i(LOG_TAG, "not setting tracking user id enabled=" + enabled);
        }
    }

    @Override
    public void trackAccessibilitySupport(final boolean supported) {
        if (enabled) {
            LogUtil.i(LOG_TAG, "tracking accessibility mode");
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            // The key keeps its trailing colon and space, so the event carries the key
            // "Accessibility Mode: " with a true or false value.
            properties.addProperty(ACCESSIBILITY_MODE, supported);
            appboy.logCustomEvent(AppEvents.EVENT_NAME_ENABLE_ACCESSIBILITY_MODE, properties);
        }
    }

    @Override
    public void trackAppointmentScheduled(final Dependent dependent) {
        if (enabled) {
            final Appboy appboy = Appboy.getInstance(context);
            // A non-null dependent marks the appointment as a child's. Null means an adult
            // appointment.
            if (dependent != null) {
                LogUtil.i(LOG_TAG, "tracking child appointment scheduled");
                appboy.logCustomEvent(AppEvents.CHILD_APPOINTMENT_SCHEDULED);
            } else {
                LogUtil.i(LOG_TAG, "tracking adult appointment scheduled");
                appboy.logCustomEvent(AppEvents.ADULT_APPOINTMENT_SCHEDULED);
            }
        }
    }

    @Override
    public void trackChildEnrollment() {
        if (enabled) {
            LogUtil.i(LOG_TAG, "tracking child enrollment");
            Appboy.getInstance(context).logCustomEvent(AppEvents.CHILD_ENROLLMENT);
        }
    }

    @Override
    public void trackForgotEmailButtonClick() {
        if (enabled) {
            Appboy.getInstance(context).logCustomEvent(AppEvents.FORGOT_EMAIL_BUTTON_CLICK);
            LogUtil.i(LOG_TAG, "tracking forgot email button click" + getLogForCustomEvent(AppEvents
                    .FORGOT_EMAIL_BUTTON_CLICK));
        }
    }

    @Override
    public void trackForgotPasswordButtonClick() {
        if (enabled) {
            Appboy.getInstance(context).logCustomEvent(AppEvents.FORGOT_PASSWORD_BUTTON_CLICK);
            LogUtil.i(LOG_TAG, "tracking forgot password button click" + getLogForCustomEvent(AppEvents
                    .FORGOT_PASSWORD_BUTTON_CLICK));
        }
    }

    @Override
    public void trackLoginFail() {
        if (enabled) {
            Appboy.getInstance(context).logCustomEvent(AppEvents.LOGIN_FAIL);
            LogUtil.i(LOG_TAG, "tracking login fail" + getLogForCustomEvent(AppEvents.LOGIN_FAIL));
        }
    }

    @Override
    public void trackMainEnrollment(@NonNull final Identity identifier) {
        if (enabled) {
            LogUtil.i(LOG_TAG, "tracking registration");
            // Changes the user before logging, so the enrollment event is recorded under the new
            // marketing id. If the id is missing, the event goes to whatever user the SDK already
            // holds.
            setUserId(identifier);
            Appboy.getInstance(context).logCustomEvent(AppEvents.ADULT_ENROLLMENT);
        }
    }

    @Override
    public void trackMessageSent(final Provider providerSummary, final SecureMessage message) {
        if (enabled) {
            LogUtil.i(LOG_TAG, "tracking message sent");
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            // Without a provider, attribute1 is an empty string. Otherwise it is the Specialty_
            // prefix plus the provider's specialty key as returned by the Utils helper. The
            // message, and a provider's specialty, must be non-null.
            properties.addProperty(ATTRIBUTE_1, providerSummary == null ? "" : (PROVIDER_TYPE_PREFIX + Utils
                    .obfuscateSpecialtyKey(providerSummary.getSpecialty().getKey())));
            properties.addProperty(ATTRIBUTE_2, message.getTopicType());
            appboy.logCustomEvent(AppEvents.MESSAGE_SENT, properties);
        }
    }

    @Override
    public void trackSelectPractice(final String practiceName) {
        if (enabled && (practiceName != null)) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            // The practice name is Base64-encoded, so for "AB" the SDK receives "QUI=".
            properties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(practiceName));
            appboy.logCustomEvent(AppEvents.SELECT_PRACTICE, properties);
            LogUtil.i(LOG_TAG, "tracking select practice" + getLogForCustomEvent(AppEvents
                    .SELECT_PRACTICE, properties));
        }
    }

    @Override
    public void trackSessionStart(final String enrolledStatus) {
        // A null status skips the event entirely rather than logging it without the property.
        if (enabled && (enrolledStatus != null)) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            properties.addProperty(PROPERTY_ENROLLED_STATUS, enrolledStatus);
            appboy.logCustomEvent(AppEvents.SESSION_START_USER_STATUS, properties);
            LogUtil.i(LOG_TAG, "tracking session start" + getLogForCustomEvent(AppEvents
                    .SESSION_START_USER_STATUS, properties));
        }
    }

    @Override
    public void trackStartVisitBookOrStart(final String buttonLabel) {
        if (enabled && (buttonLabel != null)) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            properties.addProperty(PROPERTY_BUTTON_TEXT, buttonLabel);
            appboy.logCustomEvent(AppEvents.START_VISIT_BOOK_OR_START, properties);
            LogUtil.i(LOG_TAG, "tracking start visit book or start" + getLogForCustomEvent(AppEvents
                    .START_VISIT_BOOK_OR_START, properties));
        }
    }

    @Override
    public void trackStartVisitButtonPress(final String buttonLabel, final String practiceId) {
        // Both arguments are required; a null label or a null practice id drops the event.
        if (enabled && (buttonLabel != null) && (practiceId != null)) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            properties.addProperty(PROPERTY_BUTTON_TEXT, buttonLabel);
            properties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(practiceId));
            appboy.logCustomEvent(AppEvents.START_VISIT, properties);
            LogUtil.i(LOG_TAG, "tracking start visit select button " + getLogForCustomEvent(AppEvents.START_VISIT,
                    properties));
        }
    }

    @Override
    public void trackStartVisitCancelModalSelected() {
        if (enabled) {
            Appboy.getInstance(context).logCustomEvent(AppEvents.START_VISIT_CANCEL_MODAL);
            LogUtil.i(LOG_TAG, "tracking start visit cancel modal selected" + getLogForCustomEvent(AppEvents
                    .START_VISIT_CANCEL_MODAL));
        }
    }

    @Override
    public void trackStartVisitInsuranceSelect(final String insurancePlan) {
        if (enabled && (insurancePlan != null)) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            // The plan name is sent under the button-text key.
            properties.addProperty(PROPERTY_BUTTON_TEXT, insurancePlan);
            appboy.logCustomEvent(AppEvents.START_VISIT_INSURANCE_ADDED, properties);
            LogUtil.i(LOG_TAG, "tracking start visit insurance select" + getLogForCustomEvent(AppEvents
                    .START_VISIT_INSURANCE_ADDED, properties));
        }
    }

    @Override
    public void trackStartVisitPaymentAdded() {
        if (enabled) {
            Appboy.getInstance(context).logCustomEvent(AppEvents.START_VISIT_PAYMENT_ADDED);
            LogUtil.i(LOG_TAG, "tracking start visit payment added" + getLogForCustomEvent(AppEvents
                    .START_VISIT_PAYMENT_ADDED));
        }
    }

    @Override
    public void trackStartVisitPharmacyAdd(final String pharmacyName) {
        if (enabled && (pharmacyName != null)) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            // The pharmacy name goes under the generic type key.
            properties.addProperty(PROPERTY_TYPE, pharmacyName);
            appboy.logCustomEvent(AppEvents.START_VISIT_PHARMACY_ADDED, properties);
            LogUtil.i(LOG_TAG, "tracking start visit add pharmacy" + getLogForCustomEvent(AppEvents
                    .START_VISIT_PHARMACY_ADDED, properties));
        }
    }

    @Override
    public void trackStartVisitVideoLaunch(final EngagementInfo engagementInfo, final String practiceId) {
        // Only engagementInfo is checked here. A null or empty practiceId makes
        // getEncodedPracticeName return null, and that null is passed as the pr_id value.
        if (enabled && (engagementInfo != null)) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            properties.addProperty(PROPERTY_TYPE, engagementInfo.getVisitType());
            properties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(practiceId));
            appboy.logCustomEvent(AppEvents.START_VISIT_VIDEO_LAUNCH, properties);
            LogUtil.i(LOG_TAG, "tracking start visit video launch" + getLogForCustomEvent(AppEvents
                    .START_VISIT_VIDEO_LAUNCH, properties));
        }
    }

    @Override
    public void trackStartVisitWaitingRoomExit(final EngagementInfo engagementInfo, final String practiceId) {
        // Unlike the video-launch event, a null practiceId suppresses this event.
        if (enabled && (engagementInfo != null) && (practiceId != null)) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            // Sends the wait time, visit type, end reason, cost and encoded practice id.
            // trackVisitCanceled sends the same five properties under VISIT_CANCELED.
            properties.addProperty(PROPERTY_WAIT_DURATION, engagementInfo.getWaitTime());
            properties.addProperty(PROPERTY_TYPE, engagementInfo.getVisitType());
            properties.addProperty(PROPERTY_DISPOSITION_AND_END_REASON, engagementInfo.getEndReasonString());
            properties.addProperty(PROPERTY_COST, engagementInfo.getEngagementCost());
            properties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(practiceId));
            appboy.logCustomEvent(AppEvents.START_VISIT_WAITING_ROOM_EXIT, properties);
            LogUtil.i(LOG_TAG, "tracking start visit waiting room exit" + getLogForCustomEvent(AppEvents
                    .START_VISIT_WAITING_ROOM_EXIT, properties));
        }
    }

    @Override
    public void trackSuccessfulLogin() {
        if (enabled) {
            Appboy.getInstance(context).logCustomEvent(AppEvents.LOGIN_SUCCESS);
            LogUtil.i(LOG_TAG, "tracking login success" + getLogForCustomEvent(AppEvents.LOGIN_SUCCESS));
        }
    }

    @Override
    public void trackTelehealthInvite() {
        if (enabled) {
            LogUtil.i(LOG_TAG, "tracking telehealth invite");
            Appboy.getInstance(context).logCustomEvent(AppEvents.TELEHEALTH_INVITE);
        }
    }

    @Override
    public void trackVisit(final EngagementInfo engagementInfo,
                           final EngagementStartedData engagementStartedData) {
        if (enabled) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            // engagementInfo, its provider with a specialty, and engagementStartedData with
            // non-null analytics data and actions are all required, since none is null-checked
            // here.
            final Provider provider = engagementInfo.getProvider();
            final String modality = engagementInfo.getModality();

            String practice = "";
            String couponCode = "";

            final AnalyticsEventData[] analyticsData = engagementStartedData.getAnalyticsData();
            // Scans the analytics entries by action name, ignoring case. If an action appears
            // twice the later label wins, and an action that never appears leaves an empty string.
            for (AnalyticsEventData data : analyticsData) {

                if (data.getAction().equalsIgnoreCase(ACTION_PRACTICE)) {
                    practice = data.getLabel();

                } else if (data.getAction().equalsIgnoreCase(ACTION_COUPON_APPLIED)) {
                    couponCode = data.getLabel();
                }
            }

            properties.addProperty(ATTRIBUTE_1, PROVIDER_TYPE_PREFIX + Utils
                    .obfuscateSpecialtyKey(provider.getSpecialty().getKey()));
            properties.addProperty(ATTRIBUTE_2, practice);
            properties.addProperty(ATTRIBUTE_3, couponCode);
            // Modality is lower-cased, so "Video" and "VIDEO" report the same value "video". A
            // null modality becomes an empty string.
            properties.addProperty(ATTRIBUTE_4, (modality != null) ? modality.toLowerCase() : "");
            properties.addProperty(COST, engagementInfo.getEngagementCost());

            // An engagement with a dependent id is logged as a child visit; otherwise it is logged
            // as an adult visit.
            final String eventTitle = (engagementInfo.getDependentId() == null) ? AppEvents.ADULT_VISIT
                    : AppEvents.CHILD_VISIT;
            LogUtil.i(LOG_TAG, "tracking " + eventTitle);
            appboy.logCustomEvent(eventTitle, properties);
        }
    }

    @Override
    public void trackVisitCanceled(final EngagementInfo engagementInfo, final String practiceId) {
        if (enabled && engagementInfo != null) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            properties.addProperty(PROPERTY_WAIT_DURATION, engagementInfo.getWaitTime());
            properties.addProperty(PROPERTY_TYPE, engagementInfo.getVisitType());
            properties.addProperty(PROPERTY_DISPOSITION_AND_END_REASON, engagementInfo.getEndReasonString());
            properties.addProperty(PROPERTY_COST, engagementInfo.getEngagementCost());
            properties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(practiceId));
            appboy.logCustomEvent(AppEvents.VISIT_CANCELED, properties);
            LogUtil.i(LOG_TAG, "tracking start visit canceled" + getLogForCustomEvent(AppEvents
                    .VISIT_CANCELED, properties));
        }
    }

    @Override
    public void trackVisitDone(
            final EngagementInfo engagementInfo, final WrapUp wrapUp,
            final String practiceName, final long id) {
        if (enabled) {
            LogUtil.i(LOG_TAG, "tracking visit complete");
            // The purchase is logged in the installation's configured currency, with the
            // engagement cost as its price.
            final InstallationConfiguration config = MemberAppData.getInstance().getInstallationConfiguration();
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            properties.addProperty(PROPERTY_DISPOSITION_AND_END_REASON, engagementInfo.getEndReasonString());
            properties.addProperty(PROPERTY_PRACTICE_ID, getEncodedPracticeName(practiceName));
            // Logs a purchase first and then a custom event from the same properties object. The
            // cost property is added only after the purchase call and travels with the
            // VISIT_PURCHASE_EVENT custom event.
            appboy.logPurchase(AppEvents.VISIT_COMPLETE, config.getCurrencyCode(),
                    BigDecimal.valueOf(engagementInfo.getEngagementCost()), properties);
            properties.addProperty(PROPERTY_COST, engagementInfo.getEngagementCost());
            appboy.logCustomEvent(AppEvents.VISIT_PURCHASE_EVENT, properties);
            LogUtil.i(LOG_TAG, "tracking visit complete --> " + getLogForCustomEvent(AppEvents
                    .VISIT_COMPLETE, properties));
        }
    }

    @Override
    public void trackVisitRating(final int rateProviderStars, final int rateEngagementStars) {
        if (enabled) {
            final Appboy appboy = Appboy.getInstance(context);
            final AppboyProperties properties = new AppboyProperties();
            // A star count of 0 means not rated and is left out. If both counts are 0, the event
            // is still logged with an empty property bag.
            if (rateProviderStars != 0) {
                properties.addProperty(PROPERTY_RATING_PROVIDER, rateProviderStars);
            }
            if (rateEngagementStars != 0) {
                properties.addProperty(PROPERTY_RATING_ENGAGEMENT, rateEngagementStars);
            }
            appboy.logCustomEvent(AppEvents.POST_VISIT_STAR_RATINGS, properties);
            LogUtil.i(LOG_TAG, "tracking post visit star ratings" + getLogForCustomEvent(AppEvents
                    .POST_VISIT_STAR_RATINGS, properties));
        }
    }

    @Override
    public void trackVisitStarted(@NonNull final EngagementInfo engagement, @NonNull String practiceId) {
        // Logs the video-launch event and then the waiting-room-exit event for the same
        // engagement. The second is skipped if practiceId is null.
        trackStartVisitVideoLaunch(engagement, practiceId);
        trackStartVisitWaitingRoomExit(engagement, practiceId);
    }

    // Utilities
    private String getLogForCustomEvent(final String event) {
        // Delegates with null properties, so the log shows only the event name.
        return getLogForCustomEvent(event, null);
    }

    private String getLogForCustomEvent(final String event, final AppboyProperties properties) {
        // Example: event X with properties {"a":1} yields "| event:X| properties: {"a":1}", which
        // each caller appends right after its own message.
        String retVal = "| event:" + event;
        if (properties != null) {
            retVal = retVal + "| properties: " + properties.forJsonPut().toString();
        }
        return retVal;
    }

    /**
     * Whole years from dateOfBirth to now, using the device's default calendar and time zone.
     */
    private int getAge(final Date dateOfBirth) {
        int age = 0;
        final java.util.Calendar born = java.util.Calendar.getInstance();
        final java.util.Calendar today = java.util.Calendar.getInstance();
        born.setTime(dateOfBirth);
        // Example with zero-based months: born 15 Aug 2000 (month 7) and today 10 Mar 2024 (month
        // 2) gives 24 here, then month 2 < 7 brings it to 23. On 15 Aug 2024 neither test holds,
        // so the result stays 24.
        age = today.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
        // birthday not yet reached this year
        if (today.get(java.util.Calendar.MONTH) < born.get(java.util.Calendar.MONTH)
                || (today.get(java.util.Calendar.MONTH) == born.get(java.util.Calendar.MONTH)
                && today.get(java.util.Calendar.DAY_OF_MONTH) < born.get(java.util.Calendar.DAY_OF_MONTH))) {
            age -= 1;
        }

        return age;
    }

    /**
     * Base64 of the string's bytes in the platform default charset, with NO_WRAP so no line breaks
     * are inserted. Null or empty input returns null, so callers may pass a null property value.
     */
    private String getEncodedPracticeName(final String practiceName) {
        if ((practiceName != null) && (practiceName.length() > 0)) {
            final byte[] data = practiceName.getBytes();
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
        return null;
    }
}
