/*
 * Shared base for the SDK managers. It holds the SDK, an APIUtil and an ApiCache that subclasses
 * use for auth strings, endpoints and API services. It also turns strings or bytes into multipart
 * bodies, logs validation failures and starts image loaders. Image loading goes through a builder
 * that collects Picasso options with defaults and copies them into an ImageLoaderImpl on build.
 * That loader's load() applies each option to a Picasso request from APIUtil and loads into the
 * target view.
 */
package com.taldavo.sdk.internal.consumer;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.ApiCache;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.manager.helper.SdkImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

/**
 * Base class for SDK managers.
 */
public abstract class BaseManager {

    /**
     * Log tag for image-load debug messages.
     */
    private static final String logTag = "com.taldavo.sdk.internal.c.a";

    /**
     * The SDK must be an AWSDKImpl or the cast throws ClassCastException. sdk is assigned before
     * ApiCache is built because ApiCache takes it. The null field initializers below run before
     * this body, so these assignments stand.
     */
    public BaseManager(AWSDK aSDK) {
        this.sdk = (AWSDKImpl) aSDK;
        this.apiUtil = new APIUtil();
        serviceFactory = new ApiCache(sdk);
    }

    private AWSDKImpl sdk = null;
    protected APIUtil apiUtil = null;
    protected ApiCache serviceFactory = null;

    /**
     * The auth helpers here all delegate to the SDK; userAuth and userOrAnonymousAuth also pass
     * the URL the auth is for.
     */
    protected String anonymousAuth() {
        return getSdk().getAnonymousAuth();
    }

    protected AWSDKImpl getSdk() {
        return sdk;
    }

    protected String userOrAnonymousAuth(@NonNull String aHref) {
        return getSdk().getUserOrAnonymousAuth(aHref);
    }

    /**
     * Delegates to APIUtil to derive the endpoint passed to API calls from a full link URL.
     */
    String endpoint(String aLink) {
        return apiUtil.getEndpoint(aLink);
    }

    /**
     * Null in gives null out; otherwise the string becomes a body with media type
     * multipart/form-data.
     */
    RequestBody stringToMultipartBody(String val) {
        RequestBody body = null;
        if (val != null) {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), val);
        }
        return body;
    }

    protected String userAuth(@NonNull String aUrl) {
        return getSdk().getUserAuth(aUrl);
    }

    /**
     * Called with collected field errors, such as scheduleAppointment's "appointmentDate" entry,
     * before the callback's validation-failure method.
     */
    void reportValidationErrors(String aApi, Map<String, String> aValidationMap) {
        Validator.logValidationFailures(aApi, aValidationMap);
    }

    /**
     * Same as stringToMultipartBody but for raw bytes; null stays null.
     */
    RequestBody bytesToMultipartBody(byte[] val) {
        RequestBody body = null;
        if (val != null) {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), val);
        }
        return body;
    }

    /**
     * The builder is bound to this manager's APIUtil, so loading goes through the Picasso instance
     * APIUtil supplies.
     */
    protected SdkImageLoader.Builder newImageLoader(String url, ImageView target) {
        return new ImageLoaderImpl.ImageLoaderBuilder(apiUtil, url, target);
    }

    /**
     * Keeps the options copied from the builder. Each load() call builds a fresh Picasso request
     * from them.
     */
    private static class ImageLoaderImpl implements SdkImageLoader {

        /**
         * Sentinels meaning "not set": resize needs both width and height above -1, and rotation
         * is applied only above -1.
         */
        static int unsetWidth = -1;
        static int unsetHeight = -1;
        static int unsetRotation = -1;

        APIUtil apiUtil;
        String url;
        ImageView target;
        Drawable placeholder;
        Drawable error;
        Callback callback;
        boolean fit;
        boolean centerInside;
        boolean centerCrop;
        int width;
        int height;
        float rotation;
        boolean cacheImage;
        boolean checkCache;

        @Override
        public void load() {
            AppLogger.debug(logTag, "Loading image from " + this.url + " into imageview");
            // The Picasso instance comes from APIUtil using the target view's context.
            RequestCreator picasso = apiUtil.getPicasso(target.getContext()).load(this.url);
            if (this.placeholder != null) {
                picasso.placeholder(this.placeholder);
            }
            if (this.error != null) {
                picasso.error(this.error);
            }
            if (this.fit) {
                picasso.fit();
            }
            if (this.centerInside) {
                picasso.centerInside();
            }
            if (this.centerCrop) {
                picasso.centerCrop();
            }
            // Resize happens only when both sides were set: resize(200, 100) applies, while the
            // default -1 for either side skips it.
            if (this.width > unsetWidth && this.height > unsetHeight) {
                picasso.resize(this.width, this.height);
            }
            // rotate(90f) applies; the default -1 is skipped, as is any value at or below -1.
            if (this.rotation > unsetRotation) {
                picasso.rotate(this.rotation);
            }
            // Memory cache policy follows the cacheImage / checkCache flags
            if (!this.cacheImage) {
                // cacheImage false and checkCache false: neither read from nor store into
                // Picasso's memory cache.
                if (!(this.checkCache)) {
                    picasso.memoryPolicy(MemoryPolicy.NO_STORE, new MemoryPolicy[] {MemoryPolicy.NO_CACHE});
                }
                else {
                    // cacheImage false, checkCache true: may read from the memory cache but does
                    // not store the result.
                    picasso.memoryPolicy(MemoryPolicy.NO_STORE);
                }
            }
            else if (!this.checkCache) {
                // cacheImage true, checkCache false: skips the memory-cache lookup but stores the
                // result. With both flags true, Picasso's default policy applies.
                picasso.memoryPolicy(MemoryPolicy.NO_CACHE);
            }
            // callback is null when none was set on the builder.
            picasso.into(target, callback);
        }

        /**
         * Defaults: no placeholder, error drawable or callback; no fit or centering; size and
         * rotation unset; and both cache flags true, so Picasso's default memory policy applies.
         */
        static class ImageLoaderBuilder implements SdkImageLoader.Builder {

            APIUtil apiUtil;
            String url;
            ImageView target;
            Drawable placeholder = null;
            Drawable error = null;
            Callback callback = null;
            boolean fit = false;
            boolean centerInside = false;
            boolean centerCrop = false;
            int width = unsetWidth;
            int height = unsetHeight;
            float rotation = unsetRotation;
            boolean cacheImage = true;
            boolean checkCache = true;

            /**
             * Private, so loaders are started only through newImageLoader.
             */
            private ImageLoaderBuilder(APIUtil apiUtil, String url, ImageView target) {
                this.apiUtil = apiUtil;
                this.url = url;
                this.target = target;
            }

            /**
             * Copies the current settings into a new loader, so later setter calls on the builder
             * do not change a loader already built.
             */
            @Override
            public ImageLoaderImpl build() {
                return new ImageLoaderImpl(apiUtil, url, target, placeholder, error, callback, fit, centerInside, centerCrop, width, height, rotation, cacheImage, checkCache);
            }

            @Override
            public ImageLoaderBuilder cacheImage(boolean val) {
                cacheImage = val;
                return this;
            }

            @Override
            public ImageLoaderBuilder callback(Callback picasso) {
                callback = picasso;
                return this;
            }

            @Override
            public ImageLoaderBuilder centerCrop(boolean val) {
                centerCrop = val;
                return this;
            }

            @Override
            public ImageLoaderBuilder centerInside(boolean val) {
                centerInside = val;
                return this;
            }

            @Override
            public ImageLoaderBuilder checkCache(boolean val) {
                checkCache = val;
                return this;
            }

            @Override
            public ImageLoaderBuilder error(Drawable val) {
                error = val;
                return this;
            }

            @Override
            public ImageLoaderBuilder fit(boolean val) {
                fit = val;
                return this;
            }

            @Override
            public ImageLoaderBuilder placeholder(Drawable val) {
                placeholder = val;
                return this;
            }

            /**
             * First argument is width, second height; both must be non-negative for load() to
             * resize.
             */
            @Override
            public ImageLoaderBuilder resize(int val1, int val2) {
                width = val1;
                height = val2;
                return this;
            }

            @Override
            public ImageLoaderBuilder rotate(float val) {
                rotation = val;
                return this;
            }
        }

        private ImageLoaderImpl(APIUtil apiUtil, String url, ImageView target, Drawable placeholder, Drawable error, Callback callback,
                boolean fit, boolean centerInside, boolean centerCrop, int width, int height, float rotation,
                boolean cacheImage, boolean checkCache) {
            this.apiUtil = apiUtil;
            this.url = url;
            this.target = target;
            this.placeholder = placeholder;
            this.error = error;
            this.callback = callback;
            this.fit = fit;
            this.centerInside = centerInside;
            this.centerCrop = centerCrop;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.cacheImage = cacheImage;
            this.checkCache = checkCache;
        }
    }
}
