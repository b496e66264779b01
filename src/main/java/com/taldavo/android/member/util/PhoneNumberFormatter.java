package com.taldavo.android.member.util;

import java.util.Locale;

/**
 * Formats, normalizes and validates phone numbers the way a country writes them. Subclasses hold the rules of one
 * country; {@link #getInstanceForLocale(Locale)} gives the formatter for a locale.
 **/
public abstract class PhoneNumberFormatter {

    /**
     * Besides digits, only parentheses, dash, plus, period and space are allowed.
     */
    private static final String FORMATTING_CHARACTERS = "()-+. ";

    public PhoneNumberFormatter() {
    }

    /**
     * @return the formatter for the country of the locale; US numbers are the only ones the app knows.
     */
    public static PhoneNumberFormatter getInstanceForLocale(Locale locale) {
        // The locale is not used; every locale gets the US formatter.
        return new USPhoneNumberFormatter();
    }

    /**
     * @return the number of digits of a complete phone number
     */
    public abstract Integer countDigitsInFormat();

    /**
     * @return the phone number as shown to the member
     */
    public abstract String displayStringForDigits(String digits);

    /**
     * @return the phone number as shown while it is typed, with at most maxDigits digits (no limit if null)
     */
    public abstract String editorDisplayStringForDigits(String digits, Integer maxDigits);

    /**
     * @param justPartialPhoneNumber true to accept the beginning of a phone number
     */
    public abstract boolean isValidPhoneNumber(String phoneNumber, boolean justPartialPhoneNumber);

    /**
     * @return the digits of the phone number as the server takes them
     */
    public abstract String normalizedRawPhoneNumberForDigits(String digits);

    /**
     * @return the mask of a phone number, '#' standing for a digit
     */
    public abstract String getMask();

    /**
     * @return true if the text holds anything other than digits and the characters used to format phone numbers
     */
    protected boolean constainsNonDigitNonFormattingCharacters(String text) {
        // Null counts as holding nothing else, so the result is false.
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Character.isDigit accepts digits of any script, not only 0 to 9.
            if (!Character.isDigit(c) && FORMATTING_CHARACTERS.indexOf(c) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the digits of the text, in order
     */
    protected String stripNonDigitCharacters(String text) {
        // Null, or text without digits, gives an empty string. For example, "(555) 123-4567" gives
        // "5551234567".
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isDigit(c)) {
                    digits.append(c);
                }
            }
        }
        return digits.toString();
    }
}
