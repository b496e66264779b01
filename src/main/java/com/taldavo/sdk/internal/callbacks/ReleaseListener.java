/*
 * Single no-argument notification; implementers decide what releasing involves.
 */
package com.taldavo.sdk.internal.callbacks;

public interface ReleaseListener {
    void onRelease();
}
