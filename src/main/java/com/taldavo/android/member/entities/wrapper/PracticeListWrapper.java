package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.practices.PracticeList;
import com.google.gson.a.a_2;

public class PracticeListWrapper extends AbsEntityWrapper<PracticeList> {

    @a_2
    private PracticeList practiceList;

    @Override
    public PracticeList getWrapped() {
        return practiceList;
    }
}
