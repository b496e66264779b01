/*
 * Checks CreditCardUtil against two card types read from JSON, each with a number pattern and a
 * security code length. A number passes only when a type's pattern matches it and it passes the
 * Luhn check. A security code must be digits, of the length set by the type that matches the
 * number.
 */
package com.taldavo.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.internal.entity.billing.CreditCardTypeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CreditCardUtilTest {

    private final CreditCardUtil cards = new CreditCardUtil(Arrays.<CreditCardType>asList(
            type("{\"type\":\"VISA\",\"regex\":\"^4[0-9]{12}(?:[0-9]{3})?$\",\"securityCodeLength\":3}"),
            type("{\"type\":\"AMEX\",\"regex\":\"^3[47][0-9]{13}$\",\"securityCodeLength\":4}")));

    private static CreditCardTypeImpl type(String json) {
        return new Gson().fromJson(json, CreditCardTypeImpl.class);
    }

    @Test
    public void takesNumbersOfASupportedTypeThatPassTheLuhnCheck() {
        assertTrue(cards.isCreditCardNumberValid("4111111111111111"));
        // A 13-digit number matches because the VISA pattern's trailing three digits are optional.
        assertTrue(cards.isCreditCardNumberValid("4222222222222"));
        assertTrue(cards.isCreditCardNumberValid("378282246310005"));
        // Raising the last digit by 1 moves the Luhn sum off a multiple of 10, though the pattern
        // still matches.
        assertFalse(cards.isCreditCardNumberValid("4111111111111112"));
        // This number passes Luhn but matches no listed type.
        assertFalse(cards.isCreditCardNumberValid("5555555555554444"));
        // Spaces are not stripped, so the grouped form fails the pattern.
        assertFalse(cards.isCreditCardNumberValid("4111 1111 1111 1111"));
        assertFalse(cards.isCreditCardNumberValid(""));
        assertFalse(cards.isCreditCardNumberValid(null));
        assertFalse(new CreditCardUtil(Collections.<CreditCardType>emptyList()).isCreditCardNumberValid("4111111111111111"));
    }

    @Test
    public void asksForTheSecurityCodeLengthOfTheCardsType() {
        assertTrue(cards.isSecurityCodeValid("4111111111111111", "123"));
        assertFalse(cards.isSecurityCodeValid("4111111111111111", "1234"));
        assertTrue(cards.isSecurityCodeValid("378282246310005", "1234"));
        assertFalse(cards.isSecurityCodeValid("378282246310005", "123"));
        assertFalse(cards.isSecurityCodeValid("4111111111111111", "12a"));
        // No type matches a number starting with 9, so no code length applies and the code fails.
        assertFalse(cards.isSecurityCodeValid("9111111111111111", "123"));
        assertFalse(cards.isSecurityCodeValid("4111111111111111", null));
    }
}
