/*
 * Shows a time picker whose starting time can be supplied through setInitialTime and reports the
 * chosen time to a listener given through setListener. The initial time has to be set before
 * onCreateDialog runs; without one the picker starts at the current time in the member's time
 * zone. The listener is looked up only when the user sets a time.
 */
package com.taldavo.android.member.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.taldavo.android.member.util.Utils;

import java.util.Calendar;

public class TimePickerDialogFragment extends DialogFragment {
  public interface TimePickerDialogFragmentListener {
    void onTimeChanged(final TimePicker view, int hourOfDay, int minute);

    void onTimeSet(TimePicker view, int hourOfDay, int minute);
  }

  TimePickerDialogFragmentListener listener;

  Calendar initialTime;

  /**
   * Creates new instance of the fragment.
   *
   * @return The fragment instance.
   */
  public static TimePickerDialogFragment newInstance() {
    return new TimePickerDialogFragment();
  }

  public Calendar getInitialTime() {
    return initialTime;
  }

  public TimePickerDialogFragmentListener getListener() {
    return listener;
  }

  @SuppressLint("NewApi")
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the current time as the default values for the picker
    if (initialTime == null) {
      // The current moment is moved into the member's time zone, so the preselected hour follows
      // that zone and not the device's.
      initialTime = Calendar.getInstance();
      initialTime.setTimeZone(Utils.getMemberTimeZone(getContext()));
    }

    // HOUR_OF_DAY gives 0 to 23, the range TimePickerDialog takes whether it shows a 12-hour or
    // 24-hour clock.
    final int hour = initialTime.get(Calendar.HOUR_OF_DAY);
    final int minute = initialTime.get(Calendar.MINUTE);

    // Create a new instance of TimePickerDialog and return it
    return new TimePickerDialog(getActivity(), timePickerListener, hour, minute, DateFormat.is24HourFormat(getActivity()));
  }

  public void setInitialTime(Calendar initialTime) {
    this.initialTime = initialTime;
  }

  public void setListener(TimePickerDialogFragmentListener listener) {
    this.listener = listener;
  }

  /**
   * Forwards the chosen hour and minute to the listener current at that moment; with no listener
   * the choice is dropped.
   */
  private final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
    @Override
    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
      TimePickerDialogFragmentListener listener = getListener();
      if (listener != null) {
        listener.onTimeSet(view, hourOfDay, minute);
      }
    }
  };

  private final TimePicker.OnTimeChangedListener onTimeChangedListener = new TimePicker.OnTimeChangedListener() {
    @Override
    public void onTimeChanged(final TimePicker view, final int hourOfDay, final int minute) {
      TimePickerDialogFragmentListener listener = getListener();
      if (listener != null) {
        listener.onTimeChanged(view, hourOfDay, minute);
      }
    }
  };
}
