package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The ListAdapter for the provider appointment time grid
 */
public class AppointmentTimeAdapter extends BaseAdapter {

    private Context mContext;
    private View.OnClickListener onClickListener;
    /**
     * Holds the GMT time slots; getCount, getItem and getView take their bounds from this array
     * only.
     */
    private String[] originalAppointments;
    /**
     * Parallel to originalAppointments: getView reads the same index here, so this array must be
     * at least as long.
     */
    private String[] formattedAppointments;
    private Practice practice;
    private Provider provider;
    // number of columns in the appointment time grid
    private static final int COLS = 4;
    // max number of grid positions shown while collapsed; the last one is used for the "More..." button
    private static final int MAX_UNEXPANDED_COUNT = 12;

    /**
     * Set to true only by the "More..." button; replacing the appointment data does not reset it.
     */
    private boolean gridExpanded;


    /**
     * Constructor to assign all the data associated with a practice
     *
     * @param context       the Android Context
     * @param practice      the Practice
     * @param provider      the provider
     * @param originalAppointmentTimeSlots the timeslots as strings in GMT
     * @param appointmentTimeSlots the timeslots as strings in the local member time zone
     * @param onClickListener       an OnClickListener
     */
    public AppointmentTimeAdapter(Context context, Practice practice, Provider provider, String[] originalAppointmentTimeSlots, String[] appointmentTimeSlots, android.view.View.OnClickListener onClickListener) {
        this.mContext = context;
        this.practice = practice;
        this.provider = provider;
        this.originalAppointments = originalAppointmentTimeSlots;
        this.formattedAppointments = appointmentTimeSlots;
        this.onClickListener = onClickListener;
        this.gridExpanded = false;
    }


    @Override
    public int getCount() {
        // Without data there are no grid positions, not even padding ones.
        if (originalAppointments != null) {
            int count;
            // if we are collapsed (not expanded) and our available time slots are greater than the allowed unexpanded grid count, return that max
            if (!gridExpanded && originalAppointments.length > MAX_UNEXPANDED_COUNT) {
                count = MAX_UNEXPANDED_COUNT;
            } else {// else, return our real [larger] count
                count = originalAppointments.length;
            }
            // we extend the count up the nearest multiple of COLS to ensure our number of grid positions is divisible by COLS
            int extendCount = count % COLS;
            if (extendCount > 0) {
                // Worked example: 7 slots gives 7 % 4 = 3, so 1 empty cell is added for 8. 13
                // slots while collapsed are capped at 12, which needs no padding. 13 slots when
                // expanded become 16.
                count += COLS - extendCount;
            }
            return count;
        } else {// otherwise, ensure we return 0
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // positions beyond the available time slots have no item
        if (originalAppointments != null && position < originalAppointments.length) {
            // Returns the GMT string, not the display text. Padding positions and the "More..."
            // position beyond the data give null or the raw slot.
            return originalAppointments[position];
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call builds a new button so that its style can differ
        // between time, "More..." and empty cells.
        AppointmentTimeButton button;
        // if we have a position and a count
        if (originalAppointments != null && position < originalAppointments.length) {
            // create our button with the appropriate parameters
            button = new AppointmentTimeButton(new ContextThemeWrapper(mContext, R.style.Button_Small_Appointment), null, R.style.Button_Small_Appointment);
            // if we are collapsed (not expanded) and our available time slots are greater than the allowed unexpanded grid count
            // and this is the last position among the visible contents
            if (!gridExpanded && originalAppointments.length > MAX_UNEXPANDED_COUNT && position == MAX_UNEXPANDED_COUNT - 1) {
                // the button should have the the text "More..."
                button.setText(R.string.appointment_time_more_button);
                // Position 11 is the last visible cell while collapsed, so the twelfth slot is
                // hidden behind this button until the grid expands.
                button.setOnClickListener(new View.OnClickListener() {

                    /**
                     *{@link android.view.View.OnClickListener#onClick(android.view.View)}
                     *
                     * View.OnClickListener override method
                     */
                    @Override
                    public void onClick(View view) {
                        // ensure we have a flag to know that we are expanded
                        setGridExpanded(true);
                        // notifyDataSetChanged to ensure the adapter redraws
                        notifyDataSetChanged();
                    }
                });
            } else {
                // otherwise, create an appointment time date, set it to the time zone of the member, and append it to our button
                Calendar appointmentTime = Calendar.getInstance();
                // The source string is GMT. setTime fixes the instant, and setTimeZone then
                // changes only how its fields are read, so the order of these two calls keeps the
                // same moment.
                Date date = Utils.parseISODateTime(originalAppointments[position]);
                appointmentTime.setTime(date);
                TimeZone memberTimeZone = Utils.getMemberTimeZone(mContext);
                appointmentTime.setTimeZone(memberTimeZone);

                button.setPractice(practice);
                button.setProvider(provider);
                button.setAppointmentTime(appointmentTime);
                // Shows the pre-formatted member-zone text rather than formatting appointmentTime
                // again.
                button.setText(formattedAppointments[position]);
                button.setOnClickListener(onClickListener);
            }
        } else {// if our position is outside of the existing content, create an empty button
            // Padding cell added by getCount to fill the last row. It is disabled so that it
            // cannot be clicked.
            button = new AppointmentTimeButton(new ContextThemeWrapper(mContext, R.style.Button_Small_Empty), null, R.style.Button_Small_Empty);
            button.setText("");
            button.setEnabled(false);
        }
        // set the min text size
        button.setMinTextSize(6.0F);
        // set the padding
        button.setPadding(1, 1, 1, 1);
        // set max lines to 1 (as related to text size resizing)
        button.setMaxLines(1);
        // call resizeText to ensure the text fits
        button.resizeText();
        // return our button
        return button;
    }

    /**
     * Set the gridExpanded value as true or false
     *
     * @param expanded Whether the grid is expanded or not
     */
    public void setGridExpanded(boolean expanded) {
        // Does not refresh the grid; callers must call notifyDataSetChanged, as the "More..."
        // listener does.
        this.gridExpanded = expanded;
    }

    /**
     * Update the adapter's member variables carrying appointment data
     * @param originalAppointments original GMT appointment strings
     * @param formattedAppointments formatted appointment strings, ready for display in member time zone
     */
    public void updateAppointmentData(String[] originalAppointments, String[] formattedAppointments) {
        // Neither redraws nor collapses the grid; the caller must notify the adapter. Both arrays
        // must stay parallel.
        this.originalAppointments = originalAppointments;
        this.formattedAppointments = formattedAppointments;
    }
}
