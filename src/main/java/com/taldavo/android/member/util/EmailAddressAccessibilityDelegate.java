/*
 * Sets an accessibility content description on the text view it is attached to, wrapping the
 * view's current text in a localized phrase so that accessibility services announce the text as an
 * e-mail address.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.taldavo.android.member.R;

/**
 * Has accessibility services read an e-mail address shown in a text view as an e-mail address.
 */
public class EmailAddressAccessibilityDelegate extends View.AccessibilityDelegate {

    private final Context context;

    public EmailAddressAccessibilityDelegate(Context context) {
        this.context = context;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (host instanceof TextView) {
            // The text is read each time the node is initialized, so later changes are picked up.
            // Hosts that are not text views keep the framework's description.
            info.setContentDescription(context.getString(R.string.accessibility_email_address,
                    ((TextView) host).getText()));
        }
    }
}
