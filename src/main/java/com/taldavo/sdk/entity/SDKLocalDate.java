package com.taldavo.sdk.entity;

import androidx.annotation.NonNull;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date without time of day, such as a date of birth. Its string form, yyyy-MM-dd, is the form the server
 * sends and receives.
 */
@JsonAdapter(SDKLocalDate.LocalDateAdapter.class)
public class SDKLocalDate {

    /**
     * Stored as given: the constructor checks nothing, so a date such as 2023-02-30 can exist.
     * Call isValidDate before relying on it.
     */
    private final int year;
    private final int month;
    private final int day;

    /**
     * @param year  the year
     * @param month the month, 1 to 12
     * @param day   the day of the month
     */
    public SDKLocalDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * @return true if the date exists in the calendar
     */
    public boolean isValidDate() {
        final Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time of day, so only the date fields just set are taken into
        // account.
        calendar.clear();
        // With leniency off, an out-of-range day throws an exception instead of rolling into the
        // next month.
        calendar.setLenient(false);
        // Calendar counts months from 0, so month 5 (May) is passed as 4.
        calendar.set(year, month - 1, day);
        try {
            // Computing the time is what makes a non-lenient calendar reject bad fields, e.g.
            // 2023-02-29.
            calendar.getTime();
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * @return the start of the day in the default time zone
     */
    @NonNull
    public Date toDate() {
        final Calendar calendar = Calendar.getInstance();
        // The calendar stays lenient here, so 2023-02-30 rolls over to 2023-03-02 instead of
        // failing.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SDKLocalDate)) {
            return false;
        }
        final SDKLocalDate other = (SDKLocalDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Equal dates give equal hashes, e.g. 2020-05-17 gives (2020*12+5)*31+17 = 751612.
        return (year * 12 + month) * 31 + day;
    }

    /**
     * @return the date as yyyy-MM-dd
     */
    @NonNull
    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII whatever the default locale, e.g. 2020, 5, 7 gives
        // "2020-05-07".
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Reads and writes the date as yyyy-MM-dd.
     */
    static class LocalDateAdapter extends TypeAdapter<SDKLocalDate> {

        @Override
        public void write(JsonWriter out, SDKLocalDate value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.toString());
            }
        }

        @Override
        public SDKLocalDate read(JsonReader in) throws IOException {
            // A JSON null reads as a null date instead of failing to parse.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            final String[] parts = in.nextString().split("-");
            // Only the first two characters of the day count, so "2020-05-07T10:00" reads as
            // 2020-05-07. A one-digit day, a missing part or a non-number throws.
            return new SDKLocalDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2].substring(0, 2)));
        }
    }
}
