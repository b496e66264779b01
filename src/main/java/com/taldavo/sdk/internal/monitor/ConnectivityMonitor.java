/*
 * Listens for system connectivity-change broadcasts and turns them into calls on one listener:
 * connected or disconnected for the network named in each broadcast, plus a bandwidth signal based
 * on whether Wi-Fi is connected. register must run before any broadcast is delivered, and it also
 * stores the ConnectivityManager that the Wi-Fi check reads; while that field is still null, the
 * check reports Wi-Fi as unavailable. unregister can be called for a receiver that was never
 * registered: the platform exception is caught and logged instead of thrown.
 */
package com.taldavo.sdk.internal.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldavo.sdk.internal.util.AppLogger;

import java.util.Objects;

/**
 * Assists in managing network connectivity for the app.
 */
public class ConnectivityMonitor {

    private static final String TAG = "com.taldavo.sdk.internal.e.f.b";

    private ConnectivityListener listener;
    private ConnectivityReceiver receiver;
    private ConnectivityManager connectivityManager;

    public interface ConnectivityListener {
        void onConnected();
        void onDisconnected();
        void onBandwidthChanged(boolean limited);
    }

    public ConnectivityMonitor(ConnectivityListener listener) {
        this.listener = listener;
        this.receiver = new ConnectivityReceiver();
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        // Stored after the receiver is registered, so a broadcast arriving in between sees a null
        // manager and reports bandwidth as limited.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void unregister(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                logDebug("Unregistered " + receiver.getClass().getSimpleName());
            } catch (Exception e) {
                // Catches the exception the platform throws when the receiver is not registered,
                // for example on a second unregister call.
                logDebug("\"" + receiver.getClass().getSimpleName() + "\" not registered - could not be be unregistered");
            }
        }
    }

    private void logWarning(String msg) {
        AppLogger.warn("VISIT", TAG, msg);
    }

    private void logDebug(String msg) {
        AppLogger.debug("VISIT", TAG, msg);
    }

    private void logInfo(String msg) {
        AppLogger.info("VISIT", TAG, msg);
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                try {
                    // requireNonNull turns missing extras or missing network info into a
                    // NullPointerException, so both cases reach the single warning below.
                    NetworkInfo networkInfo = (NetworkInfo) Objects.requireNonNull(intent.getExtras())
                            .getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                    // MMS networks are skipped so their state changes never trigger onConnected or
                    // onDisconnected.
                    if (ConnectivityManager.TYPE_MOBILE_MMS != Objects.requireNonNull(networkInfo).getType()) {
                        logInfo("Connectivity change received: " + networkInfo);
                        handleState(networkInfo.getState());
                    } else if (ConnectivityManager.TYPE_MOBILE_MMS == networkInfo.getType()) {
                        logWarning("Connectivity change received. Ignoring Mobile MMS network.");
                    }
                } catch (NullPointerException e) {
                    logWarning("Received connectivity change but network info not found.");
                }
            }
            // Runs for every intent, including ones with a different action or missing network
            // info, so the listener always gets a bandwidth update.
            logDebug("Connectivity change - determining bandwidth");
            // true means limited, as returned by isWifiUnavailable.
            listener.onBandwidthChanged(isWifiUnavailable());
        }

        private void handleState(NetworkInfo.State state) {
            logDebug("Connectivity change received: " + state);
            // Only DISCONNECTED and CONNECTED reach the listener; CONNECTING, DISCONNECTING,
            // SUSPENDED and UNKNOWN are only logged.
            switch (state) {
                case DISCONNECTED:
                    listener.onDisconnected();
                    break;
                case CONNECTED:
                    listener.onConnected();
                    break;
                default:
                    logInfo("Ignoring unnecessary network state: " + state);
                    break;
            }
        }

        /**
         * Returns true when register has not set the manager yet, when no Wi-Fi network info is
         * returned, or when Wi-Fi exists but is not connected.
         */
        private boolean isWifiUnavailable() {
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            return networkInfo == null || !networkInfo.isConnected();
        }
    }
}
