/*
 * Carries the state gathered while an engagement is being built as plain fields behind getters and
 * setters: the dependent, medical history lists, feedback, pharmacy, vitals, triage intake,
 * topics, the disclaimer and many flags. It crosses Android component boundaries by turning itself
 * into one JSON string with Gson in writeToParcel. CREATOR then rebuilds a fresh instance from
 * that string. Gson works by reflection on fields, so the field names are the JSON keys, and the
 * nested entities are written by Gson rather than by their own parcel code. The two clear methods
 * null out legal and disclaimer text in place on the held objects.
 */
package com.taldavo.android.member.entities.engagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Admittance;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.provider.info.LegalEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Engagement Builder Stage Resource.
 */
public class EngagementBuilderResource implements Parcelable {

    /**
     * Rebuilds instances written by writeToParcel, with default Gson settings on both sides. Gson
     * skips static fields, so this creator itself never appears in the JSON.
     */
    public static final Creator<EngagementBuilderResource> CREATOR = new Creator<EngagementBuilderResource>() {
        @Override
        public EngagementBuilderResource createFromParcel(final Parcel in) {
            // Reads exactly one string, matching the single writeString in writeToParcel. Keys
            // missing from the JSON leave their fields at Java defaults, so absent booleans come
            // back false and absent objects and lists come back null.
            return new Gson().fromJson(in.readString(), EngagementBuilderResource.class);
        }

        @Override
        public EngagementBuilderResource[] newArray(final int size) {
            // Only allocates the array; every slot stays null until the framework fills it.
            return new EngagementBuilderResource[size];
        }
    };

    /**
     * Kept beside the dependent object below, but no code here keeps the two in step, so either
     * may be set while the other is null.
     */
    private String dependentId;

    private Dependent dependent;

    /**
     * Held apart from allergiesEnabled, and conditions and medications are held apart from their
     * flags in the same way. A list and its flag are never checked against each other.
     */
    private List<MedicalHistoryItem> allergies;

    private boolean allergiesEnabled;

    private List<MedicalHistoryItem> conditions;

    private boolean conditionsEnabled;

    private String feedbackAnswer;

    private String feedbackQuestion;

    /**
     * Stored and returned as the same array reference, so changes made through the getter's result
     * show up here and in the next parcel.
     */
    private String[] feedbackResponses;

    private boolean feedbackShown;

    private String firstName;

    private Date dob;

    private String gender;

    private ArrayList<String> inviteEmails;

    private String lastName;

    private LegalEntity legalEntity;

    private List<Medication> medications;

    private boolean medicationsEnabled;

    private String otherTopic;

    private Practice practice;

    private Pharmacy pharmacy;

    /**
     * Read through hasEndDatedPharmacy() rather than an is-prefixed getter, but the JSON key is
     * still this field name.
     */
    private boolean hasEndDatedPharmacy;

    private String phoneNumber;

    private String pin;

    /**
     * Nothing ties vitals to vitalsEnabled. A non-null Vitals is written even when the flag is
     * false, and the flag may be true with no Vitals held.
     */
    private Vitals vitals;

    private boolean vitalsEnabled;

    private boolean shareHealthSummary;

    private boolean emailSummary;

    private Disclaimer privacyDisclaimer;

    private boolean privacyDisclaimerChecked;

    private String providerSearchType;

    private boolean homeDeliveryEnabled;

    private boolean acceptInsuranceEnabled;

    private boolean providerCanPrescribe;

    private OnDemandSpecialty onDemandSpecialty;

    private Admittance admittance;

    private Intake triageIntake;

    /**
     * Kept apart from triageIntake; nothing here checks that these answers line up with the
     * intake's questions.
     */
    private ArrayList<String> triageAnswers;

    private List<Topic> topics;

    private boolean topicEndSet;

    /**
     * The is prefix is part of the field name, so the JSON key keeps it while the accessors drop
     * it. Renaming the field changes the key it is written under.
     */
    private boolean isOtherProvidersAvailable;

    private boolean isFirstAvailableFlow;

    private Identity transferFromEngagementIdentity;

    /**
     * Exposed through getDeviceIntegrationIdsForSharedExams and its setter, but serialized under
     * this field's own name.
     */
    private List<String> deviceIntegrationEncryptedIds;

    private boolean speedPassOffered;

    private boolean confirmRelationship;

    private boolean hasHealthHistory;

    /**
     * Zero because the parcel carries only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Drops only content and title from the held LegalEntity and keeps the reference, so anyone
     * else holding it through getLegalEntity sees the blanks. It does nothing when no legal entity
     * is set. Default Gson omits null fields, so a later writeToParcel leaves these two keys out.
     */
    public void clearLegalEntityText() {
        if (this.legalEntity != null) {
            this.legalEntity.setContent(null);
            this.legalEntity.setTitle(null);
        }
    }

    /**
     * Applies the same in-place clearing to the privacy disclaimer; nothing happens when none is
     * set.
     */
    public void clearPrivacyDisclaimer() {
        if (this.privacyDisclaimer != null) {
            this.privacyDisclaimer.setContent(null);
            this.privacyDisclaimer.setTitle(null);
            // Whatever type the disclaimer held before, it is reset to privacy rather than
            // cleared, so it still carries a type after its text is gone.
            this.privacyDisclaimer.setType("privacy");
        }
    }

    /**
     * Getters here return the stored objects and collections themselves, not copies, so a caller
     * that changes a returned list changes this resource.
     */
    public Admittance getAdmittance() {
        return admittance;
    }

    public List<MedicalHistoryItem> getAllergies() {
        return allergies;
    }

    public List<MedicalHistoryItem> getConditions() {
        return conditions;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public String getDependentId() {
        return dependentId;
    }

    public List<String> getDeviceIntegrationIdsForSharedExams() {
        return deviceIntegrationEncryptedIds;
    }

    public Date getDob() {
        return dob;
    }

    public String getFeedbackAnswer() {
        return feedbackAnswer;
    }

    public String getFeedbackQuestion() {
        return feedbackQuestion;
    }

    public String[] getFeedbackResponses() {
        return feedbackResponses;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public ArrayList<String> getInviteEmails() {
        return inviteEmails;
    }

    public String getLastName() {
        return lastName;
    }

    public LegalEntity getLegalEntity() {
        return legalEntity;
    }

    public List<Medication> getMedications() {
        return medications;
    }

    public OnDemandSpecialty getOnDemandSpecialty() {
        return onDemandSpecialty;
    }

    public String getOtherTopic() {
        return otherTopic;
    }

    public Pharmacy getPharmacy() {
        return pharmacy;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPin() {
        return pin;
    }

    public Practice getPractice() {
        return practice;
    }

    public Disclaimer getPrivacyDisclaimer() {
        return privacyDisclaimer;
    }

    public String getProviderSearchType() {
        return providerSearchType;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public Identity getTransferFromEngagementIdentity() {
        return transferFromEngagementIdentity;
    }

    public ArrayList<String> getTriageAnswers() {
        return triageAnswers;
    }

    public Intake getTriageIntake() {
        return triageIntake;
    }

    public Vitals getVitals() {
        return vitals;
    }

    public boolean hasEndDatedPharmacy() {
        return hasEndDatedPharmacy;
    }

    public boolean isAcceptInsuranceEnabled() {
        return acceptInsuranceEnabled;
    }

    public boolean isAllergiesEnabled() {
        return allergiesEnabled;
    }

    public boolean isConditionsEnabled() {
        return conditionsEnabled;
    }

    public boolean isConfirmRelationship() {
        return confirmRelationship;
    }

    public boolean isEmailSummary() {
        return emailSummary;
    }

    public boolean isFeedbackShown() {
        return feedbackShown;
    }

    public boolean isFirstAvailableFlow() {
        return isFirstAvailableFlow;
    }

    public boolean isHasHealthHistory() {
        return hasHealthHistory;
    }

    public boolean isHomeDeliveryEnabled() {
        return homeDeliveryEnabled;
    }

    public boolean isMedicationsEnabled() {
        return medicationsEnabled;
    }

    public boolean isOtherProvidersAvailable() {
        return isOtherProvidersAvailable;
    }

    public boolean isPrivacyDisclaimerChecked() {
        return privacyDisclaimerChecked;
    }

    public boolean isProviderCanPrescribe() {
        return providerCanPrescribe;
    }

    public boolean isShareHealthSummary() {
        return shareHealthSummary;
    }

    public boolean isSpeedPassOffered() {
        return speedPassOffered;
    }

    public boolean isTopicEndSet() {
        return topicEndSet;
    }

    public boolean isVitalsEnabled() {
        return vitalsEnabled;
    }

    /**
     * Setters store the given value or reference as is, with no copy, check or null guard.
     */
    public void setAcceptInsuranceEnabled(final boolean acceptInsuranceEnabled) {
        this.acceptInsuranceEnabled = acceptInsuranceEnabled;
    }

    public void setAdmittance(final Admittance admittance) {
        this.admittance = admittance;
    }

    public void setAllergies(final List<MedicalHistoryItem> allergies) {
        this.allergies = allergies;
    }

    public void setAllergiesEnabled(final boolean allergiesEnabled) {
        this.allergiesEnabled = allergiesEnabled;
    }

    public void setConditions(final List<MedicalHistoryItem> conditions) {
        this.conditions = conditions;
    }

    public void setConditionsEnabled(final boolean conditionsEnabled) {
        this.conditionsEnabled = conditionsEnabled;
    }

    public void setConfirmRelationship(final boolean confirmRelationship) {
        this.confirmRelationship = confirmRelationship;
    }

    public void setDependent(final Dependent dependent) {
        this.dependent = dependent;
    }

    public void setDependentId(final String dependentId) {
        this.dependentId = dependentId;
    }

    public void setDeviceIntegrationIdsForSharedExams(final List<String> deviceIntegrationEncryptedIds) {
        this.deviceIntegrationEncryptedIds = deviceIntegrationEncryptedIds;
    }

    public void setDob(final Date dob) {
        this.dob = dob;
    }

    public void setEmailSummary(final boolean emailSummary) {
        this.emailSummary = emailSummary;
    }

    public void setFeedbackAnswer(final String feedbackAnswer) {
        this.feedbackAnswer = feedbackAnswer;
    }

    public void setFeedbackQuestion(final String feedbackQuestion) {
        this.feedbackQuestion = feedbackQuestion;
    }

    public void setFeedbackResponses(final String[] feedbackResponses) {
        this.feedbackResponses = feedbackResponses;
    }

    public void setFeedbackShown(final boolean feedbackShown) {
        this.feedbackShown = feedbackShown;
    }

    public void setFirstAvailableFlow(final boolean isFirstAvailableFlow) {
        this.isFirstAvailableFlow = isFirstAvailableFlow;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setHasEndDatedPharmacy(final boolean hasEndDatedPharmacy) {
        this.hasEndDatedPharmacy = hasEndDatedPharmacy;
    }

    public void setHasHealthHistory(final boolean hasHealthHistory) {
        this.hasHealthHistory = hasHealthHistory;
    }

    public void setHomeDeliveryEnabled(final boolean homeDeliveryEnabled) {
        this.homeDeliveryEnabled = homeDeliveryEnabled;
    }

    public void setInviteEmails(final ArrayList<String> inviteEmails) {
        this.inviteEmails = inviteEmails;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setLegalEntity(final LegalEntity legalEntity) {
        this.legalEntity = legalEntity;
    }

    public void setMedications(final List<Medication> medications) {
        this.medications = medications;
    }

    public void setMedicationsEnabled(final boolean medicationsEnabled) {
        this.medicationsEnabled = medicationsEnabled;
    }

    public void setOnDemandSpecialty(final OnDemandSpecialty onDemandSpecialty) {
        this.onDemandSpecialty = onDemandSpecialty;
    }

    public void setOtherProvidersAvailable(final boolean isOtherProvidersAvailable) {
        this.isOtherProvidersAvailable = isOtherProvidersAvailable;
    }

    public void setOtherTopic(final String otherTopic) {
        this.otherTopic = otherTopic;
    }

    public void setPharmacy(final Pharmacy pharmacy) {
        this.pharmacy = pharmacy;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setPractice(final Practice practice) {
        this.practice = practice;
    }

    public void setPrivacyDisclaimer(final Disclaimer privacyDisclaimer) {
        this.privacyDisclaimer = privacyDisclaimer;
    }

    public void setPrivacyDisclaimerChecked(final boolean privacyDisclaimerChecked) {
        this.privacyDisclaimerChecked = privacyDisclaimerChecked;
    }

    public void setProviderCanPrescribe(final boolean providerCanPrescribe) {
        this.providerCanPrescribe = providerCanPrescribe;
    }

    public void setProviderSearchType(final String providerSearchType) {
        this.providerSearchType = providerSearchType;
    }

    public void setShareHealthSummary(final boolean shareHealthSummary) {
        this.shareHealthSummary = shareHealthSummary;
    }

    public void setSpeedPassOffered(final boolean speedPassOffered) {
        this.speedPassOffered = speedPassOffered;
    }

    public void setTopicEndSet(final boolean topicEndSet) {
        this.topicEndSet = topicEndSet;
    }

    public void setTopics(final List<Topic> topics) {
        this.topics = topics;
    }

    public void setTransferFromEngagementIdentity(final Identity transferFromEngagementIdentity) {
        this.transferFromEngagementIdentity = transferFromEngagementIdentity;
    }

    public void setTriageAnswers(final ArrayList<String> triageAnswers) {
        this.triageAnswers = triageAnswers;
    }

    public void setTriageIntake(final Intake triageIntake) {
        this.triageIntake = triageIntake;
    }

    public void setVitals(final Vitals vitals) {
        this.vitals = vitals;
    }

    public void setVitalsEnabled(final boolean vitalsEnabled) {
        this.vitalsEnabled = vitalsEnabled;
    }

    /**
     * The flags value is ignored. The whole object graph, nested lists and entities included, goes
     * into one JSON string that createFromParcel reads back.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
