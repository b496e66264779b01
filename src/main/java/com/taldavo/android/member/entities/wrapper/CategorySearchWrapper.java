package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

public class CategorySearchWrapper extends AbsEntityWrapper<PracticeCategory> {

    @a_2
    @c_2("practiceCategory")
    private PracticeCategory practiceCategory;

    @Override
    public PracticeCategory getWrapped() {
        return practiceCategory;
    }
}
