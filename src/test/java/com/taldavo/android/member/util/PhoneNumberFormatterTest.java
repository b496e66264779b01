/*
 * Checks the US formatter's validation, full and partial, the bare digits sent to the server and
 * the strings shown to members.
 */
package com.taldavo.android.member.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Locale;

/** US phone numbers as members type them, as the server keeps them and as the app shows them. */
public class PhoneNumberFormatterTest {

    private final PhoneNumberFormatter formatter = PhoneNumberFormatter.getInstanceForLocale(Locale.US);

    @Test
    public void aNumberHasTenDigitsWithOrWithoutFormattingAndTheCountryCode() {
        assertEquals(Integer.valueOf(10), formatter.countDigitsInFormat());
        // Parentheses, spaces, dashes, dots and a leading +1 are ignored when the digits are
        // counted.
        assertTrue(formatter.isValidPhoneNumber("6175550199", false));
        assertTrue(formatter.isValidPhoneNumber("(617) 555-0199", false));
        assertTrue(formatter.isValidPhoneNumber("+1 617.555.0199", false));
        assertFalse(formatter.isValidPhoneNumber("617555019", false));
        // The letter O in place of a zero makes the number invalid.
        assertFalse(formatter.isValidPhoneNumber("617-555-O199", false));
        // With true a partial six-digit number passes, yet eleven digits with no leading 1 still
        // fail.
        assertTrue(formatter.isValidPhoneNumber("617555", true));
        assertFalse(formatter.isValidPhoneNumber("61755501999", true));
    }

    @Test
    public void theServerGetsTheTenDigitsAndTheMemberSeesThemFormatted() {
        // The country code 1 and all punctuation are dropped, leaving ten digits.
        assertEquals("6175550199", formatter.normalizedRawPhoneNumberForDigits("1 (617) 555-0199"));
        assertEquals("(617) 555-0199", formatter.displayStringForDigits("6175550199"));
        assertEquals("(617) 555-0199", formatter.displayStringForDigits("16175550199"));
        // Partial input is formatted as far as it goes: 61755 becomes (617) 55.
        assertEquals("(617) 55", formatter.editorDisplayStringForDigits("61755", 10));
        assertEquals("", formatter.displayStringForDigits(""));
    }
}
