package com.taldavo.android.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.taldavo.android.member.R;

/**
 * Shown in place of an empty provider list: a main text saying that no provider is available and a text telling
 * what to do. The simplified view shows the main text only.
 */
public class ProviderListEmptyView extends LinearLayout {

    /**
     * Paddings are in dp and converted on each device: 16 dp is 32 px at density 2.0.
     */
    private static final int PADDING_DP = 16;
    private static final int TABLET_PADDING_DP = 48;

    private TextView mainText;
    private TextView subText;

    public ProviderListEmptyView(Context context) {
        super(context);
        init(context);
    }

    public ProviderListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProviderListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Texts are stacked from the top and centered only horizontally; the tablet layout also
        // centers them vertically.
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dpToPx(PADDING_DP);
        setPadding(padding, padding, padding, padding);

        mainText = new TextView(context);
        TextViewCompat.setTextAppearance(mainText, android.R.style.TextAppearance_Medium);
        mainText.setGravity(Gravity.CENTER);
        addView(mainText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        subText = new TextView(context);
        TextViewCompat.setTextAppearance(subText, android.R.style.TextAppearance_Small);
        subText.setGravity(Gravity.CENTER);
        addView(subText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Starts with the default texts, both visible.
        showFullView();
    }

    /**
     * Shows the main and the sub text, set back to saying that no provider has open appointments.
     */
    public void showFullView() {
        // Overwrites texts given through setMainText or setSubText, so those setters must be
        // called after this method.
        mainText.setText(R.string.home_no_schedule_providers_text);
        subText.setText(R.string.home_no_schedule_providers_subtext);
        mainText.setVisibility(View.VISIBLE);
        subText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the main text only.
     */
    public void showSimplifiedView() {
        // Only changes visibility; the texts keep whatever was set last.
        mainText.setVisibility(View.VISIBLE);
        subText.setVisibility(View.GONE);
    }

    /**
     * Centers the texts with the wider margins of the tablet layout.
     */
    public void showTabletLayout() {
        setGravity(Gravity.CENTER);
        int padding = dpToPx(TABLET_PADDING_DP);
        // Replaces the 16 dp padding on all four sides with 48 dp.
        setPadding(padding, padding, padding, padding);
    }

    public void setMainText(int resId) {
        mainText.setText(resId);
    }

    public void setSubText(int resId) {
        subText.setText(resId);
    }

    /**
     * The cast truncates: 16 dp at density 1.33 is 21.28, giving 21 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
