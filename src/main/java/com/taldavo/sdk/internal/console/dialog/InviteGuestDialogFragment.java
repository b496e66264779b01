/*
 * Shows a dialog that asks for a guest's email address and reports a valid one to the host
 * activity's invite callback. onCreateDialog fetches that callback, inflates the input layout,
 * restores any saved text and builds an AlertDialog whose buttons get their listeners once it is
 * shown. Send trims and validates the text, then either calls onInviteSent and dismisses, or keeps
 * the dialog open with an error on the field. Cancel only dismisses; onSaveInstanceState keeps the
 * typed text across recreation.
 */
package com.taldavo.sdk.internal.console.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.callbacks.InviteGuestCallback;
import com.taldavo.sdk.internal.callbacks.VisitActivityView;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.Validator;

public class InviteGuestDialogFragment extends DialogFragment {
    private static final String TAG = "com.taldavo.sdk.internal.a.c.a";

    /**
     * Set in onCreateDialog and read by the send handler.
     */
    private InviteGuestCallback callback;

    /**
     * Set in onCreateDialog; onSaveInstanceState reads it, so it relies on onCreateDialog having
     * run first.
     */
    private EditText emailField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppLogger.debug("VISIT", TAG, "onCreateDialog");
        // Throws ClassCastException if the host activity does not implement VisitActivityView.
        callback = ((VisitActivityView) getActivity()).getInviteCallback();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because setView on the builder supplies the container.
        View v = inflater.inflate(R.layout.awsdk_dialog_fragment_invite_guest, null);
        emailField = (EditText) v.findViewById(R.id.awsdk_invite_guest_email);
        // Restores only non-empty text, so a fresh dialog keeps the field as the layout defines
        // it.
        if (null != savedInstanceState) {
            String emailAddress = savedInstanceState.getString("emailAddress");
            if (!TextUtils.isEmpty(emailAddress)) emailField.setText(emailAddress);
        }
        // Both button listeners are null here; the real ones are attached in onShow, because
        // AlertDialog's own button handling dismisses on every click, even with invalid input.
        builder.setView(v)
                .setCancelable(true)
                .setPositiveButton(R.string.awsdk_invite_guest_dialog_button_send, null)
                .setNegativeButton(R.string.awsdk_invite_guest_dialog_button_cancel, null);
        // Create the AlertDialog object and return it
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // getButton returns the buttons only once the dialog exists and is shown, which is
                // why this runs in onShow.
                Button sendButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String emailAddress = emailField.getText().toString().trim();
                        if (Validator.isValidEmail(emailAddress)) {
                            callback.onInviteSent(emailAddress);
                            dialog.dismiss();
                        } else {
                            // The dialog stays open so the user can correct the address.
                            emailField.setError(getString(R.string.awsdk_validation_email_invalid));
                        }
                    }
                });

                Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses without calling onInviteCancelled or any other callback
                        // method.
                        dialog.dismiss();
                    }
                });

            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw, untrimmed text under the key that onCreateDialog reads back.
        outState.putString("emailAddress",emailField.getText().toString());
    }

    /**
     * Factory with no arguments; nothing is passed through setArguments.
     */
    public static InviteGuestDialogFragment newInstance() {
        return new InviteGuestDialogFragment();
    }

}
