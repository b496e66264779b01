package com.taldavo.android.member.util;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.taldavo.android.member.R;

/**
 * An abstract extension of {@link androidx.fragment.app.Fragment} which houses the method to size a {@link Dialog} to {@link View}
 * bounds (which will typically have a custom layout).
 */
public abstract class AbsAlertDialogFragment extends DialogFragment {

    private static final String LOG_TAG = AbsAlertDialogFragment.class.getName();

    /**
     * This method is called by subclasses to make the contentView bound dynamically to the current width of the screen.
     *
     * @param dialog the dialog instance which this method will affect.
     * @param contentView the view to which this method will decorate with new {@link FrameLayout.LayoutParams}
     * @param params the {@link CustomAlertDialogBuilderParams} which contains the width ratios (fraction of current width)
     *               for phones and tablets.
     */
    protected void sizeDialogView(final Dialog dialog,
                                  final View contentView,
                                  final CustomAlertDialogBuilderParams params) {

        // Attaching the view first gives it layout params from the window's content frame; the
        // FrameLayout cast below depends on that.
        dialog.setContentView(contentView);

        DisplayMetrics metrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // This is the full display width in pixels, not the dialog's current width; the ratios
        // below are fractions of it.
        int dialogWindowWidth = metrics.widthPixels;
        LogUtil.d(LOG_TAG, "dialog window width: " + dialogWindowWidth);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Always use width ratios, width should scale to device's ratio of width of the screen
        if (getResources().getBoolean(R.bool.isTablet)) {
            // The cast truncates, e.g. 1080 px * 0.85 = 918 px.
            layoutParams.width = (int) (dialogWindowWidth * params.getWidthScalingTablet());
        } else {
            layoutParams.width = (int) (dialogWindowWidth * params.getWidthScalingPhone());
        }

        // Setting the content view again with the changed params makes the new width take effect.
        dialog.setContentView(contentView, layoutParams);
    }
}
