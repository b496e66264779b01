package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.Consumer;
import com.google.gson.a.c_2;

public class ConsumerWrapper extends AbsEntityWrapper<Consumer> {

    @c_2("member")
    private Consumer consumer;

    @Override
    public Consumer getWrapped() {
        return consumer;
    }
}
