/*
 * Computes a fixed set of client identification headers once, at construction, from the Android
 * context and locale, then adds them to every outgoing OkHttp request. The values never change for
 * the life of the interceptor, so picking up a different locale needs a new instance.
 */
package com.taldavo.sdk.internal.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.DeviceInfo;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

public class RequestHeaderInterceptor implements Interceptor {

    private String language = null;
    private String clientVersion = null;
    private String internalBuild = null;
    private String supportedOnlineCareVersions = null;
    private String appIdentifier = null;
    private String callerId = null;

    public RequestHeaderInterceptor(@NonNull final Context context, @Nullable final Locale locale) {
        loadHeaders(context, locale);
    }

    /**
     * Example: English with country US gives en-US, English with no country gives en, and a locale
     * with an empty language leaves language null, so no Accept-Language header is sent.
     */
    private void loadHeaders(final Context context, final Locale locale) {
        // set the language.  If the passed in Locale was null, use the default system locale
        Locale userLocale = locale;
        if (userLocale == null) {
            userLocale = Locale.getDefault();
        }

        if (userLocale.getLanguage().length() > 0) {
            language = userLocale.getLanguage();
            if (userLocale.getCountry().length() > 0) {
                language += "-" + userLocale.getCountry();
            }
        }

        final DeviceInfo deviceInfo = new DeviceInfo(context);
        clientVersion = deviceInfo.getAppVersion();
        // Stored as the text true or false, taken from a boolean resource.
        internalBuild = Boolean.toString(context.getResources().getBoolean(R.bool.awsdk_internal_build));
        supportedOnlineCareVersions = context.getResources().getString(R.string.supported_onlinecare_versions);
        appIdentifier = context.getPackageName();
        // The device UUID from DeviceInfo serves as the caller id.
        callerId = deviceInfo.getUuid().toString();
    }

    @Override
    public Response intercept(@NonNull final Interceptor.Chain chain) throws IOException {
        // addHeader appends rather than replaces, so a request that already carries one of these
        // names ends up with two values.
        final Request.Builder newRequest = chain.request().newBuilder();
        newRequest.addHeader("X-Client-Version", clientVersion);
        newRequest.addHeader("X-Internal-Build", internalBuild);
        newRequest.addHeader("X-App-Identifier", appIdentifier);
        newRequest.addHeader("X-Supported-OnlineCare-Versions", supportedOnlineCareVersions);
        newRequest.addHeader("X-Caller-Id", callerId);

        // The only optional header; it is omitted when the locale had no language.
        if (language != null) {
            newRequest.addHeader("Accept-Language", language);
        }

        return chain.proceed(newRequest.build());
    }
}
