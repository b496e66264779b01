/*
 * Carries the list of PasswordHint objects parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.enrollment.PasswordHint;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PasswordHintsWrapper extends AbsEntityWrapper<ArrayList<PasswordHint>> {

    /**
     * Read from the key passwordHints; it stays null, not empty, when the key is missing.
     */
    @SerializedName("passwordHints")
    private ArrayList<PasswordHint> passwordHints;

    @Override
    public ArrayList<PasswordHint> getWrapped() {
        return passwordHints;
    }
}
