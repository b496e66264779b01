package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the connecting screen, its text set from a format resource and a value
 * (see {@link TextBindings#setFormattedText}).
 */
public class FormattedTextView extends AppCompatTextView {

    /**
     * Adds nothing to AppCompatTextView beyond the standard constructors. Inflation from XML needs
     * the two-argument one.
     */
    public FormattedTextView(Context context) {
        super(context);
    }

    public FormattedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormattedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
