package com.taldavo.android.member.restws;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.AWSDKAmWell;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor that stores the auth token returned in a response header, so that later requests
 * to the same host can use it (see {@link AWSDKAmWell#getAuthToken(String)}).
 */
public final class AuthTokenInterceptor implements Interceptor {

    private static final String AUTH_TOKEN_HEADER = "X-Authentication-Token"; // NON-NLS

    private void saveAuthToken(@NonNull Request request, @NonNull Response response) {
        final String authToken = response.header(AUTH_TOKEN_HEADER);
        if (!TextUtils.isEmpty(authToken)) {
            // The token is stored under the full request URL, path and query included. A missing
            // or empty header leaves any stored token unchanged.
            AWSDKAmWell.setAuthToken(request.url().toString(), authToken);
        }
    }

    @Override
    public Response intercept(@NonNull final Chain chain) throws IOException {
        final Request request = chain.request();
        // The token is saved only after the response arrives, so only later requests can use it.
        // If proceed throws, nothing is saved.
        final Response response = chain.proceed(request);
        saveAuthToken(request, response);
        return response;
    }
}
