/*
 * Sends the app's analytics to Google Analytics through one shared Tracker that initializeTracking
 * creates and destroyTracking clears, so every public method does nothing while the tracker is
 * null. Screen names come from SCREEN_NAME_MAP, keyed by the exact runtime class name of an
 * Activity or Fragment, and each name is a string resource. Custom dimensions are set on the
 * tracker itself with setCustomDimension, so each one rides on every hit sent after it until it is
 * overwritten. Most user actions are sent twice through the trackEvent overloads: once under the
 * default "Provider Visit" category and once under a more specific category such as
 * Authentication, Navigation or Visit. Visit events from the server's AnalyticsEventData arrays
 * are sent by processAnalyticsData, except "Visit Complete" events, which trackVisitDone builds
 * itself.
 */
package com.taldavo.android.member.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AccessiblityModeActivity;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.MemberLegalEntityActivity;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.appointments.AppointmentConfirmedFragment;
import com.taldavo.android.member.activity.appointments.AppointmentPaymentFragment;
import com.taldavo.android.member.activity.appointments.RequestAppointmentFragment;
import com.taldavo.android.member.activity.appointments.ShowAppointmentDetailActivity;
import com.taldavo.android.member.activity.appointments.ShowAppointmentsActivity;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.dependent.AddDependentFragment;
import com.taldavo.android.member.activity.dependent.MyDependentsActivity;
import com.taldavo.android.member.activity.engagement.ChoosePharmacyFragment;
import com.taldavo.android.member.activity.engagement.ChoosePharmacyMapFragment;
import com.taldavo.android.member.activity.engagement.CostCheckBeforeEngagementActivity;
import com.taldavo.android.member.activity.engagement.GetStartedFragment;
import com.taldavo.android.member.activity.engagement.HealthPlanSuppressChargeInfoFragment;
import com.taldavo.android.member.activity.engagement.MatchmakerActivity;
import com.taldavo.android.member.activity.engagement.MedicalHistoryFragment;
import com.taldavo.android.member.activity.engagement.MedicationsFragment;
import com.taldavo.android.member.activity.engagement.PaymentInfoActivity;
import com.taldavo.android.member.activity.engagement.ReviewInsuranceFragment;
import com.taldavo.android.member.activity.engagement.SecurityCodesActivity;
import com.taldavo.android.member.activity.engagement.ShowHealthSummaryActivity;
import com.taldavo.android.member.activity.engagement.VitalsFragment;
import com.taldavo.android.member.activity.engagement.WaitingRoomActivity;
import com.taldavo.android.member.activity.engagement.YourVisitFragment;
import com.taldavo.android.member.activity.healthplan.MyHealthPlanActivity;
import com.taldavo.android.member.activity.messages.InboxActivity;
import com.taldavo.android.member.activity.messages.MessageDetailInboxActivity;
import com.taldavo.android.member.activity.messages.MessageDetailSentActivity;
import com.taldavo.android.member.activity.messages.NewMessageActivity;
import com.taldavo.android.member.activity.messages.SentItemsActivity;
import com.taldavo.android.member.activity.providers.NameSearchResultListFragment;
import com.taldavo.android.member.activity.providers.PracticeListFragment;
import com.taldavo.android.member.activity.providers.ProvidersAvailableListFragment;
import com.taldavo.android.member.activity.providers.SearchedProviderListFragment;
import com.taldavo.android.member.activity.providers.ShowProviderDetailActivity;
import com.taldavo.android.member.activity.settings.AboutActivity;
import com.taldavo.android.member.activity.settings.ChangeLocationActivity;
import com.taldavo.android.member.activity.settings.FAQActivity;
import com.taldavo.android.member.activity.settings.GroupKeyActivity;
import com.taldavo.android.member.activity.settings.MyAccountActivity;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.activity.setup.EDICheckActivity;
import com.taldavo.android.member.activity.setup.ForgotEmailActivity;
import com.taldavo.android.member.activity.setup.ForgotPasswordActivity;
import com.taldavo.android.member.activity.setup.LoginAssistanceActivity;
import com.taldavo.android.member.activity.setup.TellUsAboutYourselfActivity;
import com.taldavo.android.member.activity.setup.TutorialActivity;
import com.taldavo.android.member.entities.AnalyticsEventData;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Google Analytics tracker implementation for the App
 */
public class GoogleAnalyticsTracker extends BaseEventTracker {
    private static final String LOG_TAG = GoogleAnalyticsTracker.class.getName();

    /**
     * Custom dimension indices: setCustomDimension appends the number to the "&cd" prefix, so
     * GA_CD_STATE (7) becomes the key "&cd7". Each number must match the dimension index set up
     * for the property in the Google Analytics dashboard.
     */
    private static final int GA_CD_MARKETING_ID = 1;
    private static final int GA_CD_APPLICATION = 2;
    private static final int GA_CD_PLATFORM = 3;
    private static final int GA_CD_AGE_RANGE = 4;
    private static final int GA_CD_AGE_GROUP = 5;
    private static final int GA_CD_VISIT_TYPE = 6;
    private static final int GA_CD_STATE = 7;
    private static final int GA_CD_GENDER = 8;
    private static final int GA_CD_PROVIDER_SPECIALTY = 9;
    private static final int GA_CD_PRACTICE = 10;
    private static final int GA_CD_PROVIDER_NAME = 11;
    private static final int GA_CD_MODALITY = 12;
    private static final int GA_CD_ACCESSIBILITY_MODE = 13;
    private static final int GA_CD_PHARMACY_TYPE = 14;
    private static final int GA_CD_LOGIN_REMEMBER_ME = 15;
    private static final int GA_CD_VISIT_START_TYPE = 16;

    /**
     * Lower bounds of the age buckets in getAgeRange; an age is placed in the first bucket whose
     * next bound is greater than it.
     */
    private static final int GA_CD_AGE_12 = 12;
    private static final int GA_CD_AGE_18 = 18;
    private static final int GA_CD_AGE_25 = 25;
    private static final int GA_CD_AGE_35 = 35;
    private static final int GA_CD_AGE_45 = 45;
    private static final int GA_CD_AGE_55 = 55;
    private static final int GA_CD_AGE_65 = 65;

    /**
     * Custom metric indices passed to setCustomMetric on a hit builder; unlike dimensions, metrics
     * are attached to a single hit and do not persist on the tracker.
     */
    private static final int GA_METRIC_PROVIDER_COUNT = 1;
    private static final int GA_METRIC_AVAILABLE_PROVIDER_COUNT = 2;
    private static final int GA_METRIC_SEARCH_TIME = 3;
    private static final int GA_METRIC_WAIT_TIME = 4;
    private static final int GA_METRIC_VISIT_DURATION = 5;

    /**
     * Tracker parameter key for the Google Analytics user id; setUserId fills it with the member's
     * marketing id.
     */
    private static final String GA_USER_ID = "&uid";

    private static final String GA_CUSTOM_DIMENSION_PREFIX = "&cd";

    private static final String GA_CD_PLATFORM_ANDROID = "Android";

    /**
     * Specific event categories used for the second copy of a dual-sent event; the default
     * category held in eventCategory is GA_CATEGORY_PROVIDER_VISIT.
     */
    private static final String GA_CATEGORY_NAVIGATION = "Navigation";
    private static final String GA_CATEGORY_AUTHENTICATION = "Authentication";
    private static final String GA_CATEGORY_PROFILE = "Profile";
    private static final String GA_CATEGORY_PROVIDER_VISIT = "Provider Visit";
    private static final String GA_CATEGORY_VISIT = "Visit";
    private static final String GA_CATEGORY_PRE_VISIT = "Pre-Visit";
    private static final String GA_CATEGORY_POST_VISIT = "Post-Visit";
    private static final String GA_CATEGORY_HELP = "Help";
    private static final String GA_CATEGORY_ACCOUNT_SETTINGS = "Account Settings";

    private static final String GA_EVENT_ACTION_VISIT_START = "Visit Start";
    private static final String GA_EVENT_ACTION_VISIT_COMPLETE = "Visit Complete";
    private static final String GA_EVENT_ACTION_GENERAL_RATING = "General Rating";
    private static final String GA_EVENT_ACTION_PROVIDER_RATING = "Provider Rating";
    private static final String GA_EVENT_ACTION_SHARE = "Share";
    private static final String GA_EVENT_ACTION_HEALTH_PLAN_CONTRIBUTION = "Health Plan Contribution";
    private static final String GA_EVENT_ACTION_MEMBER_CONTRIBUTION = "Member Contribution";
    private static final String GA_EVENT_ACTION_PROVIDER_INCOME = "Provider Income";
    private static final String GA_EVENT_ACTION_PARTNER_FEE = "Partner Fee";
    private static final String GA_EVENT_ACTION_MERCHANT_FEE = "Merchant Fee";
    private static final String GA_EVENT_ACTION_COUPON_DISCOUNT = "Coupon Discount";
    private static final String GA_EVENT_ACTION_COUPON_APPLIED = "Coupon Applied";
    private static final String GA_EVENT_ACTION_DECLINE_AND_TRANSFER = "Decline and Transfer";
    private static final String GA_EVENT_ACTION_AUTO_TRANSFER = "Auto Transfer";
    private static final String GA_EVENT_ACTION_APPOINTMENT_SCHEDULED = "Appointment Scheduled";
    private static final String GA_EVENT_ACTION_LOGIN_SUCCESS = "Login Success";
    private static final String GA_EVENT_ACTION_LOGIN_COMPLETE = "Login Complete";
    private static final String GA_EVENT_ACTION_ENROLLMENT_COMPLETE = "Enrollment Complete";
    private static final String GA_EVENT_ACTION_LOGOUT_COMPLETE = "Logout Complete";
    private static final String GA_EVENT_ACTION_LOGIN_FAILURE = "Login Failure";
    private static final String GA_EVENT_ACTION_ENROLLMENT_FAILURE = "Enrollment Failure";
    private static final String GA_EVENT_ACTION_PRACTICE_CLICK = "Practice Click";
    private static final String GA_EVENT_ACTION_PROVIDER_CLICK = "Provider Click";
    private static final String GA_EVENT_ACTION_SERVICE_CLICK = "Service Click";
    private static final String GA_EVENT_ACTION_BUTTON_CLICK = "Button Click";
    private static final String GA_EVENT_ACTION_LINK_CLICK = "Link Click";
    private static final String GA_EVENT_ACTION_MAIN_NAV = "Main Navigation";
    private static final String GA_EVENT_ACTION_PREFERENCE_TOGGLE = "Preference Toggle Click";
    private static final String GA_EVENT_ACTION_RATING = "Rating";
    private static final String GA_EVENT_ACTION_PAYMENT_ADDED = "Payment Added";
    private static final String GA_EVENT_ACTION_INSURANCE_ADDED = "Insurance Added";
    private static final String GA_EVENT_ACTION_INFO_BUTTON_CLICK = "Info Button Click";
    private static final String GA_EVENT_ACTION_INVITATION_EMAIL_ADDED = "Invitation Email Added";
    private static final String GA_EVENT_ACTION_INVITATION_EMAIL_SENT = "Invitation Email Sent";
    private static final String GA_EVENT_ACTION_ENTER_WAITING_ROOM = "Enter Waiting Room";
    private static final String GA_EVENT_ACTION_VISIT_CANCELED = "Visit Canceled";
    private static final String GA_EVENT_ACTION_MEDICATION_ADDED = "Medication Added";
    private static final String GA_EVENT_ACTION_MEDICATION_REMOVED = "Medication Removed";
    private static final String GA_EVENT_ACTION_PHOTO_ATTACHED = "Photo Attached";
    private static final String GA_EVENT_ACTION_MEDICATION_SEARCH = "Medication Search";
    private static final String GA_EVENT_ACTION_INSURANCE_SELECTION = "Insurance Selection";
    private static final String GA_EVENT_ACTION_SPEEDPASS = "Speedpass";
    private static final String GA_EVENT_ACTION_PLATFORM = "Platform";
    private static final String GA_EVENT_ACTION_PRESCRIPTION_DELIVERY_METHOD_SET = "Prescription Delivery Method Set";
    private static final String GA_EVENT_ACTION_SET_ACCESSIBILITY_MODE = "Set Accessibility Mode";
    private static final String GA_EVENT_ACTION_SERVICE_KEY_ADDED = "Service Key Added";

    /**
     * The first-available search sends several hits under one action, told apart by label: the raw
     * search result, the provider-contacted count, the search time, or a cancellation.
     */
    private static final String GA_EVENT_ACTION_FIRST_AVAILABLE_BUTTON_CLICK = "First Available Button Click";
    private static final String GA_EVENT_ACTION_FIRST_AVAILABLE_SEARCH = "First Available Search";
    private static final String GA_EVENT_FIRST_AVAILABLE_PROVIDER_ASK_COUNT_LABEL = "Provider Contacted Count";
    private static final String GA_EVENT_FIRST_AVAILABLE_SEARCH_DURATION_LABEL = "Search Time";
    private static final String GA_EVENT_FIRST_AVAILABLE_SEARCH_CANCELLED_LABEL = "Cancelled";

    private static final String GA_EVENT_LABEL_PROVIDER = "Provider";
    private static final String GA_EVENT_LABEL_GENERAL = "General";
    private static final String GA_EVENT_LABEL_SUGGESTED = "Suggested";
    private static final String GA_EVENT_LABEL_ACCEPTED = "Accepted";
    private static final String GA_EVENT_LABEL_DECLINED = "Declined";
    private static final String GA_EVENT_LABEL_DONT_ASK = "Dont Ask";
    private static final String GA_EVENT_LABEL_FACEBOOK = "Facebook";
    private static final String GA_EVENT_LABEL_TWITTER = "Twitter";
    private static final String GA_EVENT_LABEL_ANDROID = "Android";
    private static final String GA_EVENT_LABEL_MAIL_ORDER = "Mail Order";
    private static final String GA_EVENT_LABEL_HOME_DELIVERY = "Home Delivery";
    private static final String GA_EVENT_LABEL_RETAIL_PHARMACY = "Retail Pharmacy";
    private static final String GA_EVENT_LABEL_CHILD = "Child";
    private static final String GA_EVENT_LABEL_ADULT = "Adult";
    private static final String GA_EVENT_LABEL_ACCESSIBILITY_MODE_ENABLED = "Accessibility Mode Enabled";
    private static final String GA_EVENT_LABEL_ACCESSIBILITY_MODE_DISABLED = "Accessibility Mode Disabled";

    /**
     * Builds the class-name to screen-name-resource map. Keys are fully qualified class names,
     * nested fragments included, because lookups use getClass().getName() on the live object; a
     * subclass of a listed screen therefore has its own name and is not tracked. Both
     * message-detail fragments map to the same string, so inbox and sent details report as one
     * screen. The map is wrapped as unmodifiable, so entries can only be added here.
     */
    private static Map<String, Integer> createMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put(AccessiblityModeActivity.class.getName(),
                R.string.ga_acessibility_mode);
        map.put(TutorialActivity.TutorialPage1Fragment.class.getName(),
                R.string.ga_splash1_screen_name);
        map.put(TutorialActivity.TutorialPage2Fragment.class.getName(),
                R.string.ga_splash2_screen_name);
        map.put(TellUsAboutYourselfActivity.class.getName(),
                R.string.ga_signup_screen_name);
        map.put(MemberTermsOfUseActivity.class.getName(),
                R.string.ga_show_terms_of_use);
        map.put(LoginActivity.class.getName(),
                R.string.ga_login_screen_name);
        map.put(LoginAssistanceActivity.class.getName(),
                R.string.ga_login_help_screen_name);
        map.put(ForgotPasswordActivity.class.getName(),
                R.string.ga_forgot_password_screen_name);
        map.put(ForgotEmailActivity.class.getName(),
                R.string.ga_forgot_email_screen_name);
        map.put(InboxActivity.class.getName(),
                R.string.ga_secure_messages_inbox_screen_name);
        map.put(MessageDetailInboxActivity.MessageDetailInboxFragment.class.getName(),
                R.string.ga_secure_messages_detail_screen_name);
        map.put(SentItemsActivity.class.getName(),
                R.string.ga_secure_messages_sent_screen_name);
        map.put(MessageDetailSentActivity.MessageDetailSentFragment.class.getName(),
                R.string.ga_secure_messages_detail_screen_name);
        map.put(NewMessageActivity.class.getName(),
                R.string.ga_compose_secure_message_screen_name);
        map.put(ShowAppointmentsActivity.class.getName(),
                R.string.ga_appointment_list_screen_name);
        map.put(ShowAppointmentDetailActivity.AppointmentFragment.class.getName(),
                R.string.ga_appointment_detail_screen_name);
        map.put(ConsumerHomeActivity.class.getName(),
                R.string.ga_custom_home_screen_name);
        map.put(NameSearchResultListFragment.class.getName(),
                R.string.ga_name_search_screen_name);
        map.put(PracticeListFragment.class.getName(),
                R.string.ga_practice_list_screen_name);
        map.put(ProvidersAvailableListFragment.class.getName(),
                R.string.ga_provider_list_screen_name);
        map.put(SearchedProviderListFragment.class.getName(),
                R.string.ga_provider_list_searched_screen_name);
        map.put(ShowProviderDetailActivity.ProviderInfoFragment.class.getName(),
                R.string.ga_provider_detail_screen_name);
        map.put(MatchmakerActivity.class.getName(),
                R.string.ga_provider_search_screen_name);
        map.put(GetStartedFragment.class.getName(),
                R.string.ga_intake_get_started_screen_name);
        map.put(YourVisitFragment.class.getName(),
                R.string.ga_intake_your_visit_screen_name);
        map.put(ChoosePharmacyFragment.class.getName(),
                R.string.ga_intake_pharmacy_location_screen_name);
        map.put(ChoosePharmacyMapFragment.class.getName(),
                R.string.ga_intake_pharmacy_map_screen_name);
        map.put(MemberLegalEntityActivity.class.getName(),
                R.string.ga_intake_show_disclaimers_screen_name);
        map.put(ShowHealthSummaryActivity.class.getName(),
                R.string.ga_intake_health_summary_screen_name);
        map.put(MedicalHistoryFragment.class.getName(),
                R.string.ga_intake_medical_history_screen_name);
        map.put(MedicationsFragment.class.getName(),
                R.string.ga_intake_medications_screen_name);
        map.put(VitalsFragment.class.getName(),
                R.string.ga_intake_vitals_screen_name);
        map.put(ReviewInsuranceFragment.class.getName(),
                R.string.ga_intake_review_insurance_screen_name);
        map.put(CostCheckBeforeEngagementActivity.class.getName(),
                R.string.ga_intake_cost_check_screen_name);
        map.put(PaymentInfoActivity.class.getName(),
                R.string.ga_intake_payment_screen_name);
        map.put(SecurityCodesActivity.class.getName(),
                R.string.ga_intake_security_code_screen_name);
        map.put(WaitingRoomActivity.class.getName(),
                R.string.ga_waiting_room_screen_name);
        map.put(SettingsActivity.class.getName(),
                R.string.ga_settings_screen_name);
        map.put(MyAccountActivity.MyAccountFragment.class.getName(),
                R.string.ga_settings_my_account_screen_name);
        map.put(MyDependentsActivity.MyDependentsFragment.class.getName(),
                R.string.ga_settings_my_dependents_screen_name);
        map.put(AddDependentFragment.class.getName(),
                R.string.ga_add_child_screen_name);
        map.put(MyHealthPlanActivity.MyHealthPlanFragment.class.getName(),
                R.string.ga_settings_insurance_screen_name);
        map.put(EDICheckActivity.class.getName(),
                R.string.ga_edi_check_screen_name);
        map.put(ChangeLocationActivity.ChangeLocationFragment.class.getName(),
                R.string.ga_change_location_screen_name);
        map.put(GroupKeyActivity.GroupKeyFragment.class.getName(),
                R.string.ga_settings_service_key_screen_name);
        map.put(FAQActivity.FAQFragment.class.getName(),
                R.string.ga_settings_faq_screen_name);
        map.put(AboutActivity.AboutFragment.class.getName(),
                R.string.ga_settings_about_screen_name);
        map.put(RequestAppointmentFragment.class.getName(),
                R.string.ga_schedule_appointment_start);
        map.put(AppointmentPaymentFragment.class.getName(),
                R.string.ga_schedule_appointment_payment);
        map.put(AppointmentConfirmedFragment.class.getName(),
                R.string.ga_schedule_appointment_made);
        map.put(HealthPlanSuppressChargeInfoFragment.class.getName(),
                R.string.ga_health_plan_suppress_charge);
        return Collections.unmodifiableMap(map);
    }
    /**
     * Built once during class initialisation and shared by trackScreen, trackAppLaunchFromBase and
     * trackProviderCount.
     */
    private static final Map<String, Integer> SCREEN_NAME_MAP = createMap();

    /**
     * The tracker and the strings derived from resources are static, so every instance of this
     * class shares them, while context belongs to the instance that ran initializeTracking.
     */
    private static Tracker tracker;
    private static String appName;
    private static String eventCategory;
    private static String eventCategoryAccountSettings;
    /**
     * Application context set in initializeTracking and cleared in destroyTracking;
     * trackProviderCount and the date parsing in trackVisit depend on it.
     */
    private Context context;

    @Override
    public void initializeTracking(Application application) {
        LogUtil.d(LOG_TAG, "initializeTracking called");
        // The application context is kept rather than an Activity, so holding it in a field does
        // not pin any screen in memory.
        this.context = application.getApplicationContext();
        String trackingId = application.getResources().getString(
                R.string.ga_tracking_id);
        // eventCategory is set here and is the category every trackEvent overload without an
        // explicit category falls back to.
        appName = application.getResources().getString(R.string.app_name);
        eventCategory = GA_CATEGORY_PROVIDER_VISIT;
        eventCategoryAccountSettings = GA_CATEGORY_ACCOUNT_SETTINGS;

        // check to see whether a tracking id has been provided in the values file
        if (!Utils.isBlank(trackingId)) {
            // only create the tracker if we have a tracking id
            tracker = GoogleAnalytics.getInstance(
                    application).newTracker(trackingId);
            // Exception reporting on this tracker sends uncaught exceptions as exception hits in
            // addition to the events below.
            tracker.enableExceptionReporting(true);
            // set custom dimensions for things that will stay static
            setCustomDimension(GA_CD_APPLICATION, appName);
            setCustomDimension(GA_CD_PLATFORM, GA_CD_PLATFORM_ANDROID);
            // The "&cid" client id is generated per install by the library; logging it lets a
            // developer filter the dashboard for this device.
            LogUtil.d(LOG_TAG, "Google Tracking CID --> " +
                    tracker.get("&cid")
                    + "for use in GA dashboard to debug this device");
        }

    }

    @Override
    public void destroyTracking() {
        // Nulling the static tracker turns every public method into a no-op until
        // initializeTracking runs again; appName and the category strings are kept.
        tracker = null;
        context = null;
    }

    @Override
    public void setUserId(Identity identity) {
        // An identity with an empty marketing id is ignored, so any earlier user id stays set on
        // the tracker.
        if (tracker != null && identity != null
                && !TextUtils.isEmpty(identity.getMarketingId())) {
            LogUtil.d(LOG_TAG, "setting tracking user id");
            String marketingId = identity.getMarketingId();
            // The same marketing id goes into both the built-in user id field and custom dimension
            // 1, so it can be reported either way.
            tracker.set(GA_USER_ID, marketingId);
            setCustomDimension(GA_CD_MARKETING_ID, marketingId);
        }
    }

    @Override
    public void trackScreen(Fragment fragment) {
        // The exact runtime class name is the lookup key, so a fragment missing from
        // SCREEN_NAME_MAP sends nothing, while the log line still records the attempt.
        String className = fragment.getClass().getName();
        LogUtil.d(LOG_TAG, "tracking screen in fragment " + className);
        if (tracker != null && SCREEN_NAME_MAP.containsKey(className)) {
            int valueId = SCREEN_NAME_MAP.get(className);
            String screenName = fragment.getResources().getString(valueId);
            trackScreenHit(screenName);
        }
    }

    @Override
    public void trackAppLaunchFromSplash(Activity activity, Intent intent) {
        LogUtil.d(LOG_TAG, "tracking app launch from splash activity");
        if (tracker != null) {
            // Sends an event with action "Application" and the app name as label under the default
            // category.
            trackEvent("Application", appName);
            // see if this is a deep link and send that on if it is
            Uri uri = intent.getData();
            // Campaign parameters from a deep-link URI attach to the next hit sent. Because the
            // launch event above has already gone out, they ride on whichever hit follows,
            // typically the first screen view.
            if (uri != null) {
                tracker.setCampaignParamsOnNextHit(uri);
            }
        }
    }

    @Override
    public void trackAppLaunchFromBase(Activity activity) {
        // Same lookup as trackScreen but for activities, so an activity only reports a screen view
        // if its class is a key in SCREEN_NAME_MAP.
        String className = activity.getClass().getName();
        LogUtil.d(LOG_TAG, "tracking app launch from base activity " +
                className);
        if (tracker != null && SCREEN_NAME_MAP.containsKey(className)) {
            int valueId = SCREEN_NAME_MAP.get(className);
            String screenName = activity.getResources().getString(valueId);
            trackScreenHit(screenName);
        }
    }

    @Override
    public void trackProviderCount(Fragment fragment, int count, int availableCount) {
        String className = fragment.getClass().getName();
        // Unlike trackScreen, this resolves the name through the stored application context, so it
        // also needs initializeTracking to have run and destroyTracking not to have cleared it.
        if (tracker != null && SCREEN_NAME_MAP.containsKey(className)
                && this.context != null) {
            // send the total provider count and the number currently available
            // see section in GA API about custom metrics
            // first get the screen name
            int valueId = SCREEN_NAME_MAP.get(className);
            String screenName = this.context.getString(valueId);
            // setScreenName persists on the tracker, so later event hits are also attributed to
            // this screen until another screen is set.
            tracker.setScreenName(screenName);
            // now set the custom metrics
            tracker.send(new HitBuilders.ScreenViewBuilder().setCustomMetric(
                    GA_METRIC_PROVIDER_COUNT, count).setCustomMetric(
                    GA_METRIC_AVAILABLE_PROVIDER_COUNT, availableCount).build());
            LogUtil.d(LOG_TAG, "tracking provider count for " + screenName
                    + " provider count: " + count + " available provider count: "
                    + availableCount);
        }
    }

    @Override
    public void trackSuccessfulLogin() {
        if (tracker != null) {
            // Login is sent twice, under the default and the Authentication categories, then two
            // default-category events record the app name and the Android platform, making four
            // hits per login.
            trackEvent(GA_EVENT_ACTION_LOGIN_COMPLETE);
            trackEvent(GA_EVENT_ACTION_LOGIN_COMPLETE, null, null, GA_CATEGORY_AUTHENTICATION);
            trackEvent(GA_EVENT_ACTION_LOGIN_SUCCESS, appName);
            trackEvent(GA_EVENT_ACTION_PLATFORM, GA_EVENT_LABEL_ANDROID);
        }
    }

    @Override
    public void trackLoginRememberMe(boolean rememberMe) {
        if (tracker != null) {
            // Only stores dimension 15 on the tracker and sends no hit; the value reaches Google
            // on the next hit, such as the login events.
            String cd = rememberMe ? "Checked" : "Unchecked";
            setCustomDimension(GA_CD_LOGIN_REMEMBER_ME, cd);
        }
    }

    @Override
    public void trackLogoutComplete() {
        if (tracker != null) {
            // Logout is reported once under the default category and once under Authentication.
            trackEvent(GA_EVENT_ACTION_LOGOUT_COMPLETE);
            trackEvent(GA_EVENT_ACTION_LOGOUT_COMPLETE, null, null, GA_CATEGORY_AUTHENTICATION);
        }
    }

    @Override
    public void trackLoginFail() {
        if (tracker != null) {
            // Failures are sent only under the Authentication category, with no default-category
            // copy.
            trackEvent(GA_EVENT_ACTION_LOGIN_FAILURE, null, null,
                    GA_CATEGORY_AUTHENTICATION);
        }
    }

    @Override
    public void trackMainEnrollment(@NonNull Identity identity) {
        if (tracker != null) {
            // first set the GA user id
            setUserId(identity);
            trackEvent(GA_EVENT_ACTION_ENROLLMENT_COMPLETE, GA_EVENT_LABEL_ADULT);
            trackEvent(GA_EVENT_ACTION_ENROLLMENT_COMPLETE, GA_EVENT_LABEL_ADULT, null,
                    GA_CATEGORY_AUTHENTICATION);
        }
    }

    @Override
    public void trackEnrollmentFailure() {
        if (tracker != null) {
            // As with login failure, only the Authentication-category event is sent.
            trackEvent(GA_EVENT_ACTION_ENROLLMENT_FAILURE, null, null,
                    GA_CATEGORY_AUTHENTICATION);
        }
    }

    @Override
    public void trackChildEnrollment() {
        // Child enrollment does not touch the user id, which stays that of the enrolling adult; it
        // sends the Enrollment Complete pair labelled Child.
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_ENROLLMENT_COMPLETE, GA_EVENT_LABEL_CHILD);
            trackEvent(GA_EVENT_ACTION_ENROLLMENT_COMPLETE, GA_EVENT_LABEL_CHILD, null,
                    GA_CATEGORY_AUTHENTICATION);
        }
    }

    @Override
    public void trackPracticeClick(@NonNull String practiceName) {
        if (tracker != null) {
            // The navigation methods below all follow one pattern: the action names the kind of
            // click, the caller's string becomes the label, and the category is Navigation, with
            // no value and no default-category copy.
            trackEvent(GA_EVENT_ACTION_PRACTICE_CLICK, practiceName,
                    null, GA_CATEGORY_NAVIGATION);
        }
    }

    @Override
    public void trackProviderClick(@NonNull String providerType) {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_PROVIDER_CLICK, providerType, null,
                    GA_CATEGORY_NAVIGATION);
        }
    }

    @Override
    public void trackServiceClick(@NonNull String service) {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_SERVICE_CLICK, service, null,
                    GA_CATEGORY_NAVIGATION);
        }
    }

    @Override
    public void trackButtonClick(@NonNull String buttonName) {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_BUTTON_CLICK, buttonName, null,
                    GA_CATEGORY_NAVIGATION);
        }
    }

    @Override
    public void trackLinkClick(@NonNull String linkName) {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_LINK_CLICK, linkName, null,
                    GA_CATEGORY_NAVIGATION);
        }
    }

    @Override
    public void trackMainNavInteraction(@NonNull String destination) {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_MAIN_NAV, destination, null, GA_CATEGORY_NAVIGATION);
        }
    }

    @Override
    public void trackPreferenceToggleClick(@NonNull String preferenceName) {
        if (tracker != null) {
            // Preference toggles go under the Profile category with the preference name as label.
            trackEvent(GA_EVENT_ACTION_PREFERENCE_TOGGLE, preferenceName, null,
                    GA_CATEGORY_PROFILE);
        }
    }

    @Override
    public void trackSelectPractice(String practiceName) {
        // Only sets the practice dimension for later hits and sends nothing itself; an empty name
        // leaves any earlier practice in place.
        if (tracker != null && !TextUtils.isEmpty(practiceName)) {
            setCustomDimension(GA_CD_PRACTICE, practiceName);
        }
    }

    @Override
    public void trackAppointmentScheduled(@Nullable Dependent dependent) {
        if (tracker != null) {
            // A non-null dependent means the appointment is for a child; otherwise it is labelled
            // Adult. Each case is sent under both the default and Pre-Visit categories.
            if (dependent != null) {
                trackEvent(GA_EVENT_ACTION_APPOINTMENT_SCHEDULED, GA_EVENT_LABEL_CHILD);
                trackEvent(GA_EVENT_ACTION_APPOINTMENT_SCHEDULED, GA_EVENT_LABEL_CHILD, null,
                        GA_CATEGORY_PRE_VISIT);
            } else {
                trackEvent(GA_EVENT_ACTION_APPOINTMENT_SCHEDULED, GA_EVENT_LABEL_ADULT);
                trackEvent(GA_EVENT_ACTION_APPOINTMENT_SCHEDULED, GA_EVENT_LABEL_ADULT, null,
                        GA_CATEGORY_PRE_VISIT);
            }
        }
    }

    @Override
    public void trackMedicationSearch() {
        if (tracker != null) {
            // The medication, photo and invitation methods below each send a single Pre-Visit
            // event with only an action, no label and no value.
            trackEvent(GA_EVENT_ACTION_MEDICATION_SEARCH, null, null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackMedicationAdded() {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_MEDICATION_ADDED, null, null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackMedicationRemoved() {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_MEDICATION_REMOVED, null, null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackPhotoAttached() {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_PHOTO_ATTACHED, null, null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackInvitationEmailAdded() {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_INVITATION_EMAIL_ADDED, null, null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackInvitationEmailSent() {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_INVITATION_EMAIL_SENT, null, null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackFirstAvailableButtonClick(@NonNull Practice practice) {
        if (tracker != null) {
            // The practice name is the label for both copies, the default category first and then
            // Pre-Visit.
            trackEvent(GA_EVENT_ACTION_FIRST_AVAILABLE_BUTTON_CLICK, practice.getName());
            trackEvent(GA_EVENT_ACTION_FIRST_AVAILABLE_BUTTON_CLICK,
                    practice.getName(), null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackFirstAvailableSearch(@NonNull EngagementInfo info) {
        LogUtil.d(LOG_TAG, "tracking first available search result");
        if (tracker != null) {
            // First hit: the raw search result as label under the default category.
            trackEvent(GA_EVENT_ACTION_FIRST_AVAILABLE_SEARCH,
                    info.getFirstAvailableSearchResult());
            // Second hit: the number of providers contacted during the search, sent as the event
            // value with a fixed label.
            trackEvent(GA_EVENT_ACTION_FIRST_AVAILABLE_SEARCH,
                    GA_EVENT_FIRST_AVAILABLE_PROVIDER_ASK_COUNT_LABEL,
                    info.getFirstAvailProvAskCount());
            // Duration from the search start and end times; a null result skips the search-time
            // hit entirely, while the other hits are still sent.
            Long search = Utils.calculateDuration(
                    info.getFirstAvailSearchStartTm(), info.getFirstAvailSearchEndTm());
            if (search != null) {
                // Built by hand instead of through trackEvent because it also needs custom metric
                // 3. The duration is sent both as the event value and as that metric, under the
                // default category.
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                builder.setCategory(eventCategory);
                builder.setAction(GA_EVENT_ACTION_FIRST_AVAILABLE_SEARCH);
                builder.setLabel(GA_EVENT_FIRST_AVAILABLE_SEARCH_DURATION_LABEL);
                builder.setValue(search.longValue());
                builder.setCustomMetric(GA_METRIC_SEARCH_TIME, search.longValue());
                builder.setNonInteraction(true);
                tracker.send(builder.build());
                LogUtil.d(LOG_TAG,
                        "tracking event for action=" +
                                GA_EVENT_ACTION_FIRST_AVAILABLE_SEARCH
                                + " label=" + GA_EVENT_FIRST_AVAILABLE_SEARCH_DURATION_LABEL +
                                " value=" + search + " custom metric: "
                                + GA_METRIC_SEARCH_TIME + " cm value:" + search);
            }
            // now split out the search result for nontechnical people
            String searchResult = info.getFirstAvailableSearchResult();
            // The same result string is sent again under Pre-Visit, but only when it is not empty,
            // whereas the first hit above is sent regardless.
            if (!TextUtils.isEmpty(searchResult)) {
                trackEvent(GA_EVENT_ACTION_FIRST_AVAILABLE_SEARCH,
                        searchResult, null, GA_CATEGORY_PRE_VISIT);
            }
        }
    }

    @Override
    public void trackFirstAvailableSearchCancelled() {
        LogUtil.d(LOG_TAG, "tracking first available search " +
                " cancelled");
        if (tracker != null) {
            // A cancellation is one default-category event labelled Cancelled; no Pre-Visit copy
            // is sent.
            trackEvent(GA_EVENT_ACTION_FIRST_AVAILABLE_SEARCH,
                    GA_EVENT_FIRST_AVAILABLE_SEARCH_CANCELLED_LABEL);
        }
    }

    @Override
    public void trackStartVisitInsuranceSelect(String insuranceName) {
        if (tracker != null) {
            // the label is the name of the selected insurance plan
            trackEvent(GA_EVENT_ACTION_INSURANCE_SELECTION, insuranceName,
                    null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackPaymentAdded(@NonNull String paymentType) {
        if (tracker != null) {
            // Payment type becomes the label under Profile; no value is attached.
            trackEvent(GA_EVENT_ACTION_PAYMENT_ADDED, paymentType,
                    null, GA_CATEGORY_PROFILE);
        }
    }

    @Override
    public void trackInsuranceAdded() {
        if (tracker != null) {
            // Insurance additions carry no detail, only the action under Profile.
            trackEvent(GA_EVENT_ACTION_INSURANCE_ADDED, null, null, GA_CATEGORY_PROFILE);
        }
    }

    @Override
    public void trackCouponApplied(@NonNull String couponCode) {
        if (tracker != null) {
            // The coupon code itself is the label, so each distinct code appears as its own row in
            // reports.
            trackEvent(GA_EVENT_ACTION_COUPON_APPLIED, couponCode,
                    null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackInfoButtonClick(@NonNull String pageName) {
        if (tracker != null) {
            // The page name tells which screen's info button was pressed, under the Help category.
            trackEvent(GA_EVENT_ACTION_INFO_BUTTON_CLICK, pageName,
                    null, GA_CATEGORY_HELP);
        }
    }

    @Override
    public void trackEnterWaitingRoom(EngagementInfo engagementInfo) {
        if (tracker != null && engagementInfo != null) {
            // label is child or adult depending on whether the visit is for a dependent
            String label = GA_EVENT_LABEL_ADULT;
            if (engagementInfo.getDependent() != null) {
                label = GA_EVENT_LABEL_CHILD;
            }
            // Built directly rather than via trackEvent, giving a single Visit-category hit and no
            // default-category copy.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(GA_CATEGORY_VISIT);
            builder.setAction(GA_EVENT_ACTION_ENTER_WAITING_ROOM);
            builder.setLabel(label);
            // mark as a non-interaction event
            builder.setNonInteraction(true);
            tracker.send(builder.build());
            LogUtil.d(LOG_TAG, "tracking event for action="
                    + GA_EVENT_ACTION_ENTER_WAITING_ROOM
                    + " label=" + label
                    );
        }
    }

    @Override
    public void trackAutoTransferSuggested() {
        if (tracker != null) {
            // The four auto-transfer outcomes share one action and differ only by label; each goes
            // to both the default and Visit categories.
            trackEvent(GA_EVENT_ACTION_AUTO_TRANSFER, GA_EVENT_LABEL_SUGGESTED);
            trackEvent(GA_EVENT_ACTION_AUTO_TRANSFER, GA_EVENT_LABEL_SUGGESTED, null,
                    GA_CATEGORY_VISIT);
        }
    }

    @Override
    public void trackAutoTransferAccepted() {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_AUTO_TRANSFER, GA_EVENT_LABEL_ACCEPTED);
            trackEvent(GA_EVENT_ACTION_AUTO_TRANSFER, GA_EVENT_LABEL_ACCEPTED, null,
                    GA_CATEGORY_VISIT);
        }
    }

    @Override
    public void trackAutoTransferDontAsk() {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_AUTO_TRANSFER, GA_EVENT_LABEL_DONT_ASK);
            trackEvent(GA_EVENT_ACTION_AUTO_TRANSFER, GA_EVENT_LABEL_DONT_ASK, null,
                    GA_CATEGORY_VISIT);
        }
    }

    @Override
    public void trackAutoTransferDeclined() {
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_AUTO_TRANSFER, GA_EVENT_LABEL_DECLINED);
            trackEvent(GA_EVENT_ACTION_AUTO_TRANSFER, GA_EVENT_LABEL_DECLINED, null,
                    GA_CATEGORY_VISIT);
        }
    }

    @Override
    public void trackDeclineAndTransfer() {
        if (tracker != null) {
            // Decline-and-transfer reuses the Accepted label under its own action, in both
            // categories.
            trackEvent(GA_EVENT_ACTION_DECLINE_AND_TRANSFER, GA_EVENT_LABEL_ACCEPTED);
            trackEvent(GA_EVENT_ACTION_DECLINE_AND_TRANSFER, GA_EVENT_LABEL_ACCEPTED, null,
                    GA_CATEGORY_VISIT);
        }
    }

    @Override
    public void trackVisitRating(int providerRating, int generalRating) {
        LogUtil.d(LOG_TAG, "tracking visit rating");
        if (tracker != null) {
            // A rating of 0 counts as not given and sends nothing for that rating. For
            // providerRating 4, the default category gets action "Provider Rating", label "4",
            // value 4, and Post-Visit gets action "Rating", label "Provider", value 4.
            if (providerRating != 0) {
                String label = Integer.toString(providerRating);
                long value = providerRating;
                trackEvent(GA_EVENT_ACTION_PROVIDER_RATING, label, value);
                trackEvent(GA_EVENT_ACTION_RATING, GA_EVENT_LABEL_PROVIDER,
                        value, GA_CATEGORY_POST_VISIT);
            }
            // The general rating is handled the same way, independent of the provider rating, so a
            // visit may send zero, two or four hits.
            if (generalRating != 0) {
                String label = Integer.toString(generalRating);
                long value = generalRating;
                trackEvent(GA_EVENT_ACTION_GENERAL_RATING, label, value);
                trackEvent(GA_EVENT_ACTION_RATING, GA_EVENT_LABEL_GENERAL, value,
                        GA_CATEGORY_POST_VISIT);
            }
        }
    }

    @Override
    public void trackVisitCanceled(EngagementInfo engagementInfo, String reason) {
        LogUtil.d(LOG_TAG, "trackVisitCanceled");
        if (tracker != null && engagementInfo != null) {
            // The label comes from the engagement's own end reason string and replaces the
            // passed-in reason; when that string is empty nothing is sent.
            reason = engagementInfo.getEndReasonString();
            if (!TextUtils.isEmpty(reason)) {
                trackEvent(GA_EVENT_ACTION_VISIT_CANCELED,
                        reason, null, GA_CATEGORY_VISIT);
            }
        }
    }

    @Override
    public void trackShareFacebook() {
        LogUtil.d(LOG_TAG, "tracking share facebook");
        if (tracker != null) {
            // Shares are sent in both the default and Post-Visit categories, labelled by network.
            trackEvent(GA_EVENT_ACTION_SHARE, GA_EVENT_LABEL_FACEBOOK);
            trackEvent(GA_EVENT_ACTION_SHARE, GA_EVENT_LABEL_FACEBOOK,
                    null, GA_CATEGORY_POST_VISIT);
        }
    }

    @Override
    public void trackShareTwitter() {
        LogUtil.d(LOG_TAG, "tracking share twitter");
        if (tracker != null) {
            trackEvent(GA_EVENT_ACTION_SHARE, GA_EVENT_LABEL_TWITTER);
            trackEvent(GA_EVENT_ACTION_SHARE, GA_EVENT_LABEL_TWITTER,
                    null, GA_CATEGORY_POST_VISIT);
        }
    }

    @Override
    public void trackSpeedpass(@NonNull String pageName) {
        if (tracker != null) {
            // The page name is the label under Pre-Visit, with a single hit only.
            trackEvent(GA_EVENT_ACTION_SPEEDPASS, pageName, null, GA_CATEGORY_PRE_VISIT);
        }
    }

    @Override
    public void trackVisit(EngagementInfo engagementInfo, EngagementStartedData engagementStartedData) {
        LogUtil.d(LOG_TAG, "tracking visit");
        if (tracker != null && engagementStartedData != null) {
            // track the analytics data sent with the started engagement first
            AnalyticsEventData[] vidyoAnalytics = engagementStartedData.getAnalyticsData();
            processAnalyticsData(vidyoAnalytics);

            if (engagementInfo != null) {
                // The logged-in member comes from the app-wide MemberAppData singleton;
                // demographics describe the dependent when the visit is for one, otherwise the
                // member.
                Member member = MemberAppData.getInstance().getMemberInfo();
                Member dependent = engagementInfo.getDependent();
                Member primaryDataInfo = dependent != null ? dependent : member;

                // Accessibility mode is a nullable Boolean on the member; null leaves the
                // dimension unchanged instead of guessing.
                if (member != null && member.isAccessibilityModeEnabled() != null) {
                    setCustomDimension(GA_CD_ACCESSIBILITY_MODE, member.isAccessibilityModeEnabled() ? "Enabled" : "Disabled");
                }
                if (primaryDataInfo != null) {

                    if (!TextUtils.isEmpty(primaryDataInfo.getDob())) {
                        // The date of birth string is parsed with the stored context; an
                        // unparseable date gives null and the age-range dimension is left as it
                        // was.
                        Date dob = Utils.convertDateString(context, primaryDataInfo.getDob());
                        if (dob != null) {
                            setCustomDimension(GA_CD_AGE_RANGE, getAgeRange(dob));
                        }
                    }
                    String gender = primaryDataInfo.getGender();
                    // Only "M" or "MALE", in any case, maps to Male; every other value, empty or
                    // missing included, sets Female.
                    if (!TextUtils.isEmpty(gender) && (gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("MALE"))) {
                        setCustomDimension(GA_CD_GENDER, "Male");
                    } else {
                        setCustomDimension(GA_CD_GENDER, "Female");
                    }

                    // The age group follows who the visit is for, not the computed age, so a
                    // dependent is always Child here.
                    if (dependent != null) {
                        setCustomDimension(GA_CD_AGE_GROUP, "Child");
                    } else {
                        setCustomDimension(GA_CD_AGE_GROUP, "Adult");
                    }

                    if (primaryDataInfo.getState() != null && !TextUtils.isEmpty(primaryDataInfo.getState().getName())) {
                        setCustomDimension(GA_CD_STATE, primaryDataInfo.getState().getName());
                    }
                }

                // The raw visit type is translated by getVisitType, which needs a non-null string;
                // the emptiness check guarantees that.
                if (!TextUtils.isEmpty(engagementInfo.getVisitType())) {
                    setCustomDimension(GA_CD_VISIT_TYPE, getVisitType(engagementInfo.getVisitType()));
                }

                if (engagementInfo.getProvider() != null) {
                    Provider provider = engagementInfo.getProvider();
                    // Specialty title and provider name are each set only when present, so a
                    // missing one keeps the value from an earlier visit.
                    if (provider.getSpecialty() != null && !TextUtils.isEmpty(provider.getSpecialty().getTitle())) {
                        setCustomDimension(GA_CD_PROVIDER_SPECIALTY, provider.getSpecialty().getTitle());
                    }
                    if (!TextUtils.isEmpty(provider.getFullName())) {
                        setCustomDimension(GA_CD_PROVIDER_NAME, provider.getFullName());
                    }

                }

                if (!TextUtils.isEmpty(engagementInfo.getModality())) {
                    // Capitalises only the first letter: "VIDEO" becomes "video" and then "Video".
                    // The emptiness check guarantees substring(0, 1) has a character to take.
                    String modality = engagementInfo.getModality().toLowerCase();
                    setCustomDimension(GA_CD_MODALITY, modality.substring(0, 1).toUpperCase() +
                            modality.substring(1));
                }

                // visit start type reflects how the provider was chosen; no first available result means direct
                String visitStartType;
                String firstAvailableSearchResult = engagementInfo.getFirstAvailableSearchResult();
                if (!TextUtils.isEmpty(firstAvailableSearchResult)) {
                    // The switch matches exact, case-sensitive strings; "Available" is reported as
                    // "Available Now", and any unrecognised result, like an empty one, falls back
                    // to "Direct".
                    switch (firstAvailableSearchResult) {
                        case "Ask Me":
                            visitStartType = "Ask Me";
                            break;
                        case "Available":
                            visitStartType = "Available Now";
                            break;
                        case "Most Available":
                            visitStartType = "Most Available";
                            break;
                        default:
                            visitStartType = "Direct";
                            break;
                    }
                } else {
                    visitStartType = "Direct";
                }
                // Set on every call that has engagementInfo, so the previous visit's start type is
                // always overwritten.
                setCustomDimension(GA_CD_VISIT_START_TYPE, visitStartType);
            }
        }
    }

    @Override
    public void trackPharmacyInitiation(String pharmacyType) {
        if (tracker != null) {
            // Only stores dimension 14 and sends no hit; see getPharmacyTypeDimension for how
            // unknown types become "None".
            String dimension = getPharmacyTypeDimension(pharmacyType);
            setCustomDimension(GA_CD_PHARMACY_TYPE, dimension);
        }
    }

    @Override
    public void trackPharmacySelection(String pharmacyType) {
        if (tracker != null) {
            String label = null;
            // Matching here ignores case, so "retail" and "RETAIL" both yield the retail label; an
            // unrecognised or null type sends nothing and only logs.
            if ("Retail".equalsIgnoreCase(pharmacyType)) {
                label = GA_EVENT_LABEL_RETAIL_PHARMACY;
            } else if ("MailOrder".equalsIgnoreCase(pharmacyType)) {
                label = GA_EVENT_LABEL_MAIL_ORDER;
            } else if ("HomeDelivery".equalsIgnoreCase(pharmacyType)) {
                label = GA_EVENT_LABEL_HOME_DELIVERY;
            }
            if (label != null) {
                // A single hit under the default category, with no Pre-Visit copy.
                trackEvent(GA_EVENT_ACTION_PRESCRIPTION_DELIVERY_METHOD_SET, label);
                LogUtil.d(LOG_TAG, "tracking pharmacy selection: " + label);

            } else {
                LogUtil.d(LOG_TAG, "pharmacy selection invalid");
            }
        }
    }

    @Override
    public void trackServiceKeyAdded(@NonNull String serviceKey) {
        if (tracker != null) {
            // The service key string is the label under Profile.
            trackEvent(GA_EVENT_ACTION_SERVICE_KEY_ADDED, serviceKey,
                    null, GA_CATEGORY_PROFILE);
        }
    }

    @Override
    public void trackAccessibilitySupport(boolean enableAccessibilitySupport) {
        if (tracker != null) {
            // Sends an event under the Account Settings category and also stores dimension 13, so
            // later hits carry the new mode; trackVisit may overwrite it from the member record.
            if (enableAccessibilitySupport) {
                trackEvent(GA_EVENT_ACTION_SET_ACCESSIBILITY_MODE,
                        GA_EVENT_LABEL_ACCESSIBILITY_MODE_ENABLED, null,
                        eventCategoryAccountSettings);
                setCustomDimension(GA_CD_ACCESSIBILITY_MODE, "Enabled");
            } else {
                trackEvent(GA_EVENT_ACTION_SET_ACCESSIBILITY_MODE,
                        GA_EVENT_LABEL_ACCESSIBILITY_MODE_DISABLED,
                        null, eventCategoryAccountSettings);
                setCustomDimension(GA_CD_ACCESSIBILITY_MODE, "Disabled");
            }

        }
    }

    @Override
    public void trackStartVisitVideoLaunch(EngagementInfo engagementInfo, String scheduledUserId) {
        if (tracker != null && engagementInfo != null) {
            String label = GA_EVENT_LABEL_ADULT;
            if (engagementInfo.getDependent() != null) {
                label = GA_EVENT_LABEL_CHILD;
            }
            // EngagementInfo.NULL_TIME marks an unknown wait; it is sent as 0 so custom metric 4
            // always gets a number.
            int waitTime = engagementInfo.getWaitTime();
            if (waitTime == EngagementInfo.NULL_TIME) {
                waitTime = 0;
            }
            // One Visit-category hit labelled Adult or Child by whether the engagement has a
            // dependent, with the wait time as custom metric 4 and no event value.
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(GA_CATEGORY_VISIT);
            builder.setAction(GA_EVENT_ACTION_VISIT_START);
            builder.setLabel(label);
            builder.setCustomMetric(GA_METRIC_WAIT_TIME, waitTime);
            builder.setNonInteraction(true);
            tracker.send(builder.build());
            LogUtil.d(LOG_TAG, "tracking event for action="
                    + GA_EVENT_ACTION_VISIT_START
                    + " label=" + label + " wait time:"
                    + waitTime);
        }
    }

    @Override
    public void trackVisitStarted(@NonNull EngagementInfo engagementInfo, @NonNull String scheduledUserId) {
        LogUtil.d(LOG_TAG, "tracking visit started");
        if (tracker != null) {
            // GA Event Action = Visit Start
            // GA Event Label = Date of visit start in RFC format
            String dateTime = Utils.formatRFCDateTime(new Date());
            trackEvent(GA_EVENT_ACTION_VISIT_START, dateTime);
            // Each money figure becomes the label of its own default-category event via
            // String.valueOf, so the amount shows as a text label, not as an event value.
            trackEvent(GA_EVENT_ACTION_HEALTH_PLAN_CONTRIBUTION, String.valueOf(engagementInfo.getHealthPlanContribution()));
            trackEvent(GA_EVENT_ACTION_MEMBER_CONTRIBUTION, String.valueOf(engagementInfo.getMemberContribution()));
            trackEvent(GA_EVENT_ACTION_PROVIDER_INCOME, String.valueOf(engagementInfo.getProviderIncome()));
            trackEvent(GA_EVENT_ACTION_MERCHANT_FEE, String.valueOf(engagementInfo.getMerchantFee()));
            trackEvent(GA_EVENT_ACTION_PARTNER_FEE, String.valueOf(engagementInfo.getPartnerFee()));
            trackEvent(GA_EVENT_ACTION_COUPON_DISCOUNT, String.valueOf(engagementInfo.getCouponDiscount()));
            // Runs after the financial events and before the video-launch hit;
            // trackStartVisitVideoLaunch then sends its own Visit-category Visit Start hit.
            trackStartVisitWaitingRoomExit(engagementInfo, scheduledUserId);
            trackStartVisitVideoLaunch(engagementInfo, scheduledUserId);
        }
    }

    @Override
    public void trackVisitDone(EngagementInfo engagementInfo, WrapUp wrapUp, String scheduledUserId, long duration) {
        if (tracker != null) {
            // Every action except Visit Complete is sent by processAnalyticsData; a null array
            // ends the method there, as nothing is left to look at.
            AnalyticsEventData[] vidyoAnalytics = wrapUp.getAnalyticsData();
            processAnalyticsData(vidyoAnalytics);
            if (vidyoAnalytics == null) {
                return;
            }
            // Each Visit Complete entry is sent twice, once under the default category and once
            // under Visit, carrying the same label, value and duration.
            for (AnalyticsEventData aed : vidyoAnalytics) {
                String action = aed.getAction();
                if (GA_EVENT_ACTION_VISIT_COMPLETE.equals(action)) {
                    String label = aed.getLabel();
                    Long value = aed.getValue();
                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                    builder.setCategory(eventCategory);
                    builder.setAction(GA_EVENT_ACTION_VISIT_COMPLETE);
                    builder.setNonInteraction(true);
                    HitBuilders.EventBuilder builder2 = new HitBuilders.EventBuilder();
                    builder2.setCategory(GA_CATEGORY_VISIT);
                    builder2.setAction(GA_EVENT_ACTION_VISIT_COMPLETE);
                    builder2.setNonInteraction(true);

                    // The duration metric is attached only when positive, so 0 means the duration
                    // is unknown and custom metric 5 is left out.
                    if (duration > 0L) {
                        builder.setCustomMetric(GA_METRIC_VISIT_DURATION, duration);
                        builder2.setCustomMetric(GA_METRIC_VISIT_DURATION, duration);
                    }
                    // The entry's label and value are optional and copied only when present; the
                    // action is always the constant, not the entry's own string.
                    if (label != null) {
                        builder.setLabel(label);
                        builder2.setLabel(label);
                    }
                    if (value != null) {
                        builder.setValue(value.longValue());
                        builder2.setValue(value.longValue());
                    }
                    tracker.send(builder.build());
                    // add event to track visits only too
                    tracker.send(builder2.build());
                    LogUtil.d(LOG_TAG,
                            "tracking event for action=" + GA_EVENT_ACTION_VISIT_COMPLETE
                            + " label=" + label + " value=" + value + " custom metric=" +
                                    GA_METRIC_VISIT_DURATION + " cm value=" + duration);
                }
            }
        }
    }

    /**
     * Approximtely determine age range for the user's age
     * for the purpose of setting a CD for age range for Google analytics
     *
     * @param dob - date of birth
     * @return age range as a string
     */
    private String getAgeRange(Date dob) {
        // Both calendars use the device's default time zone and locale; only the date of birth is
        // set, so calendarToday holds the current time.
        Calendar calendarDob = Calendar.getInstance();
        Calendar calendarToday = Calendar.getInstance();
        calendarDob.setTime(dob);
        int age = calendarToday.get(Calendar.YEAR)
                - calendarDob.get(Calendar.YEAR);
        // Day-of-year stands in for the full birthday, so the result can be a day off near a
        // birthday, especially across leap years. Example: 30 years apart with today on day 99 and
        // the birth on day 100 gives age 29.
        if (calendarToday.get(Calendar.DAY_OF_YEAR) < calendarDob
                .get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // Thresholds are checked in rising order, so the first bound above the age wins: age 29
        // fails 12, 18 and 25, then passes 35 and returns "25-34"; age 65 or more returns "65+".
        if (GA_CD_AGE_12 > age) {
            return "0-11";
        } else if (GA_CD_AGE_18 > age) {
            return "12-17";
        } else if (GA_CD_AGE_25 > age) {
            return "18-24";
        } else if (GA_CD_AGE_35 > age) {
            return "25-34";
        } else if (GA_CD_AGE_45 > age) {
            return "35-44";
        } else if (GA_CD_AGE_55 > age) {
            return "45-54";
        } else if (GA_CD_AGE_65 > age) {
            return "55-64";
        } else {
            return "65+";
        }
    }

    /**
     * Get the dimension name to represent various pharmacy types
     *
     * @param pharmacyType - the pharmacy type value
     * @return pharmacy type to send to Google
     */
    private String getPharmacyTypeDimension(String pharmacyType) {
        String dimension;
        // Null or empty gives "None"; the switch matches case exactly, so "retail" also gives
        // "None", unlike the case-insensitive check in trackPharmacySelection.
        if (TextUtils.isEmpty(pharmacyType)) {
            dimension = "None";
        } else {
            switch (pharmacyType) {
                case "Retail":
                    dimension = GA_EVENT_LABEL_RETAIL_PHARMACY;
                    break;
                case "MailOrder":
                    dimension = GA_EVENT_LABEL_MAIL_ORDER;
                    break;
                case "HomeDelivery":
                    dimension = GA_EVENT_LABEL_HOME_DELIVERY;
                    break;
                default:
                    dimension = "None";
                    break;
            }
        }

        return dimension;
    }

    /**
     * Translate the visit type value to a readable dimension for Google
     *
     * @param visitType - the visit type value
     */
    private String getVisitType(String visitType) {
        // ond = On Demand; anything else is scheduled
        String visitTypeDimension;
        // The comparison is exact and case-sensitive, and visitType must not be null; trackVisit
        // checks emptiness before calling.
        if (visitType.equals("ond")) {
            visitTypeDimension = "On Demand";
        } else {
            visitTypeDimension = "Scheduled";
        }
        return visitTypeDimension;
    }

    /**
     * GA tracking set custom dimension
     *
     * @param cdName  - name/number of dimension using static values for each
     * @param cdValue - value to tag for dimension. don't pass user credentials!
     */
    private void setCustomDimension(int cdName, String cdValue) {
        if (tracker != null) {
            // Dimension keys are "&cd" plus the index, such as "&cd13". A value set here stays on
            // the shared tracker and goes with every later hit until set again.
            tracker.set(GA_CUSTOM_DIMENSION_PREFIX + cdName, cdValue);
            LogUtil.d(LOG_TAG, "set custom dimension -- name:" + cdName + "  value:" + cdValue);
        }
    }
    /**
     * GA tracking screen hit
     *
     * @param screenName - the name of the screen to send for Google Analytics
     */
    private void trackScreenHit(String screenName) {
        if (tracker != null) {
            LogUtil.d(LOG_TAG, "tracking screen hit for " + screenName);
            // The screen name is stored on the tracker, not only on this hit, so events sent
            // afterwards are attributed to this screen too.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Track each GA event in the analytics array by calling {@link #trackEvent(String, String, Long)},
     * skipping visit complete events
     *
     * @param vidyoAnalytics - the vidyo analytics array
     */
    private void processAnalyticsData(AnalyticsEventData[] vidyoAnalytics) {
        // A null array is ignored. Each other entry is sent with its own action, label and value
        // under the default category.
        if (vidyoAnalytics != null) {
            for (AnalyticsEventData aed : vidyoAnalytics) {
                String action = aed.getAction();
                // visit complete events are tracked in trackVisitDone
                if (!GA_EVENT_ACTION_VISIT_COMPLETE.equals(action)) {
                    trackEvent(aed.getAction(), aed.getLabel(), aed.getValue());
                }
            }
        }
    }

    /**
     * GA tracking event
     * This method is good if do not have a label or value and don't want to set the event category explicitly
     *
     * @param action - action event to send for Google Analytics
     */
    private void trackEvent(String action) {
        // Delegates with no label and no value, ending in the four-argument overload under the
        // default category.
        trackEvent(action, null, null);
    }

    /**
     * GA tracking event
     * This method is good if not setting the event category and/or value
     *
     * @param action -    the event action to send
     * @param label  -    optional label for this event
     */
    private void trackEvent(String action, String label) {
        // Delegates with a null value, so no event value is attached.
        trackEvent(action, label, null);
    }

    /**
     * GA tracking event
     * This method is good if you don't have to set the category explicitly;
     * {@link GoogleAnalyticsTracker#eventCategory} is used
     *
     * @param action -    the event action to send
     * @param label  -    optional label for this event
     * @param value  -    optional numeric value for this event
     */
    private void trackEvent(String action, String label, Long value) {
        // Supplies the default category, set to Provider Visit in initializeTracking; before that
        // it is null.
        trackEvent(action, label, value, eventCategory);

    }

    /**
     * Implementing GA tracking event method with will be used with all other overloaded implementations
     * Use this method if the event category is different from the default {@link GoogleAnalyticsTracker#eventCategory}
     *
     * @param action   -    the event action to send
     * @param label    -    optional label for this event
     * @param value    -    optional numeric value for this event
     * @param category -    the event category
     */
    private void trackEvent(String action, String label, Long value, String category) {
        if (tracker != null) {
            LogUtil.d(LOG_TAG, "tracking event for action=" + action
                    + " label=" + label + " value=" + value +
                    " category=" + category);
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            // Every event hit is marked non-interaction, so none of them counts as user engagement
            // when Google Analytics computes bounce rate.
            builder.setCategory(category)
                    .setAction(action)
                    .setNonInteraction(true);
            // Null label and value are left off the hit instead of being sent, so callers can pass
            // null for either.
            if (label != null) {
                builder.setLabel(label);
            }
            if (value != null) {
                builder.setValue(value.longValue());
            }
            tracker.send(builder.build());
        }
    }
}
