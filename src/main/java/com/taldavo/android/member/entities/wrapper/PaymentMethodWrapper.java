package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.google.gson.a.c_2;

public class PaymentMethodWrapper extends AbsEntityWrapper<PaymentMethod> {

    @c_2("payment")
    private PaymentMethod paymentMethod;

    @Override
    public PaymentMethod getWrapped() {
        return paymentMethod;
    }
}
