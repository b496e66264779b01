/*
 * Wraps RatingBar's change listener so that callers receive the CustomRatingBar itself, typed as
 * such, instead of a plain RatingBar that they would have to cast.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * A rating bar (stars) that tells its own listener, with itself as the rating bar, when the rating changes.
 */
public class CustomRatingBar extends AppCompatRatingBar {

    /**
     * Told when the rating changes.
     */
    public interface OnRatingBarChangeListener {
        void onRatingChanged(CustomRatingBar ratingBar, float rating, boolean fromUser);
    }

    public CustomRatingBar(Context context) {
        super(context);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null clears the listener. Otherwise an adapter takes the bar's single framework listener
     * slot, so a later call to setOnRatingBarChangeListener replaces it.
     */
    public void setOnCustomRatingBarChangeListener(final OnRatingBarChangeListener listener) {
        if (listener == null) {
            setOnRatingBarChangeListener(null);
        } else {
            setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // CustomRatingBar.this is the same object as ratingBar, passed with its own
                    // type so that no cast is needed.
                    listener.onRatingChanged(CustomRatingBar.this, rating, fromUser);
                }
            });
        }
    }
}
