/*
 * Mutable postal address for a consumer, parsed from JSON with nested state and country objects.
 * Setters change the individual parts, but the server-formatted display string sits in its own
 * field. Parceling goes through the shared creator.
 */
package com.taldavo.android.member.entities.member;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.states.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity representing a consumer's address.
 *
 */
@SuppressWarnings({"PMD.BeanMembersShouldSerialize", "PMD.AtLeastOneConstructor"})
public class ConsumerAddress extends AbsEntity {

    public static final AbsParcelableEntity.AbsParcelableCreator<ConsumerAddress> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(ConsumerAddress.class);

    // The explicit null initializers match Java's defaults; fields missing from the JSON stay
    // null.
    @Expose
    private String address1 = null;
    @Expose
    private String address2 = null;
    @Expose
    private String city = null;
    @Expose
    private State state = null;
    @Expose
    private String zipCode = null;
    @Expose
    private Country country = null;
    // Filled only from the formattedDisplayValue key and has no setter, so it is not recomputed
    // when the setters below change the address parts; after an edit it can disagree with them.
    @Expose @SerializedName("formattedDisplayValue")
    protected String formattedAddress;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public Country getCountry() {
        return country;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public State getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    // Each setter replaces one part and leaves the formatted address as it was.
    public void setAddress1(@NonNull String address1) {
        this.address1 = address1;
    }

    public void setAddress2(@NonNull String address2) {
        this.address2 = address2;
    }

    public void setCity(@NonNull String city) {
        this.city = city;
    }

    public void setCountry(@NonNull Country country) {
        this.country = country;
    }

    public void setState(@NonNull State state) {
        this.state = state;
    }

    public void setZipCode(@NonNull String zipCode) {
        this.zipCode = zipCode;
    }
}
