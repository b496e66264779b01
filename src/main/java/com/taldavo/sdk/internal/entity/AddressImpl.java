/*
 * Holds a postal address as plain fields that Gson maps to and from the server's JSON keys and
 * that travel in a parcel as that JSON. State and country are kept as their implementation classes
 * so both nest in the same JSON.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link Address}.
 */
public class AddressImpl extends AbsSDKEntity implements Address {

    /**
     * Android finds a Parcelable's creator through this public static field; it rebuilds the
     * address from the JSON string that writeToParcel wrote.
     */
    public static final AbsParcelableEntity.EntityCreator<AddressImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(AddressImpl.class);

    @Expose
    @SerializedName("address1")
    private String address1;

    @Expose
    @SerializedName("address2")
    private String address2;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("state")
    private StateImpl state;

    @Expose
    @SerializedName("country")
    private CountryImpl country;

    @Expose
    @SerializedName("zipCode")
    private String zipCode;

    @Override
    public String getAddress1() {
        return address1;
    }

    @Override
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    @Override
    public String getAddress2() {
        return address2;
    }

    @Override
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public State getState() {
        return state;
    }

    /**
     * The cast throws ClassCastException for any State that is not a StateImpl; null passes and
     * clears the state.
     */
    @Override
    public void setState(State state) {
        this.state = (StateImpl) state;
    }

    @Override
    public Country getCountry() {
        return country;
    }

    /**
     * As with setState, only a CountryImpl or null is accepted.
     */
    @Override
    public void setCountry(Country country) {
        this.country = (CountryImpl) country;
    }

    @Override
    public String getZipCode() {
        return zipCode;
    }

    @Override
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
