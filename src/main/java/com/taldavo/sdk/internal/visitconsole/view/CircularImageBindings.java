/*
 * Loads an image URL into an ImageView through Picasso with a circle transform, and skips the load
 * when the bound URL has not changed.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Load a circular image to an image view.
 */

public class CircularImageBindings {

    /**
     * Data binding passes both the previous and the new value of the attribute. A null new URL
     * leaves the current image in place.
     */
    @BindingAdapter("bind:circularImageUrl")
    public static void loadCircularImage(final ImageView view, final String currentUrl, final String newUrl) {
        if (newUrl != null && !newUrl.equals(currentUrl)) {
            final Picasso picasso = new APIUtil().getPicasso(view.getContext());
            final RequestCreator creator = picasso.load(newUrl);
            creator.transform(new CircleTransform());
            creator.into(view);
            view.setTag(newUrl);
        }
    }
}
