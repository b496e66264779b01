package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;

import java.util.Calendar;

/**
 * A button of the appointment time grid: holds the practice, provider and time it books, and shrinks its text to
 * fit its width, down to a minimum text size.
 */
public class AppointmentTimeButton extends Button {

    private Practice practice;
    private Provider provider;
    private Calendar appointmentTime;
    private final float maxTextSize;
    private float minTextSize;
    private boolean needsResize = false;

    /**
     * @param defStyleRes the style of the button
     */
    public AppointmentTimeButton(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, 0, defStyleRes);
        maxTextSize = getTextSize();
        minTextSize = maxTextSize;
    }

    public Practice getPractice() {
        return practice;
    }

    public void setPractice(Practice practice) {
        this.practice = practice;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public Calendar getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(Calendar appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    /**
     * @param minTextSize the smallest text size, in scaled pixels, the text shrinks to
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize,
                getResources().getDisplayMetrics());
    }

    /**
     * Shrinks the text until it fits the width of the button; done once the button is laid out if it has no width
     * yet.
     */
    public void resizeText() {
        resizeText(getWidth());
    }

    private void resizeText(int width) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        CharSequence text = getText();
        if (availableWidth <= 0 || text == null || text.length() == 0) {
            needsResize = availableWidth <= 0;
            return;
        }
        needsResize = false;
        Paint paint = new Paint(getPaint());
        float textSize = maxTextSize;
        paint.setTextSize(textSize);
        while (textSize > minTextSize && paint.measureText(text, 0, text.length()) > availableWidth) {
            textSize = Math.max(minTextSize, textSize - 1);
            paint.setTextSize(textSize);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || needsResize) {
            resizeText(right - left);
        }
    }
}
