/*
 * Carries the Consumer read from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.Consumer;
import com.google.gson.annotations.SerializedName;

public class ConsumerWrapper extends AbsEntityWrapper<Consumer> {

    /**
     * The JSON key is member, not consumer, so changing this mapping leaves the field null for
     * such responses.
     */
    @SerializedName("member")
    private Consumer consumer;

    @Override
    public Consumer getWrapped() {
        return consumer;
    }
}
