package com.taldavo.android.member.entities.providers;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.Specialty;
import com.google.gson.Gson;

/**
 * The {@link com.taldavo.android.member.entities.practices.Practice}'s provider details.
 */
public class Provider implements Parcelable {

    /**
     * writeToParcel and CREATOR move every non-transient field through Gson. A field added here is
     * carried automatically, but its type must be one Gson can write and read back.
     */
    private Identity id;
    private Specialty specialty;
    private String availability;
    private String firstName;
    private String lastName;
    private String providerImageURL;
    private String title;
    private String gender;
    private boolean supportsAnonymous;
    private boolean ignoresFormularySetting;
    private boolean canPrescribe;
    private boolean phoneAvailable;
    private boolean supportsMobile;
    private String[] availableAppointmentTimeSlots;
    private int waitingRoomCount;

    /**
     * The Parcelable creator.
     */
    public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {

        @Override
        public Provider createFromParcel(Parcel src) {
            // This reads exactly one string, matching the single writeString in writeToParcel. The
            // two sides must change together.
            Gson gson = new Gson();
            return gson.fromJson(src.readString(), Provider.class);
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, which holds because only a JSON string
        // is written.
        return 0;
    }

    /**
     * Return the provider's full name.
     */
    public String fullName() {
        // Identical to getFullName(). Java string concatenation turns a null name into the text
        // "null", so a missing lastName gives "Ana null".
        return firstName + " " + lastName;
    }

    /**
     * Return the provider's availability.
     */
    public String getAvailability() {
        return availability;
    }

    /**
     * Return the available appointment time slots.
     */
    public String[] getAvailableAppointmentTimeSlots() {
        return availableAppointmentTimeSlots;
    }

    /**
     * Return the provider's first name.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Return the provider's full name.
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    /**
     * Return the provider's gender.
     */
    public String getGender() {
        return gender;
    }

    /**
     * Return the provider's id.
     */
    public Identity getId() {
        return id;
    }

    /**
     * Return the provider's last name.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Return the provider's mobile availability.
     */
    public MobileAvailability getMobileAvailability() {
        // availability is read in one of two forms. A single character is taken as an index into
        // MobileAvailability.values(), and anything longer as a constant name. Null, empty,
        // unknown or out-of-range values all fall back to OFFLINE.
        MobileAvailability ma;
        try {
            if (availability == null) {
                // default to offline
                ma = MobileAvailability.OFFLINE;
            } else if (availability.length() == 1) {
                // A one-character digit cannot be negative, so only the upper bound can fail here.
                // For example, "9" with fewer than ten constants gives OFFLINE, and a letter like
                // "x" throws NumberFormatException.
                int value = Integer.valueOf(availability);
                if ((value < MobileAvailability.values().length) && (value >= 0)) {
                    // This mapping follows the enum's declaration order, so reordering or
                    // inserting MobileAvailability constants changes what a numeric availability
                    // means.
                    ma = MobileAvailability.values()[value];
                } else {
                    ma = MobileAvailability.OFFLINE;
                }
            } else {
                // valueOf is case-sensitive and needs an exact constant name. "12" and "" also
                // land here, throw IllegalArgumentException and become OFFLINE.
                ma = MobileAvailability.valueOf(availability);
            }
        } catch (NumberFormatException e) {
            // default to offline
            ma = MobileAvailability.OFFLINE;
        } catch (IllegalArgumentException e) {
            // default to offline
            ma = MobileAvailability.OFFLINE;
        }
        return ma;
    }

    /**
     * Return the provider's image URL.
     */
    public String getProviderImageURL() {
        return providerImageURL;
    }

    /**
     * Return the provider's specialty.
     */
    public Specialty getSpecialty() {
        return specialty;
    }

    /**
     * Return the provider's title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Return the provider's waiting room count.
     */
    public int getWaitingRoomCount() {
        return waitingRoomCount;
    }

    /**
     * Return the provider can prescribe.
     */
    public boolean isCanPrescribe() {
        return canPrescribe;
    }

    /**
     * Return if the provider ignores the formulary setting.
     */
    public boolean isIgnoresFormularySetting() {
        return ignoresFormularySetting;
    }

    /**
     * Return the provider is phone enabled.
     */
    public boolean isPhoneAvailable() {
        return phoneAvailable;
    }

    /**
     * Return if anonymous visits are supported.
     */
    public boolean isSupportsAnonymous() {
        return supportsAnonymous;
    }

    /**
     * Return if mobile visits are supported.
     */
    public boolean isSupportsMobile() {
        return supportsMobile;
    }

    /**
     * Sets the provider's availability.
     */
    public void setAvailability(String availability) {
        this.availability = availability;
    }

    /**
     * Sets the available appointment time slots.
     */
    public void setAvailableAppointmentTimeSlots(String[] availableAppointmentTimeSlots) {
        this.availableAppointmentTimeSlots = availableAppointmentTimeSlots;
    }

    /**
     * Sets the provider can prescribe.
     */
    public void setCanPrescribe(boolean canPrescribe) {
        this.canPrescribe = canPrescribe;
    }

    /**
     * Sets the provider's first name.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Sets the provider's gender.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Sets the provider's id.
     */
    public void setId(Identity id) {
        this.id = id;
    }

    /**
     * Sets if the provider ignores the formulary setting.
     */
    public void setIgnoresFormularySetting(boolean ignoresFormularySetting) {
        this.ignoresFormularySetting = ignoresFormularySetting;
    }

    /**
     * Sets the provider's last name.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Sets the provider is phone enabled.
     */
    public void setPhoneAvailable(boolean phoneAvailable) {
        this.phoneAvailable = phoneAvailable;
    }

    /**
     * Sets the provider's image URL.
     */
    public void setProviderImageURL(String providerImageURL) {
        this.providerImageURL = providerImageURL;
    }

    /**
     * Sets the provider's specialty.
     */
    public void setSpecialty(Specialty specialty) {
        this.specialty = specialty;
    }

    /**
     * Sets the provider supports anonymous visits.
     */
    public void setSupportsAnonymous(boolean supportsAnonymous) {
        this.supportsAnonymous = supportsAnonymous;
    }

    /**
     * Sets the provider supports mobile visits.
     */
    public void setSupportsMobile(boolean supportsMobile) {
        this.supportsMobile = supportsMobile;
    }

    /**
     * Sets the provider's title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the provider's waiting room count.
     */
    public void setWaitingRoomCount(int waitingRoomCount) {
        this.waitingRoomCount = waitingRoomCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as a single JSON string. A new Gson is built per call, so no
        // Gson settings carry over between calls.
        Gson gson = new Gson();
        dest.writeString(gson.toJson(this));
    }
}
