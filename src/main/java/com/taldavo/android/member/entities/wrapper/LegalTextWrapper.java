/*
 * Carries a LegalTextEntity read from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.legal.LegalTextEntity;
import com.google.gson.annotations.SerializedName;

public class LegalTextWrapper extends AbsEntityWrapper<LegalTextEntity> {

    /**
     * Mapped from the LegalTextEntity key, which LegalTextBodyWrapper also maps; the wrapper class
     * chosen decides the type the value is parsed into.
     */
    @SerializedName("LegalTextEntity")
    private LegalTextEntity legalText;

    @NonNull
    @Override
    public LegalTextEntity getWrapped() {
        return legalText;
    }
}
