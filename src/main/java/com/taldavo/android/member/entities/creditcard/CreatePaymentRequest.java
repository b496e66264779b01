/*
 * Collects card and billing address details through setters only, one field at a time; nothing
 * here checks the values or derives one from another.
 */
package com.taldavo.android.member.entities.creditcard;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * The details of a credit card to keep on file for the member.
 */
public class CreatePaymentRequest extends AbsParcelableEntity {

    public static final AbsParcelableCreator<CreatePaymentRequest> CREATOR = new AbsParcelableCreator<>(CreatePaymentRequest.class);

    private String nameOnCard;
    /**
     * Card number and security code are kept as strings, which keeps leading zeros and any spacing
     * exactly as the caller passed them.
     */
    private String creditCardNumber;
    private String creditCardSecCode;
    /**
     * Month and year are ints that stay 0 until their setters run; no range is enforced, so 13 or
     * a two-digit year is stored as given.
     */
    private int creditCardMonth;
    private int creditCardYear;
    private String address1;
    private String address2;
    private String city;
    /**
     * State and country are plain strings, not the State and Country entities, so callers convert
     * a selection to a string first.
     */
    private String state;
    private String country;
    private String creditCardZip;

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreditCardMonth(int creditCardMonth) {
        this.creditCardMonth = creditCardMonth;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public void setCreditCardSecCode(String creditCardSecCode) {
        this.creditCardSecCode = creditCardSecCode;
    }

    public void setCreditCardYear(int creditCardYear) {
        this.creditCardYear = creditCardYear;
    }

    public void setCreditCardZip(String creditCardZip) {
        this.creditCardZip = creditCardZip;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setState(String state) {
        this.state = state;
    }
}
