/*
 * Shows a custom alert dialog whose content comes from a CustomAlertDialogBuilderParams stored in
 * the fragment's arguments. The static helpers build the params, make the fragment, attach the
 * listener and commit it. onCreateDialog reads the arguments back, reconnects the listener and
 * assembles the dialog through CustomAlertDialogBuilder. The listener is not kept in the
 * arguments, so after recreation it can only come back when it was the activity, which show
 * records in a flag.
 */
package com.taldavo.android.member.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;

/**
 * A dialog fragment showing the custom alert dialog described by a {@link CustomAlertDialogBuilderParams}. The
 * {@link CustomAlertDialogListener} is told which button was pressed, with the id the dialog was made with.
 */
public class CustomAlertDialogFragment extends AbsAlertDialogFragment {

    private static final String LOG_TAG = CustomAlertDialogFragment.class.getName();
    private static final String ARG_DIALOG_ID = "dialogId";
    private static final String ARG_PARAMS = "params";
    private static final String ARG_ACTIVITY_LISTENER = "activityListener";

    /**
     * This field lives only in memory and is null in a recreated fragment until onCreateDialog
     * restores it from the activity.
     */
    private CustomAlertDialogListener listener;

    /**
     * Told when a button of the dialog is pressed.
     */
    public interface CustomAlertDialogListener {

        void onPositiveClick(int dialogId);

        void onNegativeClick(int dialogId);
    }

    public static CustomAlertDialogFragment newInstance(CustomAlertDialogBuilderParams params) {
        // A dialog made without an id reports id 0 to its listener.
        return newInstance(0, params);
    }

    public static CustomAlertDialogFragment newInstance(int dialogId, CustomAlertDialogBuilderParams params) {
        CustomAlertDialogFragment fragment = new CustomAlertDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DIALOG_ID, dialogId);
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a dialog in the activity.
     *
     * @param activity the activity showing the dialog
     * @param tag      the fragment tag of the dialog
     * @param params   what the dialog shows
     * @param listener told of the button pressed, may be null
     */
    public static void showDialog(FragmentActivity activity, String tag, CustomAlertDialogBuilderParams params,
                                  CustomAlertDialogListener listener) {
        show(activity.getSupportFragmentManager(), tag, params, listener);
    }

    /**
     * Shows a dialog for the fragment, in the fragment manager the fragment belongs to.
     */
    public static void showDialog(Fragment fragment, String tag, CustomAlertDialogBuilderParams params,
                                  CustomAlertDialogListener listener) {
        // getFragmentManager gives null while the fragment is not attached. The dialog is then
        // dropped with a warning instead of failing.
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            show(fragmentManager, tag, params, listener);
        } else {
            LogUtil.w(LOG_TAG, "fragment not attached, not showing dialog " + tag);
        }
    }

    /**
     * Shows a message with an OK button.
     */
    public static void showSimpleDialog(FragmentActivity activity, String tag, int messageResId) {
        showSimpleDialog(activity, tag, messageResId, null);
    }

    public static void showSimpleDialog(FragmentActivity activity, String tag, int messageResId,
                                        CustomAlertDialogListener listener) {
        // The resource is turned into text here, so the dialog always gets a string message.
        showSimpleDialog(activity, tag, activity.getString(messageResId), listener);
    }

    public static void showSimpleDialog(FragmentActivity activity, String tag, String message) {
        showSimpleDialog(activity, tag, message, null);
    }

    public static void showSimpleDialog(FragmentActivity activity, String tag, String message,
                                        CustomAlertDialogListener listener) {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        // The result has one OK button, no negative button (id 0) and cannot be cancelled, so the
        // user has to press OK.
        params.buildOneButtonDialog(message, R.string.misc_ok, false);
        showDialog(activity, tag, params, listener);
    }

    private static void show(FragmentManager fragmentManager, String tag, CustomAlertDialogBuilderParams params,
                             CustomAlertDialogListener listener) {
        CustomAlertDialogFragment fragment = newInstance(params);
        fragment.setListener(listener);
        // Records whether the listener is the activity itself. After recreation, for example on
        // rotation, the activity can be fetched again. Any other listener, such as a fragment, is
        // not restored.
        fragment.getArguments().putBoolean(ARG_ACTIVITY_LISTENER, listener instanceof FragmentActivity);
        // commitAllowingStateLoss adds the dialog even after the activity has saved its state,
        // where commit would throw. The dialog may then be missing after recreation.
        fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    public void setListener(CustomAlertDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int dialogId = getArguments().getInt(ARG_DIALOG_ID);
        final CustomAlertDialogBuilderParams params = getArguments().getParcelable(ARG_PARAMS);
        // The activity is cast only when the flag is set. The cast relies on the recreated
        // activity being of the same class that was recorded.
        if (listener == null && getArguments().getBoolean(ARG_ACTIVITY_LISTENER)) {
            listener = (CustomAlertDialogListener) getActivity();
        }

        CustomAlertDialogBuilder builder = CustomAlertDialogBuilder.createBuilder(getActivity());
        // Title text wins over the resource id. With neither set, the dialog has no title.
        if (params.getTitleText() != null) {
            builder.setTitle(params.getTitleText());
        } else if (params.getTitleResId() != 0) {
            builder.setTitle(params.getTitleResId());
        }
        // Message text wins. Otherwise the resource id is passed on as it is.
        if (params.getMessageText() != null) {
            builder.setMessage(params.getMessageText());
        } else {
            builder.setMessage(params.getMessageResId());
        }
        // An id of 0 means no button. The click handlers read the listener when the button is
        // clicked, so a listener restored later is still told.
        if (params.getPositiveButtonResId() != 0) {
            builder.setPositiveButton(params.getPositiveButtonResId(), params.getPositiveButtonTextStyleId(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onPositiveClick(dialogId);
                            }
                        }
                    });
        }
        if (params.getNegativeButtonResId() != 0) {
            builder.setNegativeButton(params.getNegativeButtonResId(), params.getNegativeButtonTextStyleId(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onNegativeClick(dialogId);
                            }
                        }
                    });
        }
        builder.setWidthScaling(params.getWidthScalingPhone(), params.getWidthScalingTablet());
        // The cancelable value is applied to the fragment as well as to the builder, so both
        // places that decide on cancelling agree.
        builder.setCancelable(params.isCancelable());
        setCancelable(params.isCancelable());

        Dialog dialog = builder.create();
        // An alignment of 0 keeps the layout's own alignment. Otherwise the message view is looked
        // up in the dialog, which needs create() to have built its views first.
        if (params.getMessageTextAlignment() != 0) {
            TextView messageView = dialog.findViewById(R.id.dialog_message);
            messageView.setTextAlignment(params.getMessageTextAlignment());
        }
        return dialog;
    }
}
