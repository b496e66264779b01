package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Root of the video console. The views laid over the video (all children but the first) fade out
 * when the console is not touched for a while, and come back on a touch; they stay while the
 * connection view is shown.
 */
public class FadeOutCoordinatorLayout extends CoordinatorLayout {

    private static final long FADE_DELAY_MS = 5000L;
    private static final long FADE_DURATION_MS = 300L;

    /**
     * Starts as VISIBLE, so no fade is scheduled until the connection view is reported hidden.
     */
    private int connectionViewVisibility = View.VISIBLE;
    private final Runnable fadeOut = () -> animateOverlays(0f);

    public FadeOutCoordinatorLayout(Context context) {
        super(context);
    }

    public FadeOutCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeOutCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConnectionViewVisibility(final int visibility) {
        connectionViewVisibility = visibility;
        showOverlays();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            showOverlays();
        }
        // Only ACTION_DOWN is watched, and the event still goes to super, so touches reach the
        // children as usual.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops a pending fade so it cannot run after the view has left the window.
        removeCallbacks(fadeOut);
        super.onDetachedFromWindow();
    }

    private void showOverlays() {
        // Removing first keeps at most one fade pending, so each touch restarts the full 5000 ms
        // delay.
        removeCallbacks(fadeOut);
        animateOverlays(1f);
        if (connectionViewVisibility != View.VISIBLE) {
            postDelayed(fadeOut, FADE_DELAY_MS);
        }
    }

    private void animateOverlays(final float alpha) {
        // Starts at 1 so the first child, the video, never fades.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).animate().alpha(alpha).setDuration(FADE_DURATION_MS);
        }
    }
}
