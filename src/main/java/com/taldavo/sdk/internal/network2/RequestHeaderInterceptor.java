package com.taldavo.sdk.internal.network2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.DeviceInfo;

import d.C;
import d.K;
import d.P;

import java.io.IOException;
import java.util.Locale;

public class RequestHeaderInterceptor implements C {

    private String language = null;
    private String clientVersion = null;
    private String internalBuild = null;
    private String supportedOnlineCareVersions = null;
    private String appIdentifier = null;
    private String callerId = null;

    public RequestHeaderInterceptor(@NonNull final Context context, @Nullable final Locale locale) {
        loadHeaders(context, locale);
    }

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
        internalBuild = Boolean.toString(context.getResources().getBoolean(R.bool.awsdk_internal_build));
        supportedOnlineCareVersions = context.getResources().getString(R.string.supported_onlinecare_versions);
        appIdentifier = context.getPackageName();
        callerId = deviceInfo.getUuid().toString();
    }

    @Override
    public P intercept(@NonNull final C.a_2 chain) throws IOException {
        final K.a_2 newRequest = chain.b().f();
        newRequest.b("X-Client-Version", clientVersion);
        newRequest.b("X-Internal-Build", internalBuild);
        newRequest.b("X-App-Identifier", appIdentifier);
        newRequest.b("X-Supported-OnlineCare-Versions", supportedOnlineCareVersions);
        newRequest.b("X-Caller-Id", callerId);

        if (language != null) {
            newRequest.b("Accept-Language", language);
        }

        return chain.a(newRequest.a());
    }
}
