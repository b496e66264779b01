/*
 * Carries a LegalTextBody read from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.legal.LegalTextBody;
import com.google.gson.annotations.SerializedName;

public class LegalTextBodyWrapper extends AbsEntityWrapper<LegalTextBody> {

    /**
     * Read from the key LegalTextEntity, the same key LegalTextWrapper maps, so the wrapper class
     * chosen decides which type this value becomes.
     */
    @SerializedName("LegalTextEntity")
    private LegalTextBody legalTextBody;

    @NonNull
    @Override
    public LegalTextBody getWrapped() {
        return legalTextBody;
    }
}
