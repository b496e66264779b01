/*
 * Read-only view of a consumer record filled from JSON, covering the name parts, a government id,
 * date of birth, gender, contact details and a nested address. Apart from gender, every field is
 * read back by a plain getter. The shared creator rebuilds it from parcels, and the base class
 * handles writing.
 */
package com.taldavo.android.member.entities.member;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity representing a member's consumer record.
 *
 */
@SuppressWarnings({"PMD.BeanMembersShouldSerialize"})
public class Consumer extends AbsEntity {

    public static final AbsParcelableEntity.AbsParcelableCreator<Consumer> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(Consumer.class);

    // These name fields are protected, so subclasses in other packages can read or set them
    // directly.
    @Expose
    protected String firstName;
    @Expose
    protected String middleName;
    @Expose
    protected String middleInitial;
    @Expose
    protected String lastName;
    @Expose
    protected String fullName;
    @Expose
    protected String governmentId;
    // Kept as a raw long; how it maps to a calendar date is left to callers.
    @Expose
    @SerializedName("dob")
    private long dob;
    @Expose
    @SerializedName("genderIdentity")
    private GenderIdentity genderIdentity;
    // The JSON key genderEnum fills a field named gender, so the server key, the field and its
    // getter all carry different names.
    @Expose
    @SerializedName("genderEnum")
    private String gender;
    @Expose
    private String phone;
    @Expose
    private String email;
    @Expose
    private ConsumerAddress address;

    public ConsumerAddress getAddress() {
        return address;
    }

    public long getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    @NonNull
    public String getFirstName() {
        return firstName;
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

    @NonNull
    public String getLastName() {
        return lastName;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getMiddleName() {
        return middleName;
    }

    // Returns the phone field; the getter name differs from the field name.
    public String getPhoneNumber() {
        return phone;
    }
}
