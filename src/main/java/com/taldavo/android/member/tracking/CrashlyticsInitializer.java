/*
 * Starts Crashlytics through Fabric when the crashlytics_enabled resource flag is true, then
 * attaches app, build and device details as custom keys so every crash report carries them.
 */
package com.taldavo.android.member.tracking;

import android.app.Activity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * <p>A utility class to perform crashlytics initialization.</p>
 */
public class CrashlyticsInitializer {

    private static final String LOG_TAG = CrashlyticsInitializer.class.getName();

    /**
     * <p>Initialize Crashlytics for the provided {@link Activity}.</p>
     *
     * @param context the context to use to initialize Crashlytics
     */
    public static void initialize(final Activity context) {
        // The resource boolean lets each build turn reporting off; when false, the method returns
        // without touching Fabric.
        if (context.getResources().getBoolean(R.bool.crashlytics_enabled)) {
            LogUtil.d(LOG_TAG, "initializing crashlytics");
            // Fabric.with must run first, because the core calls below go through the Crashlytics
            // instance registered here.
            Fabric.with(context, new Crashlytics());
            // Marks reports from internal builds so they can be filtered apart from release
            // builds.
            Crashlytics.getInstance().core.setBool("internal", context.getResources().getBoolean(R.bool.internal_build));
            Crashlytics.getInstance().core.setString("app_name", context.getString(R.string.app_name));
            Crashlytics.getInstance().core.setString("platform", "Android");
            Crashlytics.getInstance().core.setString("os_version", Utils.getDeviceOS());
            Crashlytics.getInstance().core.setString("release_version", Utils.getVersionName(context));
            Crashlytics.getInstance().core.setString("build_version", context.getString(R.string.build_revision));
            Crashlytics.getInstance().core.setString("internal_version", context.getString(R.string.default_app_version));
        }
    }
}
