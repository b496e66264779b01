package com.taldavo.android.member.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.settings.ConfigurationActivity;

/**
 * Helper class to enable shake-to-config event.
 */
public class ShakeEventHelper {
    /**
     * Only the most recent registration is held here. A second call replaces these references, so
     * the earlier listener can no longer be unregistered through this class.
     */
    private static SensorManager sensorManager;
    private static ShakeEventListener shakeEventListener;

    /**
     * Register shake event listener. When the user shakes their device, the configuration activity will be started.
     * Only active in internal builds.
     *
     * @param context The context that initiates the registration.
     */
    public static void registerListener(final Context context) {

        if (context == null) {
            return;
        }

        // Outside builds with internal_build set, nothing is registered and unregisterListener
        // does nothing.
        boolean isInInternalBuild = context.getResources().getBoolean(R.bool.internal_build);

        if (isInInternalBuild) {

            shakeEventListener = new ShakeEventListener();
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            if (sensorManager == null) {
                return;
            }

            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            shakeEventListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

                @Override
                public void onShake() {
                    Intent configurationSettingsIntent = new Intent(context, ConfigurationActivity.class);
                    context.startActivity(configurationSettingsIntent);
                    // Unregisters after the first shake, so the configuration screen opens once
                    // per registration.
                    sensorManager.unregisterListener(shakeEventListener);
                }
            });

            sensorManager.registerListener(shakeEventListener,
                    accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Un-register shake event listener.
     */
    public static void unregisterListener() {
        // May be called before any registration, since sensorManager is still null then.
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeEventListener);
        }
    }

}
