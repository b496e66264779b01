package com.taldavo.sdk.internal.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * Single place to cache all auth tokens. The caching mechanism is based on the host.
 * More than one auth token can be cached, and each is stored per its host.
 */
public final class AuthTokenStore {

    /**
     * Tokens are keyed by lower-cased host name.
     */
    private static String TAG = "com.taldavo.sdk.internal.util.e";

    private final Map<String, String> tokensByHost = new HashMap<>();

    private static AuthTokenStore instance;

    private AuthTokenStore() {
        // non-instantiable
    }

    /**
     * Gets the singleton instance of the AuthTokenStore.
     *
     * @return The instance.
     */
    public static AuthTokenStore getInstance() {
        if (instance == null) {
            instance = new AuthTokenStore();
        }
        return instance;
    }

    /**
     * Expects a full URL. For a string with no authority, such as a bare host without a scheme,
     * getHost() returns null and toLowerCase throws.
     */
    private String normalizeHost(@NonNull final String url) {
        return Uri.parse(url).getHost().toLowerCase();
    }

    /**
     * Clears all endpoint tokens.
     */
    public void clearAll() {
        tokensByHost.clear();
    }

    /**
     * Clear a single auth token.
     *
     * @param host The host associated with the token.
     */
    public void clearToken(@NonNull final String host) {
        // Clearing a host that has no token only logs a warning; nothing is thrown.
        final String key = normalizeHost(host);

        final String previousEntry = tokensByHost.remove(key);
        if (previousEntry == null) {
            AppLogger.warn(TAG, "could not clear() authentication for: " + host);
        }
        else {
            AppLogger.verbose(TAG, "authentication cleared for: " + host);
        }
    }

    /**
     * Get the current authentication token.
     *
     * @param host The host.
     * @return The current authentication token.
     */
    public String getToken(@NonNull final String host) {
        final String key = normalizeHost(host);

        // Returns null when no token is stored for the host.
        return tokensByHost.get(key);
    }

    /**
     * Set an authentication token.
     *
     * @param host  The host.
     * @param token The token.
     */
    public void setToken(@NonNull final String host, @NonNull final String token) {
        tokensByHost.put(host.toLowerCase(), token);
        AppLogger.verbose(TAG, "updating host: " + host + " with auth token");
    }
}
