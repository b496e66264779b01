/*
 * Reacts to network broadcasts on behalf of a LifecycleCallback. A connectivity change that
 * reports a DISCONNECTED network of any type but MMS calls onNetworkInterfaceChanged. So does any
 * broadcast with a different action. Every broadcast, whatever its content or outcome, then calls
 * determineBandwidth.
 */
package com.taldavo.sdk.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.taldavo.sdk.internal.callbacks.LifecycleCallback;
import com.taldavo.sdk.internal.util.AppLogger;

import java.util.Objects;

public class ConnectivityReceiver extends BroadcastReceiver { // NOPMD - ConnectivityReceiver
    private static final String logTag = "com.taldavo.sdk.internal.a.f.a";
    private LifecycleCallback listener;

    public ConnectivityReceiver(LifecycleCallback eventsView) {
        this.listener = eventsView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            try {
                // requireNonNull turns missing extras or missing network info into a
                // NullPointerException; the catch below logs it, and the bandwidth check after the
                // try still runs.
                Bundle bundle = Objects.requireNonNull(intent.getExtras());
                NetworkInfo info = Objects.requireNonNull(bundle.getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO));
                NetworkInfo.State state = info.getState();
                // MMS network changes are logged and otherwise ignored, so they never count as a
                // disconnect.
                if (ConnectivityManager.TYPE_MOBILE_MMS != info.getType()) {
                    AppLogger.info("VISIT", logTag, "Connectivity change received: " + info.toString());
                    handleNetworkState(state);
                } else if (ConnectivityManager.TYPE_MOBILE_MMS == info.getType()) {
                    AppLogger.warn("VISIT", logTag, "Connectivity change received. Ignoring Mobile MMS network.");
                }
            } catch (NullPointerException e) {
                AppLogger.warn("VISIT", logTag, "Received connectivity change but network info not found.");
            }
        } else {
            // Any action other than the connectivity change is treated as a disconnect.
            onDisconnected();
        }
        // tell console that it might be time to change the bandwidth level
        AppLogger.debug("VISIT", logTag, "Connectivity change - determining bandwidth");
        listener.determineBandwidth();
    }

    private void handleNetworkState(NetworkInfo.State state) {
        // Only DISCONNECTED acts; every other state, such as CONNECTED or CONNECTING, is only
        // logged.
        switch (state) {
            case DISCONNECTED:
                onDisconnected();
                break;
            default:
                AppLogger.info("VISIT", logTag, "Connectivity change received. Ignoring unnecessary network state: " + state.toString());
        }
    }

    private void onDisconnected() {
        AppLogger.info("VISIT", logTag,"Connectivity change - disconnected - sending NETWORK_INTERFACED_CHANGED message");
        // tell listener that the network interface changed
        listener.onNetworkInterfaceChanged();
    }
}
