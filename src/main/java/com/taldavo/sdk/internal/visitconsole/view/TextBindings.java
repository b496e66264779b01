/*
 * Binding adapters that set a TextView's text from a string resource, either formatted with one
 * value or fully underlined. A resource id of 0 means no text: the formatted variant then sets
 * null and the underline variant an empty string.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.databinding.BindingAdapter;

/**
 * Text binding adapters
 */

public class TextBindings {

    @BindingAdapter("textRes")
    public static void setTextRes(final TextView view, final @StringRes int textRes) {
        // Same as formatting with no value, so the resource text is shown as written.
        setFormattedText(view, textRes, null);
    }

    @BindingAdapter("underlineText")
    public static void setUnderlineText(final TextView view, final @StringRes int textRes) {
        final String format;
        if (textRes != 0) {
            final Resources resources = view.getResources();
            format = resources.getString(textRes);
        } else {
            format = "";
        }
        final SpannableString spanString = new SpannableString(format);
        // The span covers the whole string, and an empty string gets a zero-length span.
        spanString.setSpan(new UnderlineSpan(), 0, format.length(), 0);
        view.setText(spanString);
    }

    @BindingAdapter(value = {"formatText", "formatValue"}, requireAll = false)
    public static void setFormattedText(final TextView view, final  @StringRes int textRes,
                                              final String formatValue) {
        String text = null;
        if (textRes != 0) {
            final Resources resources = view.getResources();
            final String format = resources.getString(textRes);
            // With resource text "%s min" and value "5", the view shows "5 min". Without a value
            // the text is not formatted, so any % signs stay as written.
            text = (formatValue==null) ? format : String.format(format, formatValue);
        }
        view.setText(text);
    }
}
