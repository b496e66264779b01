/*
 * Two no-argument hooks: one for a network interface change, one asking for bandwidth to be
 * determined.
 */
package com.taldavo.sdk.internal.callbacks;

public interface LifecycleCallback {

    void onNetworkInterfaceChanged();

    void determineBandwidth();

}
