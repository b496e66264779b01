package com.taldavo.android.member.host;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Google Play services, as far as the app asks them: they keep the security provider up to
 * date, so installing it succeeds (the host's JVM has its own security providers).
 */
@Implements(value = ProviderInstaller.class, isInAndroidSdk = false)
public class PlayServicesHost {

    @Implementation
    protected static void installIfNeeded(Context context) {
    }
}
