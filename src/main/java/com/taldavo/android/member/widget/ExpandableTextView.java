package com.taldavo.android.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows at most a number of lines, ending in an ellipsis, and the whole text when tapped; a second
 * tap collapses it again.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    /**
     * Until setMaxCollapsedLines is called, the collapsed state allows all lines, so tapping
     * changes nothing visible.
     */
    private int maxCollapsedLines = Integer.MAX_VALUE;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        super(context);
        // The view is its own click listener; a listener set later from outside replaces it and
        // stops the toggling.
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /**
     * Sets the number of lines shown while collapsed, and collapses the text.
     */
    public void setMaxCollapsedLines(int maxCollapsedLines) {
        this.maxCollapsedLines = maxCollapsedLines;
        // A new limit always starts collapsed, whatever the state before.
        expanded = false;
        updateLines();
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        updateLines();
    }

    private void updateLines() {
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            // The ellipsis is dropped while expanded, so the last line is not cut.
            setEllipsize(null);
        } else {
            setMaxLines(maxCollapsedLines);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
