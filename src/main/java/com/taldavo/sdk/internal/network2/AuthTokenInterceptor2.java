package com.taldavo.sdk.internal.network2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.util.AuthTokenStore;

import d.B;
import d.C;
import d.K;
import d.P;

import java.io.IOException;

/**
 * Interceptor that stores the auth token returned in a response header.
 */
public final class AuthTokenInterceptor2 implements C {

    protected void saveAuthToken(@NonNull B url, @NonNull P response) {
        final String authToken = response.m().b("X-Authentication-Token");
        if (!TextUtils.isEmpty(authToken)) {
            AuthTokenStore.getInstance().setToken(url.g(), authToken);
        }
    }

    @Override
    public P intercept(final C.a_2 chain) throws IOException {
        final K request = chain.b();
        final P response = chain.a(request);
        saveAuthToken(request.g(), response);
        return response;
    }
}
