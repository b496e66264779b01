/*
 * Carries the PracticeList parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.practices.PracticeList;
import com.google.gson.annotations.Expose;

public class PracticeListWrapper extends AbsEntityWrapper<PracticeList> {

    @Expose
    private PracticeList practiceList;

    @Override
    public PracticeList getWrapped() {
        return practiceList;
    }
}
