/*
 * Carries one PracticeSubCategory parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategorySearchWrapper extends AbsEntityWrapper<PracticeSubCategory> {

    /**
     * Filled from the JSON key subCategory, which is shorter than the field name; it is left null
     * when the response has no such key.
     */
    @Expose
    @SerializedName("subCategory")
    private PracticeSubCategory practiceSubCategory;

    @Override
    public PracticeSubCategory getWrapped() {
        return practiceSubCategory;
    }
}
