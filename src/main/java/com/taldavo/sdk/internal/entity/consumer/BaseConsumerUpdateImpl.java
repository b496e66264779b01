/*
 * Holds the name, birth date and gender fields shared by consumer and dependent updates. The
 * two-argument constructor copies them from an existing consumer, so fields the caller leaves
 * alone keep the consumer's current values. The no-argument constructor starts every field empty,
 * for subclasses that build a consumer without one behind them. isEditable answers from the
 * editableFields set given at construction.
 */
package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.BaseConsumerUpdate;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Base implementation of {@link BaseConsumerUpdate}. An update of an existing consumer starts from the
 * consumer's current details; only the fields named editable may be changed for a consumer of type HP.
 */
public abstract class BaseConsumerUpdateImpl extends AbsParcelableEntity implements BaseConsumerUpdate {

    private ConsumerImpl consumer;

    /**
     * A null value means no restriction, and isEditable then returns true for every name.
     */
    private Set<String> editableFields;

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
    @SerializedName("dob")
    private SDKLocalDate dob;

    @Expose
    @SerializedName("gender")
    private String gender;

    @Expose
    @SerializedName("genderIdentityKey")
    private String genderIdentityKey;

    protected BaseConsumerUpdateImpl() {
    }

    /**
     * @param consumer       the consumer to update
     * @param editableFields the fields that may be changed for a consumer of type HP
     */
    protected BaseConsumerUpdateImpl(Consumer consumer, @Nullable Set<String> editableFields) {
        // The cast throws ClassCastException for a Consumer that is not a ConsumerImpl, before any
        // field is copied.
        this.consumer = (ConsumerImpl) consumer;
        this.editableFields = editableFields;
        firstName = consumer.getFirstName();
        middleInitial = consumer.getMiddleInitial();
        middleName = consumer.getMiddleName();
        lastName = consumer.getLastName();
        dob = consumer.getDob();
        gender = consumer.getGender();
        // The identity is reduced to its key. A consumer without a gender identity gives a null
        // key rather than a NullPointerException.
        genderIdentityKey = consumer.getGenderIdentity() != null ? consumer.getGenderIdentity().getGenderKey() : null;
    }

    /**
     * @return the consumer this update is for
     */
    public Consumer getConsumer() {
        return consumer;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getMiddleInitial() {
        return middleInitial;
    }

    @Override
    public void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    @Override
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public SDKLocalDate getDob() {
        return dob;
    }

    @Override
    public void setDob(SDKLocalDate dob) {
        this.dob = dob;
    }

    @Override
    public String getGender() {
        return gender;
    }

    @Override
    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String getGenderIdentityKey() {
        return genderIdentityKey;
    }

    @Override
    public void setGenderIdentityKey(String genderIdentityKey) {
        this.genderIdentityKey = genderIdentityKey;
    }

    @Override
    public boolean isEditable(String fieldName) {
        // Any name is editable when no set was given; otherwise only names in the set are. For
        // example, with editableFields {"email"}, isEditable("email") is true and
        // isEditable("firstName") is false. An empty set makes every field uneditable.
        return editableFields == null || editableFields.contains(fieldName);
    }
}
