/*
 * Data-binding adapter that applies an optional activated flag to any view. When a non-empty
 * description is bound, it also installs an accessibility delegate that labels the view's click
 * action with that text.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.databinding.BindingAdapter;

import com.taldavo.sdk.internal.util.AppLogger;

/**
 * Set activation state on buttons.
 */

public class ActivationBindings {

    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.view.b";

    /**
     * With requireAll = false the adapter also runs when only one attribute is bound, and the
     * unbound one arrives as null. That is why activated is a boxed Boolean and both values are
     * checked before use.
     */
    @BindingAdapter(value = {"actionDescription", "activated"}, requireAll = false)
    public static void bindActionDescription(final View view, final String description, final Boolean activated) {
        AppLogger.verbose("VISIT", TAG, "activated" + activated);
        AppLogger.verbose("VISIT", TAG, "action description" + description);
        //  Set activation state if required.
        if (activated != null) {
            view.setActivated(activated);
        }
        //  Set the action description.
        if (!TextUtils.isEmpty(description)) {
            // The anonymous delegate captures the description and replaces the view's current
            // delegate, so each rebind with new text installs a fresh one. An empty or null
            // description leaves any existing delegate as it was.
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    // Calling super first keeps the default node info, and the click label is
                    // added on top of it.
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, description));
                }
            });
        }
    }
}
