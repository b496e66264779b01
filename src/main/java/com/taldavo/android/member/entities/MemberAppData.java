package com.taldavo.android.member.entities;

import android.location.Address;
import android.net.Uri;
import android.text.TextUtils;

import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.tracking.OptimizelyTracker;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * <p>
 * The state of the running app: the device's pairing (kept in the "MyPrefsFile" preferences by
 * MyApplication), the signed in member's account, the installation configuration, the member's
 * location and the event trackers.
 * </p>
 */
public final class MemberAppData {

    /**
     * The prefix of the language keys of the installation's spoken languages; the rest is the language code.
     */
    public static final String LANGUAGE_KEY_PREFIX = "language.";

    /**
     * The language key chosen when the member's language follows the device's settings.
     */
    public static final String LANGUAGE_SYSTEM_SETTINGS = "systemSettings";

    /**
     * Guarded by the class lock: only the synchronized getInstance and invalidate touch it.
     */
    private static MemberAppData instance;

    /**
     * Handed on by invalidate, so the trackers outlive every reset.
     */
    private final EventTrackerCollection eventTrackerCollection;
    private final OptimizelyTracker optimizely;

    private String deviceId;
    private String deviceToken;
    private String enrollmentStatus;
    /**
     * A new value is drawn for each instance, so invalidate also gives a new caller id.
     * clearAccount keeps it.
     */
    private final UUID callerId = UUID.randomUUID();
    private String fcmRegistrationId;
    private String languageKey;
    private int deviceWidth;
    private int deviceHeight;
    private Uri appLaunchUrl;
    private UriType launchedUriType;
    private InstallationConfiguration installationConfiguration;

    private String accountKey;
    private Member memberInfo;
    private Address geoLocationAddress;
    private String countryCode;
    private String stateCode;
    private int unreadCount;
    /**
     * Null means the count is not known yet, which is distinct from zero appointments.
     */
    private Integer appointmentCount;
    private long appointmentsTimestamp;
    private long lastPollResponseTimeStamp;
    private long lastMatchmakerPollResponseTimeStamp;
    /**
     * Keyed by encrypted engagement id, so two reminder objects for the same engagement count
     * once.
     */
    private final Set<String> handledAppointmentReminders = new HashSet<>();
    private boolean notifyLinkDependent;
    private boolean hasMultiplePractices;
    private boolean unsupportedRxForPhoneVisits;

    /**
     * Private, so instances only come from getInstance and invalidate.
     */
    private MemberAppData(EventTrackerCollection eventTrackerCollection, OptimizelyTracker optimizely) {
        this.eventTrackerCollection = eventTrackerCollection;
        this.optimizely = optimizely;
    }

    /**
     * Created lazily. Synchronized so concurrent first calls share one instance.
     */
    public static synchronized MemberAppData getInstance() {
        if (instance == null) {
            instance = new MemberAppData(new EventTrackerCollection(), new OptimizelyTracker());
        }
        return instance;
    }

    /**
     * Drop all the data held, as when the web services change; the event trackers stay.
     */
    public static synchronized void invalidate() {
        // With no instance yet this does nothing, and the next getInstance builds a fresh one.
        // Code still holding the old instance keeps seeing its old data.
        if (instance != null) {
            instance = new MemberAppData(instance.eventTrackerCollection, instance.optimizely);
        }
    }

    /**
     * Forget the signed in member's account.
     */
    public void clearAccount() {
        // Only account data goes. Device pairing, installation configuration, language, launch
        // data and caller id stay.
        accountKey = null;
        memberInfo = null;
        geoLocationAddress = null;
        countryCode = null;
        stateCode = null;
        unreadCount = 0;
        // Back to "unknown" rather than zero, as at start.
        appointmentCount = null;
        appointmentsTimestamp = 0;
        lastPollResponseTimeStamp = 0;
        lastMatchmakerPollResponseTimeStamp = 0;
        handledAppointmentReminders.clear();
        notifyLinkDependent = false;
        hasMultiplePractices = false;
        unsupportedRxForPhoneVisits = false;
    }

    public void addAppointmentReminderToHandledList(AppointmentReminder reminder) {
        // The encrypted engagement id is the key, so adding the same engagement twice changes
        // nothing.
        handledAppointmentReminders.add(reminder.getEngagementId().getEncryptedId());
    }

    public boolean hasAppointmentReminderBeenHandled(AppointmentReminder reminder) {
        return handledAppointmentReminders.contains(reminder.getEngagementId().getEncryptedId());
    }

    public String getAccountKey() {
        return accountKey;
    }

    public Integer getAppointmentCount() {
        return appointmentCount;
    }

    public long getAppointmentsTimestamp() {
        return appointmentsTimestamp;
    }

    /**
     * @return the id with which this run of the app calls the SDK
     */
    public UUID getCallerId() {
        return callerId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @return the state the member is in now, as set with {@link #setLocation(String, String)}
     */
    public State getCurrentResidence() {
        // Null without a configuration or a state code. The country code is optional.
        if (installationConfiguration == null || stateCode == null) {
            return null;
        }
        // With a country, the state is looked up within that country; without one, by state code
        // alone.
        return countryCode != null ? installationConfiguration.getState(countryCode, stateCode)
                : installationConfiguration.getState(stateCode);
    }

    public String getCustomConsumerHomepageURL() {
        return memberInfo != null ? memberInfo.getCustomConsumerHomepageURL() : null;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEnrollmentStatus() {
        return enrollmentStatus;
    }

    public EventTrackerCollection getEventTrackerCollection() {
        return eventTrackerCollection;
    }

    public String getFcmRegistrationId() {
        return fcmRegistrationId;
    }

    public Address getGeoLocationAddress() {
        return geoLocationAddress;
    }

    public InstallationConfiguration getInstallationConfiguration() {
        return installationConfiguration;
    }

    /**
     * @param resolveSystemSettings true to get, when the member's language follows the device's settings,
     *                              the key of the device's language (null if the installation does not offer it)
     * @return the key of the member's language, or null if none was chosen
     */
    public String getLanguageKey(boolean resolveSystemSettings) {
        // Example: with the key "systemSettings" and a French device this checks "language.fr". It
        // is returned only if a spoken language has exactly that key; otherwise the result is
        // null. With false, "systemSettings" itself comes back.
        if (resolveSystemSettings && LANGUAGE_SYSTEM_SETTINGS.equals(languageKey)) {
            final String deviceLanguageKey = LANGUAGE_KEY_PREFIX + Locale.getDefault().getLanguage();
            if (installationConfiguration != null && installationConfiguration.getSpokenLanguages() != null) {
                for (Language language : installationConfiguration.getSpokenLanguages()) {
                    if (deviceLanguageKey.equals(language.getKey())) {
                        return deviceLanguageKey;
                    }
                }
            }
            return null;
        }
        return languageKey;
    }

    public long getLastMatchmakerPollResponseTimeStamp() {
        return lastMatchmakerPollResponseTimeStamp;
    }

    public long getLastPollResponseTimeStamp() {
        return lastPollResponseTimeStamp;
    }

    public UriType getLaunchedUriType() {
        return launchedUriType;
    }

    public Member getMemberInfo() {
        return memberInfo;
    }

    public OptimizelyTracker getOptimizely() {
        return optimizely;
    }

    public String getStateCode() {
        return stateCode;
    }

    public Subscription getSubscription() {
        return memberInfo != null ? memberInfo.getSubscription() : null;
    }

    /**
     * @return the number of unread secure messages
     */
    public int getUnreadMsgTotal() {
        return unreadCount;
    }

    public boolean hasMultiplePractices() {
        return hasMultiplePractices;
    }

    /**
     * @return true until the device has been paired with an account
     */
    public boolean isFirstTimeUse() {
        // Both token and id must be empty; either one set counts as paired.
        return TextUtils.isEmpty(deviceToken) && TextUtils.isEmpty(deviceId);
    }

    /**
     * @return true if the member's account belongs to a health plan
     */
    public boolean isHP() {
        return memberInfo != null && memberInfo.isHP();
    }

    public boolean isNotifyLinkDependent() {
        return notifyLinkDependent;
    }

    public boolean isUnsupportedRxForPhoneVisits() {
        return unsupportedRxForPhoneVisits;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setAppLaunchUrl(Uri appLaunchUrl) {
        this.appLaunchUrl = appLaunchUrl;
    }

    public void setAppointmentCount(Integer appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public void setAppointmentsTimestamp(long appointmentsTimestamp) {
        this.appointmentsTimestamp = appointmentsTimestamp;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public void setEnrollmentStatus(String enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    public void setFcmRegistrationId(String fcmRegistrationId) {
        this.fcmRegistrationId = fcmRegistrationId;
    }

    public void setGeoLocationAddress(Address geoLocationAddress) {
        this.geoLocationAddress = geoLocationAddress;
    }

    public void setHasMultiplePractices(boolean hasMultiplePractices) {
        this.hasMultiplePractices = hasMultiplePractices;
    }

    public void setInstallationConfiguration(InstallationConfiguration installationConfiguration) {
        this.installationConfiguration = installationConfiguration;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public void setLastMatchmakerPollResponseTimeStamp(long lastMatchmakerPollResponseTimeStamp) {
        this.lastMatchmakerPollResponseTimeStamp = lastMatchmakerPollResponseTimeStamp;
    }

    public void setLastPollResponseTimeStamp(long lastPollResponseTimeStamp) {
        this.lastPollResponseTimeStamp = lastPollResponseTimeStamp;
    }

    public void setLaunchedUriType(UriType launchedUriType) {
        this.launchedUriType = launchedUriType;
    }

    /**
     * Set where the member is now, also as the member's state and country of residence.
     *
     * @param countryCode the code of the country
     * @param stateCode the code of the state
     */
    public void setLocation(String countryCode, String stateCode) {
        this.countryCode = countryCode;
        this.stateCode = stateCode;
        // The member's state and country change only when the codes resolve to a state. The codes
        // are stored either way.
        if (memberInfo != null && getCurrentResidence() != null) {
            memberInfo.setState(getCurrentResidence());
            // A null country code leaves the member's country as it was.
            if (countryCode != null) {
                // getCurrentResidence was non-null, so the installation configuration is non-null
                // here.
                memberInfo.setCountry(installationConfiguration.getCountry(countryCode));
            }
        }
    }

    public void setMemberInfo(Member memberInfo) {
        this.memberInfo = memberInfo;
    }

    public void setNotifyLinkDependent(boolean notifyLinkDependent) {
        this.notifyLinkDependent = notifyLinkDependent;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUnsupportedRxForPhoneVisits(boolean unsupportedRxForPhoneVisits) {
        this.unsupportedRxForPhoneVisits = unsupportedRxForPhoneVisits;
    }
}
