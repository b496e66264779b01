/*
 * Formats and validates ten-digit US phone numbers. Input is first reduced to digits through
 * stripNonDigitCharacters, with one leading 1 removed. It is then displayed as "(555) 123-4567",
 * growing piece by piece for partial input in the editor. Validation works on the same normalized
 * digits.
 */
package com.taldavo.android.member.util;

/**
 * US Phone Number Formatter
 **/
public class USPhoneNumberFormatter extends PhoneNumberFormatter {
    final boolean INCLUDE_1_PREFIX_IN_EXTERNAL_FORM = false;
    final boolean INCLUDE_1_PREFIX_IN_FORMATTED_FORM = false;
    final int PHONE_NUMBER_LENGTH_WITHOUT_1_PREFIX = 10;
    /**
     * getMask returns this pattern, and countDigitsInFormat counts its ten '#' positions.
     */
    final String PHONE_NUMBER_MASK = "(###)-###-####";

    public USPhoneNumberFormatter() {
        super();
    }

    /**
     * In this masking formatter, the direct display text and the masked edit text display use the same method
     * for the US phone format.
     */
    private String maskedStringForDigits(String digits, char placeholder, Integer limit) {
        // Groups the digits as they arrive: index 2 wraps the first three in parentheses and index
        // 5 appends a hyphen. So "5551234567" becomes "(555) 123-4567", "55512" becomes "(555)
        // 12", and "55" stays "55".
        String normalizedDigits = normalizedRawPhoneNumberForDigits(digits, false);
        int mStringLength = normalizedDigits.length();

        if (mStringLength == 0) {
            return normalizedDigits;
        }

        String s = "";
        for (int i = 0; i < mStringLength; i++) {
            String c = Character.valueOf(normalizedDigits.charAt(i)).toString();
            s += c;
            if (i == 2) {  // after the first 3 digits, enclose in parentheses
                s = "(" + s;
                s += ") ";
            }
            if (i == 5) {  // after ensuing 3 digits, add a hyphen
                s += "-";
            }
        }

        return s;
    }

    @Override
    public Integer countDigitsInFormat() {
        Integer digitCount = 0;
        // Fixed at the mask's character count, 14, so every character of PHONE_NUMBER_MASK is
        // scanned.
        int mLengthOfPhoneNumberMask = 14;
        for (int i = 0; i < mLengthOfPhoneNumberMask; i++) {
            char c = PHONE_NUMBER_MASK.charAt(i);
            if (c == '#') {
                digitCount++;
            }
        }
        return digitCount;
    }

    @Override
    public String displayStringForDigits(String digits) {
        return maskedStringForDigits(digits, ' ', null);
    }

    @Override
    public String editorDisplayStringForDigits(String digits, Integer maxDigits) {
        return maskedStringForDigits(digits, ' ', maxDigits);
    }

    @Override
    public boolean isValidPhoneNumber(String phoneNumber, boolean justPartialPhoneNumber) {
        boolean validPhoneNumber = true;
        if (constainsNonDigitNonFormattingCharacters(phoneNumber)) {
            validPhoneNumber = false;
        } else {
            // Goes through the public normalizer, so a leading country 1 is dropped first: if the
            // stripped digits are "15551234567", ten remain and the number is valid. Partial input
            // passes with up to ten digits, including none.
            String mPhone = normalizedRawPhoneNumberForDigits(phoneNumber);
            if (justPartialPhoneNumber) {
                if (mPhone.length() > 10) {
                    validPhoneNumber = false;
                }
            } else if (mPhone.length() != 10) {
                validPhoneNumber = false;
            }
        }
        return validPhoneNumber;
    }

    @Override
    public String normalizedRawPhoneNumberForDigits(String digits) {
        return normalizedRawPhoneNumberForDigits(digits, false);
    }

    private String normalizedRawPhoneNumberForDigits(String digits, boolean utilize1PrefixInFormattingTmporarility) {
        String mPhone = stripNonDigitCharacters(digits);

        Character oneChar = 0;
        // check whether the passed-in string begins with 1 (one)
        if (mPhone.length() > 0) {
            oneChar = mPhone.charAt(0);
        }

        // oneChar stays 0 for empty input, so an empty string never counts as having the prefix.
        boolean includesOnePrefix = oneChar.equals('1');

        if (utilize1PrefixInFormattingTmporarility) {
            // add 1 to international form, if not found
            if (!includesOnePrefix && mPhone.length() > 0) {
                mPhone = "1".concat(mPhone);
            }
        } else if (!INCLUDE_1_PREFIX_IN_EXTERNAL_FORM) {
            // strip leading 1 from external form
            if (includesOnePrefix) {
                // Only one leading 1 is removed: "115551234567" leaves "15551234567".
                mPhone = mPhone.substring(1);
            }
        }

        return mPhone;
    }

    @Override
    public String getMask() {
        return PHONE_NUMBER_MASK;
    }
}
