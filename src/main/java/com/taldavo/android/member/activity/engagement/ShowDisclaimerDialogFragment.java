/*
 * Builds a custom-styled dialog from a layout, fills in its title and HTML body from the arguments
 * set by newInstance, and closes when OK is tapped.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.AbsAlertDialogFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.Utils;

/**
 * Shows a disclaimer (HTML text) with a title in a dialog.
 */
public class ShowDisclaimerDialogFragment extends AbsAlertDialogFragment {

    private static final String TITLE = "title";
    private static final String TEXT = "text";

    /**
     * @param title the title of the dialog
     * @param text the disclaimer, as HTML
     */
    public static ShowDisclaimerDialogFragment newInstance(final String title, final String text) {
        // Title and text go into the arguments so they survive the fragment being recreated.
        // onCreateDialog reads them only from there, so the fragment has to be created through
        // this method.
        final ShowDisclaimerDialogFragment fragment = new ShowDisclaimerDialogFragment();
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the app's dialog style is used, and the inflated layout is handed to
        // sizeDialogView from AbsAlertDialogFragment with default builder parameters.
        final Dialog dialog = new Dialog(getActivity(), R.style.cust_dialog);
        final View rootView = dialog.getLayoutInflater().inflate(R.layout.show_disclaimer_dialog_fragment, null);
        sizeDialogView(dialog, rootView, new CustomAlertDialogBuilderParams());

        final TextView titleText = rootView.findViewById(R.id.disclaimer_dialog_title);
        final TextView disclaimerText = rootView.findViewById(R.id.disclaimer_dialog_text);
        final Button okButton = rootView.findViewById(R.id.disclaimer_dialog_ok);

        titleText.setText(getArguments().getString(TITLE));
        // The HTML is turned into styled text. LinkMovementMethod on the next line is what makes
        // links in that text respond to taps.
        disclaimerText.setText(Utils.fromHtml(getArguments().getString(TEXT)));
        disclaimerText.setMovementMethod(LinkMovementMethod.getInstance());

        AccessibilityHelper.applyButtonBackground(getContext(), okButton, R.drawable.btn_green_hi_contrast);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
