/*
 * Carries the PaymentMethod parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.google.gson.annotations.SerializedName;

public class PaymentMethodWrapper extends AbsEntityWrapper<PaymentMethod> {

    /**
     * The JSON key is payment, not paymentMethod; the field is null if that key is absent.
     */
    @SerializedName("payment")
    private PaymentMethod paymentMethod;

    @Override
    public PaymentMethod getWrapped() {
        return paymentMethod;
    }
}
