package com.taldavo.sdk.internal.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.AWSDKImpl;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

/**
 * This class provides behavior for retrieving Apis from a
 * number of unique base url resources.
 * <p>
 * Retrofit instances are cached per base url, and the Apis created from them
 * are cached per retrofit instance.
 */
public class ApiCache {
    /**
     * The maps below are static, so every ApiCache instance shares them. The context and locale of
     * whichever instance first builds the Retrofit for a base URL are the ones used for it.
     */
    private static final String TAG = "com.taldavo.sdk.internal.util.a";

    /** This Map has our mappings of retrofit->Apis. */
    private static final Map<Retrofit, Map<Class, Object>> apiCaches = new ConcurrentHashMap<>();

    /** This cache is used to store retrofit objects that use JSON for responses. */
    private static final Map<String, Retrofit> jsonRetrofits = new ConcurrentHashMap<>();

    /** This cache is used to store retrofit objects that use RX for responses. */
    private static final Map<String, Retrofit> rxRetrofits = new ConcurrentHashMap<>();

    private APIUtil apiUtil = new APIUtil();
    private Context context;
    private Locale locale;

    public ApiCache(AWSDKImpl sdk) {
        this(sdk.getApplicationContext(), sdk.getPreferredLocale());
    }

    /**
     * Construct via Context and Locale.
     *
     * @param context The context
     * @param locale  The locale
     */
    public ApiCache(final Context context, final Locale locale) {
        this.context = context;
        this.locale = locale;
    }

    /**
     * Gets the json API.
     *
     * @param path     The url
     * @param apiClass The API class
     * @param <T>      The API type
     * @return The API
     */
    @SuppressWarnings("unchecked")
    public <T> T getJsonApi(final String path, final Class<T> apiClass) {
        AppLogger.debug(TAG, "getting JSON api for path " + path + ". api - " + apiClass.getName());
        return (T) getApi(getJsonRetrofit(path), apiClass);
    }

    /**
     * Gets the Rx API.
     *
     * @param path     The url
     * @param apiClass The API class
     * @param <T>      The API type
     * @return The API
     */
    @SuppressWarnings("unchecked")
    public <T> T getRxApi(final String path, final Class<T> apiClass) {
        AppLogger.debug(TAG, "getting RX api for path " + path + ". api - " + apiClass.getName());
        return (T) getApi(getRxRetrofit(path), apiClass);
    }

    /**
     * Retrofit.create runs once per API class per Retrofit, and the same proxy is returned
     * afterwards.
     */
    @SuppressWarnings("unchecked")
    public <T> T getApi(final Retrofit retrofit, final Class apiClass) {
        Map<Class, Object> apiCache = apiCaches.get(retrofit);
        if (apiCache == null) {
            AppLogger.debug(TAG, "did not find api map for given retrofit: - adding api map");
            apiCache = new HashMap<>();
            apiCaches.put(retrofit, apiCache);
        }
        else {
            AppLogger.debug(TAG, "found cached api map for given retrofit");
        }

        Object api = apiCache.get(apiClass);
        if (api == null) {
            AppLogger.debug(TAG, "did not find api for class: " + apiClass.getName() + " - creating and adding");
            api = retrofit.create(apiClass);

            apiCache.put(apiClass, api);
        }
        else {
            AppLogger.debug(TAG, "found cached api for class: " + apiClass.getName());
        }
        return (T) api;
    }

    /**
     * Clears all api caches.
     */
    public void clearCaches() {
        AppLogger.debug(TAG, "getting API and retrofit caches");
        apiCaches.clear();
        jsonRetrofits.clear();
        rxRetrofits.clear();
    }

    private Retrofit getJsonRetrofit(@NonNull final String path) {
        AppLogger.debug(TAG, "getting JSON retrofit for path " + path);
        final String baseUrl = apiUtil.getBaseUrl(path);
        // The key is lower-cased so that URLs differing only in host or scheme case share one
        // Retrofit.
        final String baseUrlKey = baseUrl.toLowerCase();
        Retrofit retrofit;

        if (jsonRetrofits.containsKey(baseUrlKey)) {
            retrofit = jsonRetrofits.get(baseUrlKey);
        }
        else {
            retrofit = apiUtil.getRetrofitJson(context, baseUrlKey, locale);
            jsonRetrofits.put(baseUrlKey, retrofit);
        }

        return retrofit;
    }

    private Retrofit getRxRetrofit(final String path) {
        AppLogger.debug(TAG, "getting RX retrofit for path " + path);
        final String baseUrl = apiUtil.getBaseUrl(path);
        final String baseUrlKey = baseUrl.toLowerCase();
        Retrofit retrofit;

        if (rxRetrofits.containsKey(baseUrlKey)) {
            retrofit = rxRetrofits.get(baseUrlKey);
        }
        else {
            retrofit = apiUtil.getRetrofitRx(context, baseUrl, locale);
            rxRetrofits.put(baseUrlKey, retrofit);
        }

        return retrofit;
    }
}
