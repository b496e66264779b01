/*
 * Extends VisitView with resume and pause notifications for the hosting activity.
 */
package com.taldavo.sdk.internal.callbacks;

public interface VisitActivityListener extends VisitView {
    void onActivityResumed();
    void onActivityPaused();
}
