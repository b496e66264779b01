/*
 * Carries one PracticeCategory parsed from a JSON response and exposes it through getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategorySearchWrapper extends AbsEntityWrapper<PracticeCategory> {

    /**
     * Filled from the JSON key practiceCategory; it is left null when the key is missing from the
     * response.
     */
    @Expose
    @SerializedName("practiceCategory")
    private PracticeCategory practiceCategory;

    @Override
    public PracticeCategory getWrapped() {
        return practiceCategory;
    }
}
