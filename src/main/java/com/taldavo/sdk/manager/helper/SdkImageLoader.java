package com.taldavo.sdk.manager.helper;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Callback;

/**
 * Loads an SDK image (practice, provider or specialty logo) into an ImageView.
 */
public interface SdkImageLoader {

    /**
     * Load the image into its view.
     */
    void load();

    /**
     * Builds an {@link SdkImageLoader}.
     */
    interface Builder {

        /**
         * @return the image loader
         */
        SdkImageLoader build();

        /**
         * @param cacheImage true to keep the image in the memory cache
         * @return this builder
         */
        Builder cacheImage(boolean cacheImage);

        /**
         * @param callback a callback told when the image has loaded or failed
         * @return this builder
         */
        Builder callback(Callback callback);

        /**
         * @param centerCrop true to crop the image to the view, centered
         * @return this builder
         */
        Builder centerCrop(boolean centerCrop);

        /**
         * @param centerInside true to fit the image inside the view, centered
         * @return this builder
         */
        Builder centerInside(boolean centerInside);

        /**
         * @param checkCache true to look for the image in the memory cache first
         * @return this builder
         */
        Builder checkCache(boolean checkCache);

        /**
         * @param error the drawable shown if the image fails to load
         * @return this builder
         */
        Builder error(Drawable error);

        /**
         * @param fit true to resize the image to the view's size
         * @return this builder
         */
        Builder fit(boolean fit);

        /**
         * @param placeholder the drawable shown while the image loads
         * @return this builder
         */
        Builder placeholder(Drawable placeholder);

        /**
         * @param width  the width in pixels
         * @param height the height in pixels
         * @return this builder
         */
        Builder resize(int width, int height);

        /**
         * @param degrees the rotation in degrees
         * @return this builder
         */
        Builder rotate(float degrees);
    }
}
