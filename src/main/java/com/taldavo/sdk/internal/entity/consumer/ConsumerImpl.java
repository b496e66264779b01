/*
 * Holds a consumer's profile as read from server JSON, with the id from AbsIdEntity. The profile
 * covers names, contact details, birth date, gender and gender identity, address, legal residence,
 * consumer type, dependent flag and video account. Most fields have getters only. The two values
 * that change after loading are set through setProxyId, which sets the parent id, and a, which
 * sets the legal residence. BaseConsumerUpdateImpl reads these getters to seed an update.
 */
package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.GenderIdentity;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AddressImpl;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.StateImpl;
import com.taldavo.sdk.internal.entity.vidyo.VidyoInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link Consumer}. A dependent carries the id of the consumer acting for it.
 */
public class ConsumerImpl extends AbsIdEntity implements Consumer {

    public static final AbsParcelableEntity.EntityCreator<ConsumerImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConsumerImpl.class);

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("middleInitial")
    private String middleInitial;

    @Expose
    @SerializedName("middleName")
    private String middleName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("dob")
    private SDKLocalDate dob;

    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * Declared as the concrete class, which Gson needs in order to instantiate it.
     * getGenderIdentity hands it out as the GenderIdentity interface.
     */
    @Expose
    @SerializedName("genderIdentity")
    private GenderIdentityImpl genderIdentity;

    @Expose
    @SerializedName("address")
    private AddressImpl address;

    /**
     * Has no getter here; it is written from JSON or by a.
     */
    @Expose
    @SerializedName("legalResidence")
    private StateImpl legalResidence;

    @Expose
    @SerializedName("consumerType")
    private String consumerType;

    @Expose
    @SerializedName("isDependent")
    private boolean dependent;

    @Expose
    @SerializedName("videoAccount")
    private VidyoInfo videoAccount;

    private Id parentId;

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getMiddleInitial() {
        return middleInitial;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @NonNull
    @Override
    public String getFullName() {
        // Joins first and last name with one space and leaves out the middle name and initial.
        // "Ada" and "Lee" give "Ada Lee". A null part is written as the text "null", so a missing
        // last name gives "Ada null".
        return firstName + " " + lastName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public SDKLocalDate getDob() {
        return dob;
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public GenderIdentity getGenderIdentity() {
        return genderIdentity;
    }

    @Override
    public Address getAddress() {
        return address;
    }

    @Override
    public String getConsumerType() {
        return consumerType;
    }

    @Override
    public boolean isDependent() {
        return dependent;
    }

    /**
     * @return the account of the consumer in the video conference service
     */
    public VidyoInfo getVideoAccount() {
        return videoAccount;
    }

    /**
     * @return the id of the consumer acting for this dependent
     */
    public Id getParentId() {
        return parentId;
    }

    /**
     * Sets the id of the consumer acting for this dependent.
     *
     * @param proxyId the id of the consumer
     */
    public void setProxyId(Id proxyId) {
        // Stores the id under parentId, so getParentId returns exactly what was passed here.
        this.parentId = proxyId;
    }

    /**
     * Sets the consumer's legal residence, after the server accepted it.
     *
     * @param state the state of legal residence
     */
    public void a(StateImpl state) {
        this.legalResidence = state;
    }
}
