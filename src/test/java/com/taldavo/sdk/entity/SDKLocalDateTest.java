/*
 * Checks SDKLocalDate's calendar validation, its ISO string, its conversion to a Date and its JSON
 * form through a plain Gson. Months are 1-based throughout, so month 4 is April.
 */
package com.taldavo.sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;

public class SDKLocalDateTest {

    @Test
    public void tellsRealDatesFromImpossibleOnes() {
        // 2024 is a leap year, so 29 February exists; in 2023 it does not.
        assertTrue(new SDKLocalDate(2024, 2, 29).isValidDate());
        assertFalse(new SDKLocalDate(2023, 2, 29).isValidDate());
        assertFalse(new SDKLocalDate(2023, 13, 1).isValidDate());
        assertFalse(new SDKLocalDate(2023, 4, 31).isValidDate());
        // Day 0, month 13 and 31 April are refused as well.
        assertFalse(new SDKLocalDate(2023, 1, 0).isValidDate());
    }

    @Test
    public void isSentAsAnIsoDayAndReadBackFromOne() {
        SDKLocalDate date = new SDKLocalDate(985, 4, 2);
        // The year is padded to four digits.
        assertEquals("0985-04-02", date.toString());
        Calendar day = Calendar.getInstance();
        // toDate lands on midnight in the default time zone, which Calendar.getInstance reads
        // back.
        day.setTime(new SDKLocalDate(1985, 4, 12).toDate());
        assertEquals(1985, day.get(Calendar.YEAR));
        assertEquals(Calendar.APRIL, day.get(Calendar.MONTH));
        assertEquals(12, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY));

        Gson gson = new Gson();
        // A plain Gson writes a quoted day string rather than an object, so the JSON form travels
        // with the class itself.
        assertEquals("\"1985-04-12\"", gson.toJson(new SDKLocalDate(1985, 4, 12)));
        assertEquals(new SDKLocalDate(1985, 4, 12), gson.fromJson("\"1985-04-12\"", SDKLocalDate.class));
        // A time part after the day is accepted and dropped.
        assertEquals(new SDKLocalDate(1985, 4, 12), gson.fromJson("\"1985-04-12T00:00:00Z\"", SDKLocalDate.class));
        assertNull(gson.fromJson("null", SDKLocalDate.class));
        // Month and day are compared by position, not as a set of numbers.
        assertFalse(new SDKLocalDate(1985, 4, 12).equals(new SDKLocalDate(1985, 12, 4)));
    }
}
