/*
 * Declares what is entered for a new credit card as getter and setter pairs, from the name and
 * number on the card through expiry and billing address.
 */
package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The credit card and billing address of a new payment method.
 */
public interface CreatePaymentRequest extends SDKEntity {

    String getNameOnCard();

    void setNameOnCard(String nameOnCard);

    String getCreditCardNumber();

    void setCreditCardNumber(String creditCardNumber);

    String getCreditCardSecCode();

    void setCreditCardSecCode(String creditCardSecCode);

    /**
     * Expiry month and year are ints, unlike the string fields around them.
     */
    int getCreditCardMonth();

    void setCreditCardMonth(int creditCardMonth);

    int getCreditCardYear();

    void setCreditCardYear(int creditCardYear);

    String getCreditCardZip();

    void setCreditCardZip(String creditCardZip);

    String getAddress1();

    void setAddress1(String address1);

    String getAddress2();

    void setAddress2(String address2);
}
