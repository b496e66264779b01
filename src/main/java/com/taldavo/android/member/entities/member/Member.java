/*
 * Holds the member's account as plain fields: name, birth date, gender, contact details, a mailing
 * address, a separate legal-residence state and country, an optional alternate address and account
 * flags. Each getter and setter reads or writes one field, so nothing is validated or kept in
 * step; for example, setting address1 leaves formattedAddress as it was. The copy constructor
 * gives a second object whose fields can be replaced without touching the first, though both still
 * refer to the same State, Country, Subscription and GenderIdentity objects.
 */
package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsIdEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.states.State;

/**
 * Represents the member's account record (also the base of a {@link Dependent}).
 *
 */
@SuppressWarnings({"PMD.BooleanGetMethodName", "PMD.BeanMembersShouldSerialize"})
public class Member extends AbsIdEntity {

    // Android's Parcelable mechanism looks up this public static field named CREATOR to rebuild a
    // Member read from a Parcel.
    public static final AbsParcelableEntity.AbsParcelableCreator<Member> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(Member.class);

    private String firstName;
    private String middleName;
    private String middleInitial;
    private String lastName;
    // The birth date is kept as a String, and nothing here parses or checks its format.
    private String dob;
    private String gender;
    private GenderIdentity genderIdentity;
    private String governmentId;
    private String email;
    private String username;
    private String phoneNumber;
    private String address1;
    private String address2;
    private String city;
    private String zipCode;
    private State addressState;
    private Country addressCountry;
    private String formattedAddress;
    // state and country hold the legal residence, apart from addressState and addressCountry,
    // which belong to the mailing address. The two pairs are set by different setters, and neither
    // is ever copied into the other here.
    private State state;
    private Country country;
    private boolean useAlternateAddress;
    private String alternateAddress1;
    private String alternateAddress2;
    private String alternateCity;
    private String alternateZipCode;
    private State alternateAddressState;
    // Protected, unlike the other fields, so subclasses can set the subscription directly as well
    // as through setSubscription.
    protected Subscription subscription;
    private String membershipLevel;
    private String customConsumerHomepageURL;
    // Boxed, so besides true and false it can hold null, which it does until it is set.
    private Boolean accessibilityModeEnabled;
    private boolean appointmentReminderTextsEnabled;
    // isHP, passwordExpired and showDependentsSection, like membershipLevel and timeZoneID, have
    // no setter. Only the copy constructor or a direct field write changes them, so a Member made
    // by new Member() keeps them false or null.
    private boolean isHP;
    private boolean passwordExpired;
    private boolean showDependentsSection;
    private String timeZoneID;

    // Leaves every field at its default: null for object fields and the Boolean, false for the
    // boolean flags.
    public Member() {
        super();
    }

    /**
     * Copy a member's record.
     *
     * @param member the member to copy
     */
    public Member(Member member) {
        // A null argument throws NullPointerException at member.getId() before any field is
        // copied. The id sits in the superclass, so it comes across through setId, while every
        // field of this class is assigned directly; a field added to Member must also be added
        // here, or the copy will hold its default.
        super();
        setId(member.getId());
        this.firstName = member.firstName;
        this.middleName = member.middleName;
        this.middleInitial = member.middleInitial;
        this.lastName = member.lastName;
        this.dob = member.dob;
        this.gender = member.gender;
        // References, not clones: the copy and the original share the same GenderIdentity, State,
        // Country and Subscription objects, so a change made inside one of those objects shows in
        // both.
        this.genderIdentity = member.genderIdentity;
        this.governmentId = member.governmentId;
        this.email = member.email;
        this.username = member.username;
        this.phoneNumber = member.phoneNumber;
        this.address1 = member.address1;
        this.address2 = member.address2;
        this.city = member.city;
        this.zipCode = member.zipCode;
        this.addressState = member.addressState;
        this.addressCountry = member.addressCountry;
        // Copied as stored, not rebuilt from the address parts above.
        this.formattedAddress = member.formattedAddress;
        this.state = member.state;
        this.country = member.country;
        this.useAlternateAddress = member.useAlternateAddress;
        this.alternateAddress1 = member.alternateAddress1;
        this.alternateAddress2 = member.alternateAddress2;
        this.alternateCity = member.alternateCity;
        this.alternateZipCode = member.alternateZipCode;
        this.alternateAddressState = member.alternateAddressState;
        this.subscription = member.subscription;
        this.membershipLevel = member.membershipLevel;
        this.customConsumerHomepageURL = member.customConsumerHomepageURL;
        this.accessibilityModeEnabled = member.accessibilityModeEnabled;
        this.appointmentReminderTextsEnabled = member.appointmentReminderTextsEnabled;
        this.isHP = member.isHP;
        this.passwordExpired = member.passwordExpired;
        this.showDependentsSection = member.showDependentsSection;
        this.timeZoneID = member.timeZoneID;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public Country getAddressCountry() {
        return addressCountry;
    }

    public State getAddressState() {
        return addressState;
    }

    public String getAlternateAddress1() {
        return alternateAddress1;
    }

    public String getAlternateAddress2() {
        return alternateAddress2;
    }

    public State getAlternateAddressState() {
        return alternateAddressState;
    }

    public String getAlternateCity() {
        return alternateCity;
    }

    public String getAlternateZipCode() {
        return alternateZipCode;
    }

    public String getCity() {
        return city;
    }

    /**
     * @return the country of the member's legal residence
     */
    public Country getCountry() {
        return country;
    }

    public String getCustomConsumerHomepageURL() {
        return customConsumerHomepageURL;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    // Returns the stored text. It is not composed from address1, city and the other parts, so it
    // can differ from them after one of their setters runs.
    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getGender() {
        return gender;
    }

    public GenderIdentity getGenderIdentity() {
        return genderIdentity;
    }

    public String getGovernmentId() {
        return governmentId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMembershipLevel() {
        return membershipLevel;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @return the state of the member's legal residence
     */
    public State getState() {
        return state;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    /**
     * @return the id of the time zone the member chose, or null
     */
    public String getTimeZoneID() {
        return timeZoneID;
    }

    public String getUsername() {
        return username;
    }

    public String getZipCode() {
        return zipCode;
    }

    // Returns the Boolean as stored, which is null when it was never set; unboxing that null, as
    // in if (member.isAccessibilityModeEnabled()), throws NullPointerException, while
    // Boolean.TRUE.equals(...) treats null as off.
    public Boolean isAccessibilityModeEnabled() {
        return accessibilityModeEnabled;
    }

    public boolean isAppointmentReminderTextsEnabled() {
        return appointmentReminderTextsEnabled;
    }

    /**
     * @return true if the member's account belongs to a health plan
     */
    public boolean isHP() {
        return isHP;
    }

    public boolean isPasswordExpired() {
        return passwordExpired;
    }

    public boolean isShowDependentsSection() {
        return showDependentsSection;
    }

    public void setAccessibilityModeEnabled(Boolean accessibilityModeEnabled) {
        this.accessibilityModeEnabled = accessibilityModeEnabled;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddressCountry(Country addressCountry) {
        this.addressCountry = addressCountry;
    }

    // Sets only the mailing-address state; the legal-residence state set by setState stays as it
    // was.
    public void setAddressState(State addressState) {
        this.addressState = addressState;
    }

    public void setAlternateAddress1(String alternateAddress1) {
        this.alternateAddress1 = alternateAddress1;
    }

    public void setAlternateAddress2(String alternateAddress2) {
        this.alternateAddress2 = alternateAddress2;
    }

    public void setAlternateAddressState(State alternateAddressState) {
        this.alternateAddressState = alternateAddressState;
    }

    public void setAlternateCity(String alternateCity) {
        this.alternateCity = alternateCity;
    }

    public void setAlternateZipCode(String alternateZipCode) {
        this.alternateZipCode = alternateZipCode;
    }

    public void setAppointmentReminderTextsEnabled(boolean appointmentReminderTextsEnabled) {
        this.appointmentReminderTextsEnabled = appointmentReminderTextsEnabled;
    }

    public void setCity(String city) {
        this.city = city;
    }

    // Changes only the legal-residence country; the mailing-address country set by
    // setAddressCountry stays as it was.
    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCustomConsumerHomepageURL(String customConsumerHomepageURL) {
        this.customConsumerHomepageURL = customConsumerHomepageURL;
    }

    // Stores the text unchecked, so any format is accepted, including null or an empty string.
    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    // Stores the text as given. A caller that changes the address parts must set this too if the
    // two are to stay in step.
    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderIdentity(GenderIdentity genderIdentity) {
        this.genderIdentity = genderIdentity;
    }

    public void setGovernmentId(String governmentId) {
        this.governmentId = governmentId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setState(State state) {
        this.state = state;
    }

    // Stores the reference passed in, not a copy, so later changes made inside that Subscription
    // show through getSubscription.
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    // Sets only the flag that useAlternateAddress() reads back; the alternate address fields are
    // left unchanged.
    public void setUseAlternateAddress(boolean useAlternateAddress) {
        this.useAlternateAddress = useAlternateAddress;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * @return true if deliveries go to the alternate (shipping) address
     */
    public boolean useAlternateAddress() {
        // Returns the flag alone; when it is true, the alternate fields can still be null if their
        // setters were never called.
        return useAlternateAddress;
    }
}
