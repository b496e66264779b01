/*
 * Holds a shipping address as five Strings fixed at construction. No setter exists, so changing
 * the address means building a new container.
 */
package com.taldavo.android.member.entities.pharmacies;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * The address a mail order pharmacy ships to.
 */
public class ShippingContainer extends AbsParcelableEntity {

    public static final AbsParcelableCreator<ShippingContainer> CREATOR = new AbsParcelableCreator<>(ShippingContainer.class);

    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;

    /**
     * The only constructor, so no instance can be made without passing all five values, though any
     * of them may be null. state is a String code, not a State object.
     */
    public ShippingContainer(String address1, String address2, String city, String state, String zip) {
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.zip = zip;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    /**
     * @return the code of the state
     */
    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
