package com.taldavo.android.member.entities.billing;

/**
 * The card a visit is billed to.
 */
public class PaymentMethod {

    /**
     * Shares its simple name with creditcard.PaymentMethod, so imports must pick the intended
     * package.
     */
    private String creditCardResource;
    private String lastDigits;
    private boolean cardExpired;

    public boolean getCardExpired() {
        return cardExpired;
    }

    /**
     * @return the resource name of the card's type (see CreditCard)
     */
    public String getCreditCardResource() {
        return creditCardResource;
    }

    public String getLastDigits() {
        return lastDigits;
    }
}
