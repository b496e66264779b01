package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button of the connecting screen, its text set from a string resource
 * (see {@link TextBindings#setUnderlineText}).
 */
public class FormattedButton extends AppCompatButton {

    /**
     * Adds nothing to AppCompatButton beyond the standard constructors. Inflation from XML needs
     * the two-argument one.
     */
    public FormattedButton(Context context) {
        super(context);
    }

    public FormattedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormattedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
