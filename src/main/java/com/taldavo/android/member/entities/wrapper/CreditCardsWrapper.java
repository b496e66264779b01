/*
 * Carries the list of CreditCard objects parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreditCardsWrapper extends AbsEntityWrapper<ArrayList<CreditCard>> {

    /**
     * Read from the key creditCards; it is null rather than empty if the key is absent.
     */
    @SerializedName("creditCards")
    private ArrayList<CreditCard> creditCards;

    @Override
    public ArrayList<CreditCard> getWrapped() {
        return creditCards;
    }
}
