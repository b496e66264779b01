package com.taldavo.android.member.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * General utility methods related to view rendering.
 */
public class ViewUtils {

    /**
     * Use the animate framework to fade a view (such as the ProgressBar) in or out
     *
     * @param v          A view to animate into transparency
     * @param visibility The visibility status that we should assume when the animation ends
     * @param duration   The duration in milliseconds to apply toward the animation
     */
    public static void animateView(final View v, final int visibility, long duration) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            // Starts from fully opaque, even if an earlier fade was interrupted. Visibility
            // changes only at the end, so the fade-out stays visible while it runs.
            v.setAlpha(1f);
            v.animate().alpha(0f)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            v.setVisibility(visibility);
                        }
                    });
        } else {
            v.setAlpha(0f);
            // Made visible before fading in; otherwise the animation would not be seen.
            v.setVisibility(visibility);
            v.animate().alpha(1f)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            v.setVisibility(visibility);
                        }
                    });
        }
    }

    public static void crossfadeViews(final View viewToFadeOut, final View viewToFadeIn, int animationDuration) {
        viewToFadeIn.setAlpha(0f);
        viewToFadeIn.setVisibility(View.VISIBLE);

        viewToFadeIn.animate().alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);

        viewToFadeOut.animate().alpha(0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Alpha stays at 0 after this, so a view shown again later needs its alpha
                        // reset.
                        viewToFadeOut.setVisibility(View.GONE);
                    }
                });
    }

    public static void setVisibleOrGone(View v, boolean visible) {
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    public static void setVisibleOrInvisible(View v, boolean visible) {
        if (visible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }

}
