package com.taldavo.android.member.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.taldavo.android.member.R;

/**
 * Has accessibility services read a phone number shown in a text view as a phone number, digit by digit.
 */
public class PhoneNumberAccessibilityDelegate extends View.AccessibilityDelegate {

    private final Context context;
    private final int descriptionResId;

    public PhoneNumberAccessibilityDelegate(Context context) {
        this(context, R.string.accessibility_phone_number);
    }

    /**
     * @param descriptionResId the description read, with the spaced digits as its argument
     */
    protected PhoneNumberAccessibilityDelegate(Context context, int descriptionResId) {
        // descriptionResId has to be a string resource with one format argument, the spaced
        // number. Subclasses pass their own text.
        this.context = context;
        this.descriptionResId = descriptionResId;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (host instanceof TextView) {
            CharSequence number = ((TextView) host).getText();
            // The number is spaced out so a screen reader reads the digits one at a time rather
            // than as one large number.
            info.setContentDescription(context.getString(descriptionResId,
                    AccessibilityHelper.getSpaceSeparatedString(number)));
        }
    }
}
