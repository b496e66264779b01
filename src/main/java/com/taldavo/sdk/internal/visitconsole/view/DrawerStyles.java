package com.taldavo.sdk.internal.visitconsole.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.BindingAdapter;

import com.taldavo.sdk.internal.util.AppLogger;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Binding adapter for the console drawer: opens or closes the drawer's bottom sheet.
 */
public class DrawerStyles {

    /**
     * Tag used for this class's log lines.
     */
    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.view.e";

    /**
     * @param view the drawer
     * @param mode the bottom sheet state, {@link BottomSheetBehavior#STATE_EXPANDED} or {@link BottomSheetBehavior#STATE_COLLAPSED}
     */
    @BindingAdapter("drawerMode")
    public static void applyMode(final View view, final int mode) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // BottomSheetBehavior.from throws when the view has no BottomSheetBehavior, so views
        // without one are left as they are.
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior) {
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(view);
            // The state is only set when it differs, so rebinding the same mode does nothing.
            if (behavior.getState() != mode) {
                AppLogger.verbose("VISIT", TAG, "drawer state " + behavior.getState() + " -> " + mode);
                behavior.setState(mode);
            }
        }
    }
}
