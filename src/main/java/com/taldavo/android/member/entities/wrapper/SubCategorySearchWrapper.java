package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

public class SubCategorySearchWrapper extends AbsEntityWrapper<PracticeSubCategory> {

    @a_2
    @c_2("subCategory")
    private PracticeSubCategory practiceSubCategory;

    @Override
    public PracticeSubCategory getWrapped() {
        return practiceSubCategory;
    }
}
