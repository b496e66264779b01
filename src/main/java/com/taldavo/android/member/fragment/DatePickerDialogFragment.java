/*
 * Shows a date picker inside an AlertDialog and reports the chosen or changed date to a listener
 * set by the caller. Before showing the dialog, the caller sets the allowed ranges, an initial
 * date and the listener through setters. onCreateDialog reads the spinner mode and year offset
 * from the arguments, picks the default date, applies the range limits and builds the dialog. The
 * two range flags are saved in onSaveInstanceState and read back in onCreateDialog; the listener
 * and initial date are held only in fields.
 */
package com.taldavo.android.member.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.taldavo.android.member.R;

import java.util.Calendar;

/**
 * DialogFragment for DatePicker 
 * allows for disabling of future and past dates
 * <p/>
 * The caller sets a DatePickerDialogFragmentListener with setListener
 * to handle onDateChanged and onDateSet
 *
 */
public class DatePickerDialogFragment extends DialogFragment {

    private static final String ALLOW_FUTURE_DATES = "allow_future_dates";
    private static final String YEAR_OFFSET = "year_offset";
    private static final String SPINNER_MODE = "spinner_mode";
    private static final String ALLOW_PAST_DATES = "allow_past_dates";

    /**
     * Set through setListener; both callbacks are skipped while it is null.
     */
    DatePickerDialogFragmentListener listener;

    boolean allowFutureDates = true;
    boolean allowPastDates = true;

    /**
     * Null until setInitialDate or onCreateDialog assigns it; onCreateDialog fills it in only when
     * it is null.
     */
    Calendar initialDate;

    /**
     * spinnerMode selects which of the two pickers in the layout is shown, and whether the title
     * is the date-of-birth string or empty.
     */
    public static DatePickerDialogFragment newInstance(boolean spinnerMode, int yearOffset) {
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(SPINNER_MODE, spinnerMode);
        args.putInt(YEAR_OFFSET, yearOffset);
        datePickerDialogFragment.setArguments(args);
        return datePickerDialogFragment;
    }

    /**
     * Defaults to spinner mode.
     */
    public static DatePickerDialogFragment newInstance(int yearOffset) {
        return newInstance(true, yearOffset);
    }

    @Override
    @SuppressLint("NewApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final DatePicker datePicker;

        // Restores the flags saved before recreation; without this they would be back at their
        // field defaults of true.
        if (savedInstanceState != null) {
            allowPastDates = savedInstanceState.getBoolean(ALLOW_PAST_DATES);
            allowFutureDates = savedInstanceState.getBoolean(ALLOW_FUTURE_DATES);
        }

        boolean isSpinnerMode = getArguments().getBoolean(SPINNER_MODE);
        int yearOffset = getArguments().getInt(YEAR_OFFSET);

        //Default Date is today
        if (initialDate == null) {
            // Example: with future dates disallowed and a yearOffset of -18, the default is
            // today's date 18 years back. When future dates are allowed, the offset is ignored.
            initialDate = Calendar.getInstance();

            //If we don't allow future dates, shift the default date
            //by the year offset
            if (!allowFutureDates) {
                initialDate.add(Calendar.YEAR, yearOffset);
            }
        }

        final int pickerResId;
        final String pickerTitle;
        if (isSpinnerMode) {
            pickerResId = R.id.date_picker_spinner;
            pickerTitle = getString(R.string.myAccount_date_of_birth);
        } else {
            pickerResId = R.id.date_picker_calendar;
            pickerTitle = "";
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View body = inflater.inflate(R.layout.date_picker, null);
        datePicker = (DatePicker) body.findViewById(pickerResId);
        // Calendar.MONTH and DatePicker both count months from zero, so the month passes through
        // unchanged; onDateChangedListener is notified of each change.
        datePicker.init(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH),onDateChangedListener);
        datePicker.setVisibility(View.VISIBLE);

        int style = R.style.DatePickerDialog;

        if (!allowFutureDates) {
            // Caps the selectable range at today.
            datePicker.setMaxDate(System.currentTimeMillis());
        }

        if (!allowPastDates) {
            // The minimum is one second (1000 ms) before now, so today stays the earliest
            // selectable day.
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }

        // Cancel has no handler and only dismisses the dialog; only OK reports onDateSet.
        return new AlertDialog.Builder(getActivity(), style)
                .setView(body)
                .setTitle(pickerTitle)
                .setNegativeButton(R.string.misc_cancel, null)
                .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Starts from the current time and overwrites only year, month and
                            // day, so the time-of-day fields keep the current time.
                            Calendar date = Calendar.getInstance();
                            date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            listener.onDateSet(datePicker, date);
                        }
                    }
                })
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the two flags are saved here; onCreateDialog reads them back.
        outState.putBoolean(ALLOW_PAST_DATES, allowPastDates);
        outState.putBoolean(ALLOW_FUTURE_DATES, allowFutureDates);
    }

    public void setAllowFutureDates(boolean allowFutureDates) {
        this.allowFutureDates = allowFutureDates;
    }

    public void setAllowPastDates(boolean allowPastDates) {
        this.allowPastDates = allowPastDates;
    }

    public void setInitialDate(Calendar initialDate) {
        this.initialDate = initialDate;
    }

    public Calendar getInitialDate() {
        return initialDate;
    }

    public void setListener(DatePickerDialogFragmentListener listener) {
        this.listener = listener;
    }

    public DatePickerDialogFragmentListener getListener() {
        return listener;
    }

    public interface DatePickerDialogFragmentListener {
        void onDateChanged(Calendar date);
        void onDateSet(final DatePicker picker, Calendar date);
    }

    /**
     * Runs on each change in the picker; like the OK button, it builds a Calendar that keeps the
     * current time of day.
     */
    private final DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (listener != null) {
                Calendar date = Calendar.getInstance();
                date.set(year, monthOfYear, dayOfMonth);
                listener.onDateChanged(date);
            }
        }
    };
}
