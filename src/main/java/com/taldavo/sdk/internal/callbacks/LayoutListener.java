/*
 * Four layout notifications: ready, detached, new bounds, and new width and height.
 */
package com.taldavo.sdk.internal.callbacks;

public interface LayoutListener {

    void onLayoutReady();

    /**
     * Argument order is top, bottom, left, right.
     */
    void onBoundsChanged(int top, int bottom, int left, int right);

    void onLayoutDetached();

    void onSizeChanged(int width, int height);

}
