/*
 * Turns the dialog into a full screen dialog without a title: the style is set when the fragment
 * is created, and the size is set each time it starts.
 */
package com.taldavo.android.member.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * A {@link DialogFragment} whose dialog has no title and fills the whole screen.
 */
public class FullScreenDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog and getWindow can both be null, for example when the fragment is shown
        // embedded rather than as a dialog, so the size is set only when a window exists.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The size is applied after super.onStart has shown the dialog, so it replaces the
                // wrap-content size.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
