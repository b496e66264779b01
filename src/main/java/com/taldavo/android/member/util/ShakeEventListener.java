/*
 * Turns accelerometer readings into shake callbacks. Each reading becomes a total acceleration in
 * multiples of gravity, and spikes above the threshold are counted. Spikes within half a second of
 * the last counted one are ignored, and the count restarts after three seconds without one. The
 * third counted spike fires the listener and resets the count. The listener must be registered
 * with a SensorManager elsewhere, and nothing is reported until setOnShakeListener supplies a
 * listener.
 */
package com.taldavo.android.member.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and tells its {@link OnShakeListener} when the device is shaken: a few strong
 * movements in a short time.
 */
public class ShakeEventListener implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private static final int SHAKE_COUNT = 3;

    private OnShakeListener onShakeListener;
    private long shakeTimestamp;
    private int shakeCount;

    /**
     * Told when the device is shaken.
     */
    public interface OnShakeListener {
        void onShake();
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (onShakeListener == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // At rest the value is about 1, from gravity alone. For example, the reading (0, 0, 29.4)
        // gives 3.0, which is above the 2.7 threshold.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // For example, spikes at 0, 600 and 1300 ms count as 1, 2 and 3 and fire the listener.
            // A spike 300 ms after a counted one is ignored, and one 4000 ms after the last
            // restarts the count at 1.
            if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                shakeCount = 0;
            }
            shakeTimestamp = now;
            shakeCount++;
            if (shakeCount >= SHAKE_COUNT) {
                shakeCount = 0;
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
