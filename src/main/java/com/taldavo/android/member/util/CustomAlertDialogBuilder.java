/*
 * Builds a Dialog from a custom layout and theme with a title, message, up to one negative and one
 * positive button, and cancel and dismiss listeners. The setters only store values and return the
 * builder for chaining; create reads them all at once. The dialog width is a fraction of the
 * screen width, with separate fractions for phones and tablets. The button slots are chosen by how
 * many buttons were set: a single button goes in the middle slot, and a pair goes in the outer
 * slots. The negative button cancels the dialog and the positive button dismisses it, each after
 * calling its own listener.
 */
package com.taldavo.android.member.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavo.android.member.R;

/**
 * Builds a dialog using the custom dialog layout and theme.
 */
@Deprecated
public class CustomAlertDialogBuilder {

    private static final String LOG_TAG = CustomAlertDialogBuilder.class.getName();
    private final Context context;
    /**
     * Replaced on every create call; the click handlers of the newest dialog close it through this
     * field.
     */
    private Dialog dialog;
    private CharSequence titleText;
    private int titleResId;
    private CharSequence messageText;
    private int messageResId;
    private CharSequence positiveButtonText;
    private int positiveButtonResId;
    private CharSequence negativeButtonText;
    private int negativeButtonResId;
    private int positiveButtonTextStyleId;
    private int negativeButtonTextStyleId;
    private DialogInterface.OnClickListener positiveButtonListener;
    private DialogInterface.OnClickListener negativeButtonListener;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private boolean cancelable;
    /**
     * Fractions of the screen width used for the dialog. For example, on a 1080-pixel-wide phone
     * the width is 918 pixels, and on a 1600-pixel-wide tablet it is 960 pixels.
     */
    private double widthScalingPhone = 0.85;
    private double widthScalingTablet = 0.60;
    private boolean hasPositiveButton = false;
    private boolean hasNegativeButton = false;

    // Keep a count of the buttons on a Dialog so we know how to lay them out
    private int numButtons = 0;

    private CustomAlertDialogBuilder(Context context) {
        super();
        this.context = context;
    }

    public static CustomAlertDialogBuilder createBuilder(Context context) {
        return new CustomAlertDialogBuilder(context);
    }

    /**
     * Each call builds a new Dialog from the builder's current settings.
     */
    public Dialog create() {
        // instantiate the dialog with the custom Theme
        dialog = new Dialog(context, R.style.cust_dialog);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it. A dialog with no title text and no title resource gets no title bar.
        if (titleText == null && titleResId == 0) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // inflate the layout
        View layout = dialog.getLayoutInflater().inflate(
                R.layout.custom_dialog, null);
        // The first setContentView attaches the layout, so that getLayoutParams below returns
        // parameters that can be widened.
        dialog.setContentView(layout);

        if (titleText != null) {
            dialog.setTitle(titleText);
        } else if (titleResId != 0) {
            dialog.setTitle(titleResId);
        }

        dialog.setCancelable(cancelable);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        LogUtil.d(LOG_TAG, "dialog window width: " + width);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout
                .getLayoutParams();
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            // Tablet
            params.width = (int) (width * widthScalingTablet);
        } else {
            // not Tablet
            params.width = (int) (width * widthScalingPhone);
        }

        // Set again with the widened parameters so the new width takes effect.
        dialog.setContentView(layout, params);

        // set the message text
        TextView messageTV = (TextView) layout
                .findViewById(R.id.dialog_message);
        if (messageText != null) {
            messageTV.setText(messageText);
        } else if (messageResId != 0) {
            messageTV.setText(messageResId);
        }

        // numButtons counts each button kind once, so it is 0, 1 or 2.
        if (numButtons == 0) {
            final LinearLayout buttonPanel = (LinearLayout) layout.findViewById(R.id.buttonPanel);
            buttonPanel.setVisibility(View.GONE);
        } else {
            Button button;
            // With one button, it is shown in button2 while button1 and button3 are hidden. With
            // two buttons, the negative goes to button1 and the positive to button3, and the
            // separator between them is shown.
            if (hasNegativeButton) {
                if (numButtons == 1) {
                    // Only one button, so show button "2"
                    button = (Button) dialog.getWindow().findViewById(R.id.button2);
                    (((Button) dialog.getWindow().findViewById(R.id.button1))).setVisibility(View.GONE);
                    (((Button) dialog.getWindow().findViewById(R.id.button3))).setVisibility(View.GONE);
                } else {
                    button = (Button) dialog.getWindow().findViewById(R.id.button1);
                    (((Button) dialog.getWindow().findViewById(R.id.button2))).setVisibility(View.GONE);
                    dialog.getWindow().findViewById(R.id.button_separator).setVisibility(View.VISIBLE);
                }
                button.setVisibility(View.VISIBLE);
                // Text takes precedence over the resource id; the setters clear whichever of the
                // two was not given.
                if (negativeButtonText != null) {
                    button.setText(negativeButtonText);
                } else {
                    button.setText(negativeButtonResId);
                }
                // The style is applied only when it is nonzero. The two-argument setters leave any
                // style stored by an earlier three-argument call in place.
                if(negativeButtonTextStyleId != 0 ) {
                    button.setTextAppearance(context, negativeButtonTextStyleId);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonListener != null) {
                            negativeButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        // cancel also dismisses the dialog, so both the cancel listener and the
                        // dismiss listener run after a negative click.
                        dialog.cancel();

                    }
                });
            }

            if (hasPositiveButton) {
                if (numButtons == 1) {
                    // Only one button, so show button "2"
                    button = (Button) dialog.getWindow().findViewById(R.id.button2);
                    (((Button) dialog.getWindow().findViewById(R.id.button1))).setVisibility(View.GONE);
                    (((Button) dialog.getWindow().findViewById(R.id.button3))).setVisibility(View.GONE);
                } else {
                    button = (Button) dialog.getWindow().findViewById(R.id.button3);
                    (((Button) dialog.getWindow().findViewById(R.id.button2))).setVisibility(View.GONE);
                }
                button.setVisibility(View.VISIBLE);
                if (positiveButtonText != null) {
                    button.setText(positiveButtonText);
                } else {
                    button.setText(positiveButtonResId);
                }
                if(positiveButtonTextStyleId != 0 ) {
                    button.setTextAppearance(context, positiveButtonTextStyleId);
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonListener != null) {
                            positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        // dismiss runs the dismiss listener but not the cancel listener.
                        dialog.dismiss();

                    }
                });
            }
        }

        dialog.setOnCancelListener(onCancelListener);
        dialog.setOnDismissListener(onDismissListener);

        return dialog;
    }

    public Context getContext() {
        return context;
    }

    public CustomAlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomAlertDialogBuilder setMessage(int messageResId) {
        this.messageResId = messageResId;
        return this;
    }

    public CustomAlertDialogBuilder setMessage(CharSequence message) {
        this.messageText = message;
        return this;
    }

    public CustomAlertDialogBuilder setNegativeButton(int titleId,
                                                      DialogInterface.OnClickListener listener) {
        // The flag stops repeated calls from counting the same button twice, so numButtons stays
        // correct when a button is reset.
        if (!hasNegativeButton) {
            hasNegativeButton = true;
            numButtons++;
        }
        this.negativeButtonText = null;
        this.negativeButtonResId = titleId;
        this.negativeButtonListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setNegativeButton(int titleId,
                                                      int buttonStyle,
                                                      DialogInterface.OnClickListener listener) {
        if (!hasNegativeButton) {
            hasNegativeButton = true;
            numButtons++;
        }
        this.negativeButtonText = null;
        this.negativeButtonResId = titleId;
        this.negativeButtonTextStyleId = buttonStyle;
        this.negativeButtonListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setNegativeButton(CharSequence titleId,
                                                      DialogInterface.OnClickListener listener) {
        if (!hasNegativeButton) {
            hasNegativeButton = true;
            numButtons++;
        }
        this.negativeButtonText = titleId;
        this.negativeButtonResId = 0;
        this.negativeButtonListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setPositiveButton(int titleId,
                                                      DialogInterface.OnClickListener listener) {
        if (!hasPositiveButton) {
            hasPositiveButton = true;
            numButtons++;
        }
        this.positiveButtonText = null;
        this.positiveButtonResId = titleId;
        this.positiveButtonListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setPositiveButton(int titleId,
                                                      int buttonStyle,
                                                      DialogInterface.OnClickListener listener) {
        if (!hasPositiveButton) {
            hasPositiveButton = true;
            numButtons++;
        }
        this.positiveButtonText = null;
        this.positiveButtonResId = titleId;
        this.positiveButtonTextStyleId = buttonStyle;
        this.positiveButtonListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setPositiveButton(CharSequence titleId,
                                                      DialogInterface.OnClickListener listener) {
        if (!hasPositiveButton) {
            hasPositiveButton = true;
            numButtons++;
        }
        this.positiveButtonText = titleId;
        this.positiveButtonResId = 0;
        this.positiveButtonListener = listener;
        return this;
    }

    public CustomAlertDialogBuilder setTitle(CharSequence title) {
        this.titleText = title;
        this.titleResId = 0;
        return this;
    }

    public CustomAlertDialogBuilder setTitle(int title) {
        this.titleText = null;
        this.titleResId = title;
        return this;
    }

    /**
     * The first argument is the phone fraction and the second the tablet fraction, both applied to
     * the screen width in pixels.
     */
    public CustomAlertDialogBuilder setWidthScaling(double pScaling, double tScaling) {
        this.widthScalingPhone = pScaling;
        this.widthScalingTablet = tScaling;
        return this;
    }

    /**
     * Builds a new dialog through create and shows it, returning that dialog so the caller can
     * close it later.
     */
    public Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }
}
