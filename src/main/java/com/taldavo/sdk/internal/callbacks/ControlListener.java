/*
 * Declares two no-argument notifications, one for a tap and one for hiding.
 */
package com.taldavo.sdk.internal.callbacks;

public interface ControlListener {

    void onControlTapped();

    void onControlHidden();
}
