package com.taldavo.android.member.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.enrollment.PasswordHint;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Shows the rules of the installation for a new password under the password field, each marked as met or not by
 * the password typed.
 */
public class PasswordHintHelper {

    private static final String LOG_TAG = PasswordHintHelper.class.getName();
    private static final int COLOR_HINT_MET = Color.rgb(0, 122, 0);
    private static final int COLOR_HINT_NOT_MET = Color.rgb(206, 0, 0);
    private static final int COLOR_HINT_PENDING = Color.DKGRAY;

    /**
     * Fills the hints view (a view group) with one line per password rule and shows it.
     *
     * @param showErrors whether rules not met are shown as errors (else in the normal text color)
     */
    public static void initializePasswordHints(Context context, View passwordHints, boolean showErrors) {
        // The hints view has to be a view group, or the cast throws.
        ViewGroup hintsGroup = (ViewGroup) passwordHints;
        hintsGroup.removeAllViews();
        for (PasswordHint hint : getPasswordHints()) {
            TextView hintText = new TextView(context);
            hintText.setText(hint.getText());
            // The rule is kept as the tag so validatePassword can find it again; children without
            // such a tag are skipped there.
            hintText.setTag(hint);
            hintsGroup.addView(hintText);
            // Every rule starts out as not met.
            markHint(hintText, false, showErrors);
        }
        // The hints view is hidden when the installation names no rules.
        passwordHints.setVisibility(hintsGroup.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks each rule in the hints view as met or not by the password.
     *
     * @return true if the password meets every rule
     */
    public static boolean validatePassword(Context context, String password, View passwordHints, boolean showErrors) {
        ViewGroup hintsGroup = (ViewGroup) passwordHints;
        boolean valid = true;
        for (int i = 0; i < hintsGroup.getChildCount(); i++) {
            View child = hintsGroup.getChildAt(i);
            if (child instanceof TextView && child.getTag() instanceof PasswordHint) {
                boolean met = isHintMet((PasswordHint) child.getTag(), password);
                markHint((TextView) child, met, showErrors);
                // A single unmet rule makes the result false, but the loop still goes on so every
                // rule is marked.
                valid &= met;
            }
        }
        return valid;
    }

    /**
     * Shows the rules again, with those the rejected password does not meet as errors, and brings the password
     * field into view.
     *
     * @param scrollY where the scroll view scrolls to
     */
    public static void reinitializePasswordHints(Context context, String password, EditText passwordText,
                                                 View passwordHints, final ScrollView scrollView, final int scrollY) {
        // The hints are rebuilt with showErrors true and then validated, so the rules the rejected
        // password misses show in the error color.
        initializePasswordHints(context, passwordHints, true);
        validatePassword(context, password, passwordHints, true);
        passwordText.requestFocus();
        // The scroll is posted so it runs after the pending layout of the rebuilt hints and the
        // focus change.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollY);
            }
        });
    }

    private static List<PasswordHint> getPasswordHints() {
        InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        if (configuration == null || configuration.getPasswordHints() == null) {
            return new ArrayList<>();
        }
        return configuration.getPasswordHints();
    }

    private static boolean isHintMet(PasswordHint hint, String password) {
        // A rule without a regex is only shown and always counts as met.
        if (hint.getRegex() == null) {
            return true;
        }
        try {
            // find accepts a match anywhere in the password, so a rule's regex needs its own
            // anchors to cover the whole text. A null password misses every rule that has a regex.
            return password != null && Pattern.compile(hint.getRegex()).matcher(password).find();
        } catch (RuntimeException e) {
            LogUtil.w(LOG_TAG, "bad password rule " + hint.getRegex(), e);
            return true;
        }
    }

    private static void markHint(TextView hintText, boolean met, boolean showErrors) {
        hintText.setActivated(met);
        if (met) {
            hintText.setTextColor(COLOR_HINT_MET);
        } else if (showErrors) {
            hintText.setTextColor(COLOR_HINT_NOT_MET);
        } else {
            hintText.setTextColor(COLOR_HINT_PENDING);
        }
    }
}
