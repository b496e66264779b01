package com.taldavo.sdk.internal.callbacks;

public interface LifecycleCallback {

    void onStart2();

    void onStop2();

}
