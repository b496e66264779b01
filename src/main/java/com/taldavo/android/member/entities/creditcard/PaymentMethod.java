package com.taldavo.android.member.entities.creditcard;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * The credit card the member keeps on file.
 */
public class PaymentMethod extends AbsParcelableEntity {

    public static final AbsParcelableCreator<PaymentMethod> CREATOR = new AbsParcelableCreator<>(PaymentMethod.class);

    /**
     * Same card data as billing.PaymentMethod, but with type and expired instead of
     * creditCardResource and cardExpired.
     */
    private String type;
    private String lastDigits;
    private boolean expired;

    public boolean getExpired() {
        return expired;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    /**
     * @return the name of the card's type
     */
    public String getType() {
        return type;
    }
}
