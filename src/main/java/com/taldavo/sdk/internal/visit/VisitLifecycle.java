package com.taldavo.sdk.internal.visit;

import android.os.Bundle;

/**
 * <p>An interface for common visit object lifecycle methods.</p>
 *
 */
public interface VisitLifecycle {
    /**
     * <p>Callback for an activity's onCreate event.</p>
     *
     * @param savedInstanceState the saved bundle
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * <p>Callback for restoring the instance state of an activity.</p>
     *
     * @param savedInstanceState the saved bundle
     */
    void restoreInstanceState(Bundle savedInstanceState);

    /**
     * <p>Callback for an activity's onStart event.</p>
     */
    void onStart();

    /**
     * <p>Callback for an activity's onResume event.</p>
     */
    void onResume();

    /**
     * <p>Callback for permissions ok.</p>
     */
    void onPermissionsOk();

    /**
     * <p>Callback for an activity's onPause event.</p>
     */
    void onPause();

    /**
     * <p>Callback for an activity's onStop event.</p>
     */
    void onStop();

    /**
     * <p>Callback for an activity's onDestroy event.</p>
     */
    void onDestroy();

    /**
     * <p>Callback for saving the instance state of an activity.</p>
     *
     * @param savedInstanceState the bundle to save to
     */
    void saveInstanceState(Bundle savedInstanceState);
}
