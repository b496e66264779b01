package com.taldavo.sdk.entity.billing;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A type of credit card the server accepts.
 */
public interface CreditCardType extends SDKEntity {

    /**
     * @return the pattern the card numbers of the type match
     */
    String getRegex();

    /**
     * The number of digits in the security code for cards of this type.
     */
    int getSecurityCodeLength();
}
