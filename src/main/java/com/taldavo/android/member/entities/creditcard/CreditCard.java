package com.taldavo.android.member.entities.creditcard;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * A kind of credit card the installation accepts.
 */
public class CreditCard extends AbsParcelableEntity {

    public static final AbsParcelableCreator<CreditCard> CREATOR = new AbsParcelableCreator<>(CreditCard.class);

    private String name;
    private String resourceName;
    /**
     * 0 when the data leaves it out.
     */
    private int cvvLength;
    /**
     * Kept as a pattern string; compile it with java.util.regex.Pattern to test a card number.
     */
    private String regex;

    public int getCvvLength() {
        return cvvLength;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the regular expression the numbers of this kind of card match
     */
    public String getRegex() {
        return regex;
    }

    public String getResourceName() {
        return resourceName;
    }
}
