/*
 * Shows an alert dialog whose message, buttons and cancelability come from the arguments bundle
 * its Builder fills, and reports each button click as a request code plus a button id. The host
 * context must implement DialogResultListener: onAttach picks it up and onDetach drops it, so a
 * click while detached, or with a host that does not implement it, is only logged. Because
 * everything lives in the arguments, onCreateDialog can rebuild the same dialog whenever it is
 * called.
 */
package com.taldavo.sdk.internal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.taldavo.sdk.internal.util.AppLogger;

/**
 * Alert dialog of the video console. The button clicked is reported with the dialog's request code
 * to the host activity, a {@link DialogResultListener}.
 */
public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String TAG = "com.taldavo.sdk.internal.ui.dialog.a";

    private static final String ARG_REQUEST_CODE = "requestCode";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positiveButton";
    private static final String ARG_NEGATIVE = "negativeButton";
    private static final String ARG_NEUTRAL = "neutralButton";
    private static final String ARG_CANCELABLE = "cancelable";

    /**
     * Null until onAttach finds a context implementing DialogResultListener, and cleared again in
     * onDetach.
     */
    private DialogResultListener listener;

    /**
     * Receives the button clicked in an {@link AlertDialogFragment}.
     */
    public interface DialogResultListener {
        /**
         * @param requestCode the request code the dialog was built with
         * @param resultCode  the button clicked, e.g. {@link Dialog#BUTTON_POSITIVE}
         */
        void onDialogResult(int requestCode, int resultCode);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DialogResultListener) {
            listener = (DialogResultListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(args.getString(ARG_MESSAGE));
        // A button is added only when its text was set, so each text left unset leaves that button
        // out of the dialog.
        if (args.getString(ARG_POSITIVE) != null) {
            builder.setPositiveButton(args.getString(ARG_POSITIVE), this);
        }
        if (args.getString(ARG_NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE), this);
        }
        if (args.getString(ARG_NEUTRAL) != null) {
            builder.setNeutralButton(args.getString(ARG_NEUTRAL), this);
        }
        // Defaults to true when the Builder never called setCancelable. The same value controls
        // back-press dismissal through setCancelable and taps outside through
        // setCanceledOnTouchOutside.
        final boolean cancelable = args.getBoolean(ARG_CANCELABLE, true);
        setCancelable(cancelable);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request code from the Builder constructor tells the host which dialog the which
        // value belongs to, e.g. DialogInterface.BUTTON_POSITIVE, which is -1.
        final int requestCode = requireArguments().getInt(ARG_REQUEST_CODE);
        AppLogger.debug("VISIT", TAG, "dialog " + requestCode + " result " + which);
        if (listener != null) {
            listener.onDialogResult(requestCode, which);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding on to the context it was attached
        // to.
        listener = null;
    }

    /**
     * Builds an {@link AlertDialogFragment}.
     */
    public static class Builder {
        /**
         * Filled by the setters and handed to the fragment by build; onCreateDialog and onClick
         * read these keys back through requireArguments.
         */
        private final Bundle args = new Bundle();

        /**
         * @param requestCode reported back with the button clicked
         */
        public Builder(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
        }

        public Builder setMessage(String message) {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButton(String text) {
            args.putString(ARG_POSITIVE, text);
            return this;
        }

        public Builder setNegativeButton(String text) {
            args.putString(ARG_NEGATIVE, text);
            return this;
        }

        public Builder setNeutralButton(String text) {
            args.putString(ARG_NEUTRAL, text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE, cancelable);
            return this;
        }

        public AlertDialogFragment build() {
            final AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
