package com.taldavo.sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.billing.CreditCardType;

import java.util.List;

/**
 * Checks credit card numbers and security codes against the credit card types the server supports.
 */
public class CreditCardUtil {

    private final List<CreditCardType> creditCardTypes;

    public CreditCardUtil(@NonNull List<CreditCardType> creditCardTypes) {
        this.creditCardTypes = creditCardTypes;
    }

    /**
     * Check a credit card number: it must belong to a supported credit card type and pass the Luhn checksum.
     *
     * @param creditCardNumber the credit card number
     * @return true if the number is valid
     */
    public boolean isCreditCardNumberValid(@Nullable String creditCardNumber) {
        // The type is checked first: it is null for a null or empty number, so the Luhn check
        // never receives null.
        return getCreditCardType(creditCardNumber) != null && passesLuhnCheck(creditCardNumber);
    }

    /**
     * Check a security code against the credit card type of the given number.
     *
     * @param creditCardNumber the credit card number
     * @param securityCode     the security code
     * @return true if the security code has the length the card type asks for
     */
    public boolean isSecurityCodeValid(@Nullable String creditCardNumber, @Nullable String securityCode) {
        final CreditCardType type = getCreditCardType(creditCardNumber);
        return type != null && securityCode != null && TextUtils.isDigitsOnly(securityCode)
                && securityCode.length() == type.getSecurityCodeLength();
    }

    @Nullable
    private CreditCardType getCreditCardType(@Nullable String creditCardNumber) {
        // With no list of types, no number has a type, so every number and security code is
        // invalid.
        if (TextUtils.isEmpty(creditCardNumber) || creditCardTypes == null) {
            return null;
        }
        for (final CreditCardType type : creditCardTypes) {
            // String.matches must match the whole number, not a prefix. The first matching type
            // wins, so the list order decides between overlapping patterns.
            if (type.getRegex() != null && creditCardNumber.matches(type.getRegex())) {
                return type;
            }
        }
        return null;
    }

    private boolean passesLuhnCheck(@NonNull String creditCardNumber) {
        int sum = 0;
        boolean doubled = false;
        // Walks from the rightmost digit and doubles every second one. A doubled digit above 9
        // loses 9 (8 becomes 16, then 7). Any space or dash fails the check.
        for (int i = creditCardNumber.length() - 1; i >= 0; i--) {
            final char c = creditCardNumber.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int digit = c - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
