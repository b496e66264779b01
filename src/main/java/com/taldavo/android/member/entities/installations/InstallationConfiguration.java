/*
 * Holds installation-wide settings: feature flags, limits, display texts and reference lists such
 * as countries with their states, health plans, relationships, provider types and spoken
 * languages. Most members are plain getters and setters, but several methods search the lists: a
 * country by code, a health plan by persistent id, a state by country and state code, the states
 * flagged as legal address or legal residence, and whether a relationship code is valid. Most list
 * fields start as empty lists, so these searches return null, false or an empty list rather than
 * failing before data arrives. The setters can replace any list with null, and the searches do not
 * guard against that. Deprecated overloads fix the country code to "US".
 */
package com.taldavo.android.member.entities.installations;

import android.text.TextUtils;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.ReminderOption;
import com.taldavo.android.member.entities.Specialty;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.enrollment.PasswordHint;
import com.taldavo.android.member.entities.enrollment.Relationship;
import com.taldavo.android.member.entities.member.BiologicalSex;
import com.taldavo.android.member.entities.member.GenderIdentity;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.entities.states.State;

import java.util.ArrayList;
import java.util.List;

public class InstallationConfiguration extends AbsEntity {

    /**
     * Chooses how a middle name is treated; the middleNameHandling field has no initializer, so it
     * is null until set.
     */
    public enum MiddleNameHandling { NONE, INITIAL, FULLNAME }

    /**
     * Built from the class object so the shared creator can recreate this configuration from a
     * parcel.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<InstallationConfiguration> CREATOR =
            new AbsParcelableEntity.AbsParcelableCreator<>(InstallationConfiguration.class);

    String clientKey;
    String appName;
    boolean allowsDTCAccess;
    boolean openConsumerAccess;
    String supportedIOSVersions;
    String supportedAndroidVersions;
    String companyName;
    int providersListTimeout;
    int pollingInterval;
    int maxVideoInvites;
    /**
     * Boxed, so null stands for a limit that was never given; callers that unbox it must check for
     * null first.
     */
    Integer fileUploadMaxSize;
    Integer attachmentMaxSize;
    private int governmentIdLength;

    boolean showEmployerCode;
    private boolean showGovernmentId;
    private boolean requireGovernmentIdOnEnrollment;
    boolean showHealthPlanInfo;
    boolean enableMultipleVideoParticipants;
	boolean enableSpeedPass;
    boolean enableDependentSharing;
    private boolean appointmentReadinessEnabled;
    String csrPhoneNumber;
    /**
     * Starts empty so getHealthPlanById returns null instead of throwing before plans are set.
     */
    List<HealthPlan> healthPlans = new ArrayList<>();
    boolean showProviderRatings;
    boolean allowLimitedBandwidthVideo;
    String waitingRoomVideoUrl;
    /**
     * Starts empty; getCountry, getStates, getState and both legal-state filters all scan this
     * list.
     */
    List<Country> countries = new ArrayList<>();
    private String selfPayText;
    boolean engagementRatingsOptional = false;
    boolean electronicRxEnabled = false;
    /**
     * Scanned by isValidRelationshipCode; while it is empty, every code is reported invalid.
     */
    List<Relationship> primarySubRelationships = new ArrayList<>();
    List<Specialty> providerTypes = new ArrayList<>();
    List<Language> spokenLanguages = new ArrayList<>();
    List<String> protectedFields = new ArrayList<>();
    /**
     * Default currency used until setCurrencyCode replaces it.
     */
    String currencyCode = "USD";
    String version;
    private String externalBaseUrl;
    List<ReminderOption> reminderOptions = new ArrayList<>();
    private String cancelAppointmentOptionalText;
    /**
     * Unlike most flags here, this one defaults to true.
     */
    private boolean viewAllAppointmentsEnabled = true;
    /**
     * Also defaults to true; it is read through isshowWelcomeScreens and written through
     * setshowWelcomeScreens.
     */
    private boolean showWelcomeScreens = true;
    private boolean enableExtensibleGenderSupport = false;
    private List<GenderIdentity> genderIdentities = new ArrayList<>();
    private List<BiologicalSex> biologicalSexes = new ArrayList<>();
    private int autoTransferSuggestMemberAcceptedTextVisibility;
    private MiddleNameHandling middleNameHandling;
    /**
     * Unlike the other lists, this one has no initializer, so getPasswordHints returns null until
     * it is set.
     */
    private ArrayList<PasswordHint> passwordHints;
    private boolean showPhoneNumberOnEnrollment;
    boolean showAddressOnEnrollment = false;
    private boolean enableMobileAccessibilitySupport;
    private boolean checkForIntegrations;
    private boolean hidePatientOptionEmailSummary;
    private boolean efaxEnabled;
    private boolean enableOtherVisitTopic;
    private String ivrOriginNumber;
    /**
     * The field shares its name with its getter; the setter is setIsMultiCountry.
     */
    private boolean isMultiCountry;

    public String getAppName() {
        return appName;
    }

    public Integer getAttachmentMaxSize() {
        return attachmentMaxSize;
    }

    public int getAutoTransferSuggestMemberAcceptedTextVisibility() {
        return autoTransferSuggestMemberAcceptedTextVisibility;
    }

    public List<BiologicalSex> getBiologicalSexes() {
        return biologicalSexes;
    }

    public String getCancelAppointmentOptionalText() {
        return cancelAppointmentOptionalText;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * Scans the countries in order and returns the first one whose code equals countryCode, or
     * null if none does. It calls equals on each country's own code, so an entry with a null code
     * throws, while a null argument simply matches nothing. Example: with countries [US, CA], "CA"
     * returns the second entry and "MX" returns null.
     */
    public Country getCountry(String countryCode){

        for (Country country : this.countries){
            if (country.getCode().equals(countryCode)){
                return country;
            }
        }

        return null;
    }

    public String getCsrPhoneNumber() {
        return csrPhoneNumber;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public boolean getEnableOtherVisitTopic() {
        return enableOtherVisitTopic;
    }

    public String getExternalBaseUrl() {
        return externalBaseUrl;
    }

    public Integer getFileUploadMaxSize() {
        return fileUploadMaxSize;
    }

    public List<GenderIdentity> getGenderIdentities() {
        return genderIdentities;
    }

    public int getGovernmentIdLength() {
        return governmentIdLength;
    }

    /**
     * Returns the first plan whose identity's persistent id equals planId, or null when no plan
     * matches. A plan with a null identity or persistent id throws when it is reached.
     */
    public HealthPlan getHealthPlanById(String planId){
        for (HealthPlan healthPlan: healthPlans) {
            if (healthPlan.getId().getPersistentId().equals(planId))
                return healthPlan;
        }
        return null;
    }

    public List<HealthPlan> getHealthPlans() {
        return healthPlans;
    }

    public String getIvrOriginNumber() {
        return ivrOriginNumber;
    }

    /**
     * Builds a new list holding only the states that report isLegalAddress, taken from the first
     * country whose code matches. TextUtils.equals is null-safe, so a null countryCode matches a
     * country whose code is null. Example: US with states A (legal address) and B (not) gives [A].
     * When no country matches, the result is an empty list, not null.
     */
    public List<State> getLegalAddressStates(String countryCode){
        List<State> legalLiveStates = new ArrayList<>();

        for (Country country: countries) {
            if (TextUtils.equals(country.getCode(), countryCode)) {
                List<State> latest = country.getStates();

                for (State state : latest) {
                    if (state.isLegalAddress()) {
                        legalLiveStates.add(state);
                    }
                }
                // Stops after the first matching country, so later countries with the same code
                // are ignored.
                break;
            }
        }

        return legalLiveStates;
    }

    /**
     * Works like getLegalAddressStates, but keeps the states that report isLegalResidence and
     * skips non-matching countries with continue. Returns an empty list when no country matches.
     */
    public List<State> getLegalResidences(String countryCode) {
		List<State> legalResidenceStates = new ArrayList<>();

        for (Country country : countries) {
            if (!TextUtils.equals(country.getCode(), countryCode))
                continue;

            List<State> stateList = country.getStates();

            for (State state : stateList) {
                if (state.isLegalResidence()) {
                    legalResidenceStates.add(state);
                }
            }

            // Reached only for the first country whose code matches, which ends the search there.
            break;
        }

        return  legalResidenceStates;
    }

    public int getMaxVideoInvites() {
        return maxVideoInvites;
    }

    public MiddleNameHandling getMiddleNameHandling() {
        return middleNameHandling;
    }

    public ArrayList<PasswordHint> getPasswordHints() {
        return passwordHints;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    public List<Relationship> getPrimarySubRelationships() {
        return primarySubRelationships;
    }

    public List<String> getProtectedFields() {
        return protectedFields;
    }

    public List<Specialty> getProviderTypes() {
        return providerTypes;
    }

    public int getProvidersListTimeout() {
        return providersListTimeout;
    }

    public List<ReminderOption> getReminderOptions() {
        return reminderOptions;
    }

    public String getSelfPayText() {
        return selfPayText;
    }

    public List<Language> getSpokenLanguages() {
        return spokenLanguages;
    }

    /**
     * Returns null at once if either code is null. Otherwise it looks in every country whose code
     * equals countryCode for a state whose code equals stateCode.
     */
    public State getState(String countryCode, String stateCode){

        State state = null;

        if (countryCode != null && stateCode != null) {

            for (Country country : countries) {
                if (country.getCode().equals(countryCode)) {
                    // The inner break stops only this country's scan; the outer loop goes on, so
                    // if two countries share a code, a match in the later one replaces the earlier
                    // result.
                    for (State stateInCountry : country.getStates()) {
                        if (stateInCountry.getCode().equals(stateCode)) {
                            state = stateInCountry;
                            break;
                        }
                    }
                }
            }
        }
        return state;
    }

    /**
     * Returns the state list of the first country whose code matches, compared with the null-safe
     * TextUtils.equals. It returns null rather than an empty list when no country matches, so
     * callers must check the result.
     */
    public List<State> getStates(String countryCode) {

        for (Country country: countries){
            if (TextUtils.equals(country.getCode(),countryCode))
                return country.getStates();
        }

        return null;
    }

    public String getSupportedAndroidVersions() {
        return supportedAndroidVersions;
    }

    public String getSupportedIOSVersions() {
        return supportedIOSVersions;
    }

    public String getVersion() {
        return version;
    }

    public String getWaitingRoomVideoUrl() {
        return waitingRoomVideoUrl;
    }

    public boolean isAllowLimitedBandwidthVideo() {
        return allowLimitedBandwidthVideo;
    }

    public boolean isAllowsDTCAccess() {
        return allowsDTCAccess;
    }

    public boolean isAppointmentReadinessEnabled() {
        return appointmentReadinessEnabled;
    }

    public boolean isCheckForIntegrations() {
        return checkForIntegrations;
    }

    public boolean isEfaxEnabled() {
        return efaxEnabled;
    }

    public boolean isElectronicRxEnabled() {
		return electronicRxEnabled;
	}

    public boolean isEnableExtensibleGenderSupport() {
        return enableExtensibleGenderSupport;
    }

    public boolean isEnableMobileAccessibilitySupport() {
        return enableMobileAccessibilitySupport;
    }

    /**
     * Reads the enableDependentSharing field under a different name;
     * setEnableMultiParentDependents writes the same field.
     */
    public boolean isEnableMultiParentDependents() {
		return enableDependentSharing;
	}

    /**
     * @return <code>true</code> if the user can invite one or more participants to a video visit.
     */
    public boolean isEnableMultipleVideoParticipants() {
        return enableMultipleVideoParticipants;
    }

    public boolean isEnableSpeedPass() {
        return enableSpeedPass;
    }

    public boolean isEngagementRatingsOptional() {
		return engagementRatingsOptional;
	}

    public boolean isHidePatientOptionEmailSummary() {
        return hidePatientOptionEmailSummary;
    }

    public boolean isMultiCountry() {
        return isMultiCountry;
    }

    public boolean isOpenConsumerAccess() {
        return openConsumerAccess;
    }

    public boolean isRequireGovernmentIdOnEnrollment() {
        return requireGovernmentIdOnEnrollment;
    }

    public boolean isShowAddressOnEnrollment() {
        return showAddressOnEnrollment;
    }

    public boolean isShowEmployerCode() {
        return showEmployerCode;
    }

    public boolean isShowGovernmentId() {
        return showGovernmentId;
    }

    public boolean isShowHealthPlanInfo() {
        return showHealthPlanInfo;
    }

    public boolean isShowPhoneNumberOnEnrollment() {
        return showPhoneNumberOnEnrollment;
    }

    public boolean isShowProviderRatings() {
        return showProviderRatings;
    }

    /**
     * Returns true as soon as one relationship's warehouse value equals code, and false when none
     * does or the list is empty. A relationship with a null warehouse value throws when it is
     * reached.
     */
    public boolean isValidRelationshipCode(Integer code){
        for (Relationship relationship: primarySubRelationships) {
            if (relationship.getWarehouseValue().equals(code))
                return true;
        }
        return false;
    }

    public boolean isViewAllAppointmentsEnabled() {
        return viewAllAppointmentsEnabled;
    }

    public boolean isshowWelcomeScreens() {
        return showWelcomeScreens;
    }

    public void setAllowLimitedBandwidthVideo(boolean allowLimitedBandwidthVideo) {
        this.allowLimitedBandwidthVideo = allowLimitedBandwidthVideo;
    }

    public void setAllowsDTCAccess(boolean allowsDTCAccess) {
        this.allowsDTCAccess = allowsDTCAccess;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppointmentReadinessEnabled(boolean appointmentReadinessEnabled) {
        this.appointmentReadinessEnabled = appointmentReadinessEnabled;
    }

    public void setAttachmentMaxSize(Integer attachmentMaxSize) {
        this.attachmentMaxSize = attachmentMaxSize;
    }

    public void setAutoTransferSuggestMemberAcceptedTextVisibility(int autoTransferSuggestMemberAcceptedTextVisibility) {
        this.autoTransferSuggestMemberAcceptedTextVisibility = autoTransferSuggestMemberAcceptedTextVisibility;
    }

    public void setBiologicalSexes(List<BiologicalSex> biologicalSexes) {
        this.biologicalSexes = biologicalSexes;
    }

    public void setCancelAppointmentOptionalText(String cancelAppointmentOptionalText) {
        this.cancelAppointmentOptionalText = cancelAppointmentOptionalText;
    }

    public void setCheckForIntegrations(boolean checkForIntegrations) {
        this.checkForIntegrations = checkForIntegrations;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public void setCsrPhoneNumber(String csrPhoneNumber) {
        this.csrPhoneNumber = csrPhoneNumber;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setElectronicRxEnabled(boolean electronicRxEnabled) {
		this.electronicRxEnabled = electronicRxEnabled;
	}

    public void setEnableExtensibleGenderSupport(boolean enableExtensibleGenderSupport) {
        this.enableExtensibleGenderSupport = enableExtensibleGenderSupport;
    }

    public void setEnableMultiParentDependents(boolean enableMultiParentDependents) {
		this.enableDependentSharing = enableMultiParentDependents;
	}

    public void setEnableMultipleVideoParticipants(boolean enableMultipleVideoParticipants) {
        this.enableMultipleVideoParticipants = enableMultipleVideoParticipants;
    }

    public void setEnableOtherVisitTopic(boolean enableOtherVisitTopic) {
        this.enableOtherVisitTopic = enableOtherVisitTopic;
    }

    public void setEnableSpeedPass(boolean enableSpeedPass){
        this.enableSpeedPass = enableSpeedPass;
    }

    public void setEngagementRatingsOptional(boolean engagementRatingsOptional) {
		this.engagementRatingsOptional = engagementRatingsOptional;
	}

    public void setFileUploadMaxSize(Integer fileUploadMaxSize) {
        this.fileUploadMaxSize = fileUploadMaxSize;
    }

    public void setGenderIdentities(List<GenderIdentity> genderIdentities) {
        this.genderIdentities = genderIdentities;
    }

    public void setGovernmentIdLength(int governmentIdLength) {
        this.governmentIdLength = governmentIdLength;
    }

    public void setHealthPlans(List<HealthPlan> healthPlans) {
        this.healthPlans = healthPlans;
    }

    /**
     * Writes the isMultiCountry field that isMultiCountry() returns.
     */
    public void setIsMultiCountry(boolean multiCountry) {
        isMultiCountry = multiCountry;
    }

    public void setMaxVideoInvites(int maxVideoInvites) {
        this.maxVideoInvites = maxVideoInvites;
    }

    public void setMiddleNameHandling(MiddleNameHandling middleNameHandling) {
        this.middleNameHandling = middleNameHandling;
    }

    public void setOpenConsumerAccess(boolean openConsumerAccess) {
        this.openConsumerAccess = openConsumerAccess;
    }

    public void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
    }

    public void setPrimarySubRelationships(List<Relationship> primarySubRelationships) {
        this.primarySubRelationships = primarySubRelationships;
    }

    public void setProtectedFields() {
    }

    /**
     * Replaces the list as given, so passing null makes getProtectedFields return null.
     */
    public void setProtectedFields(List<String> protectedFields) {
        this.protectedFields = protectedFields;
    }

    public void setProviderTypes(List<Specialty> providerTypes) {
        this.providerTypes = providerTypes;
    }

    public void setProvidersListTimeout(int providersListTimeout) {
        this.providersListTimeout = providersListTimeout;
    }

    /**
     * Replaces the default empty list as given, so passing null makes getReminderOptions return
     * null.
     */
    public void setReminderOptions(List<ReminderOption> reminderOptions) {
        this.reminderOptions = reminderOptions;
    }

    public void setRequireGovernmentIdOnEnrollment(boolean requireGovernmentIdOnEnrollment) {
        this.requireGovernmentIdOnEnrollment = requireGovernmentIdOnEnrollment;
    }

    public void setSelfPayText(String selfPayText) {
        this.selfPayText = selfPayText;
    }

    public void setShowAddressOnEnrollment(boolean showAddressOnEnrollment) {
        this.showAddressOnEnrollment = showAddressOnEnrollment;
    }

    public void setShowEmployerCode(boolean showEmployerCode) {
        this.showEmployerCode = showEmployerCode;
    }

    public void setShowGovernmentId(boolean showGovernmentId) {
        this.showGovernmentId = showGovernmentId;
    }

    public void setShowHealthPlanInfo(boolean showHealthPlanInfo) {
        this.showHealthPlanInfo = showHealthPlanInfo;
    }

    public void setShowPhoneNumberOnEnrollment(boolean showPhoneNumberOnEnrollment) {
        this.showPhoneNumberOnEnrollment = showPhoneNumberOnEnrollment;
    }

    public void setShowProviderRatings(boolean showProviderRatings) {
        this.showProviderRatings = showProviderRatings;
    }

    public void setSpokenLanguages(List<Language> spokenLanguages) {
        this.spokenLanguages = spokenLanguages;
    }

    public void setSupportedAndroidVersions(String supportedAndroidVersions) {
        this.supportedAndroidVersions = supportedAndroidVersions;
    }

    public void setSupportedIOSVersions(String supportedIOSVersions) {
        this.supportedIOSVersions = supportedIOSVersions;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setViewAllAppointmentsEnabled(boolean viewAllAppointmentsEnabled) {
		this.viewAllAppointmentsEnabled = viewAllAppointmentsEnabled;
	}

    public void setWaitingRoomVideoUrl(String waitingRoomVideoUrl) {
        this.waitingRoomVideoUrl = waitingRoomVideoUrl;
    }

    public void setshowWelcomeScreens(boolean showWelcomeScreens) {
		this.showWelcomeScreens = showWelcomeScreens;
	}

    /**
     * Same as getStates("US"), so it returns null when no country has the code "US".
     */
    @Deprecated
    public List<State> getStates(){ return getStates("US");}

    /**
     * Delegates to getState with country code "US"; a null stateCode returns null.
     */
    @Deprecated
    public State getState(String stateCode){ return getState("US", stateCode);}

    /**
     * Delegates with "US" and returns only that country's legal-residence states.
     */
    @Deprecated
    public List<State> getLegalResidences(){ return getLegalResidences("US");}

    @Override
    public int describeContents() {
        return 0;
    }

}
