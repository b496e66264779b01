/*
 * Declares a postal address as getter and setter pairs, filled in field by field; state and
 * country are entities, not strings.
 */
package com.taldavo.sdk.entity;

/**
 * A postal address.
 */
public interface Address extends SDKEntity {

    String getAddress1();

    void setAddress1(String address1);

    String getAddress2();

    void setAddress2(String address2);

    String getCity();

    void setCity(String city);

    State getState();

    void setState(State state);

    Country getCountry();

    void setCountry(Country country);

    String getZipCode();

    void setZipCode(String zipCode);
}
