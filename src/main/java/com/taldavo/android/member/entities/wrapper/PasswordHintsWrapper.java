package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.enrollment.PasswordHint;
import com.google.gson.a.c_2;

import java.util.ArrayList;

public class PasswordHintsWrapper extends AbsEntityWrapper<ArrayList<PasswordHint>> {

    @c_2("passwordHints")
    private ArrayList<PasswordHint> passwordHints;

    @Override
    public ArrayList<PasswordHint> getWrapped() {
        return passwordHints;
    }
}
