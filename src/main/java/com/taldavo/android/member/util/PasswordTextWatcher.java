/*
 * Revalidates the password hints view after each edit of the password field. It marks which
 * installation rules the typed text meets, without showing unmet rules as errors. Only
 * afterTextChanged does any work.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Marks the password rules met while the password is typed.
 */
public class PasswordTextWatcher implements TextWatcher {

    private final Context context;
    private final EditText passwordText;
    private final View passwordHints;

    public PasswordTextWatcher(Context context, EditText passwordText, View passwordHints) {
        this.context = context;
        this.passwordText = passwordText;
        this.passwordHints = passwordHints;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The focus check skips changes made while another view has focus, such as text set
        // programmatically, so the hints keep their earlier marking.
        if (passwordText.hasFocus()) {
            PasswordHintHelper.validatePassword(context, s.toString(), passwordHints, false);
        }
    }
}
