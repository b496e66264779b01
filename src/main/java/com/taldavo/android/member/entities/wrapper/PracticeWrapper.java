/*
 * Holds one Practice that Gson fills through the exposed practice field and returns it from
 * getWrapped, which gives null when the field was absent.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.practices.Practice;
import com.google.gson.annotations.Expose;

public class PracticeWrapper extends AbsEntityWrapper<Practice> {

    @Expose
    private Practice practice;

    @Override
    public Practice getWrapped() {
        return practice;
    }
}
