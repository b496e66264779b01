/*
 * Progress bar that always shows the connecting animation. Every constructor installs it through
 * the private overload, and the public setter is overridden so no other drawable can replace it. A
 * data-binding adapter can recolor the animation's first layer from a color resource.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.AppLogger;

public class ConnectingProgressBar extends ProgressBar {
    private final static String TAG = ConnectingProgressBar.class.getCanonicalName();

    /**
     * Bound to the spinnerColor layout attribute. The value goes to ContextCompat.getColor, so it
     * is a color resource id, and 0 means none was given.
     */
    @BindingAdapter (requireAll = false, value = {"spinnerColor"})
    public static void setSpinnerColor(final ConnectingProgressBar pb, int spinnerColor) {
        final Drawable drawable = pb.getIndeterminateDrawable();

        // Assumes a RotateDrawable wrapping a LayerDrawable whose first layer is another
        // RotateDrawable around a GradientDrawable; any other structure makes these casts throw
        // ClassCastException.
        if (null != drawable && 0 != spinnerColor) {
            RotateDrawable rotate = (RotateDrawable) drawable;
            LayerDrawable layerDrawable = (LayerDrawable) rotate.getDrawable();

            rotate = (RotateDrawable) layerDrawable.getDrawable(0);
            GradientDrawable gradientDrawable = (GradientDrawable) rotate.getDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(pb.getContext(), spinnerColor));
        }
    }

    public ConnectingProgressBar(Context context) {
        super(context);
        setIndeterminateDrawable(context);
    }

    public ConnectingProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setIndeterminateDrawable(context);
    }

    public ConnectingProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminateDrawable(context);
    }

    public ConnectingProgressBar(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setIndeterminateDrawable(context);
    }

    /**
     * Only logs a warning, so callers cannot replace the connecting animation.
     */
    @Override
    public void setIndeterminateDrawable(final Drawable d) {
        AppLogger.warn(TAG, "setIndeterminateDrawable() can not be called - no update");
    }

    /**
     * Calls the superclass setter directly, bypassing the override above.
     */
    private void setIndeterminateDrawable(final Context context) {
        super.setIndeterminateDrawable(context.getDrawable(R.drawable.awsdk_connecting_animation));
    }
}
