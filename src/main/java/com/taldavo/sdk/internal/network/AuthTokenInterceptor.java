/*
 * Runs after the rest of the OkHttp chain returns and records any authentication token header from
 * the response under the request's host.
 */
package com.taldavo.sdk.internal.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.AuthTokenStore;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor that stores the auth token returned in a response header.
 */
public final class AuthTokenInterceptor implements Interceptor {

    /**
     * Tokens are keyed by host only, so every path on one host shares a token; a missing or empty
     * header leaves the stored token unchanged.
     */
    protected void saveAuthToken(@NonNull HttpUrl url, @NonNull Response response) {
        final String authToken = response.headers().get("X-Authentication-Token");
        if (!TextUtils.isEmpty(authToken)) {
            AuthTokenStore.getInstance().setToken(url.host(), authToken);
        }
    }

    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        // The response is returned unmodified; if proceed throws an IOException, it propagates and
        // nothing is stored.
        final Response response = chain.proceed(request);
        saveAuthToken(request.url(), response);
        return response;
    }
}
