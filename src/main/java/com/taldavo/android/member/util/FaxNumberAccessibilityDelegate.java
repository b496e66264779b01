package com.taldavo.android.member.util;

import android.content.Context;

import com.taldavo.android.member.R;

/**
 * Has accessibility services read a fax number shown in a text view as a fax number, digit by digit.
 */
public class FaxNumberAccessibilityDelegate extends PhoneNumberAccessibilityDelegate {

    public FaxNumberAccessibilityDelegate(Context context) {
        // Read digit by digit like a phone number, only with the fax description text.
        super(context, R.string.accessibility_fax_number);
    }
}
