/*
 * Checks how the provider's appointment-time adapter lays out a given number of time slots as
 * cells. The count is padded up to whole rows of four, and the padding cells are blank and
 * disabled. Past twelve cells the grid stops at twelve, and its last cell reads "More" until
 * tapped. After the tap, all slots show, padded again to a whole row.
 */
package com.taldavo.android.member.activity.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider's appointment time grid: whole rows of four, at most twelve cells until "More" is tapped. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTimeAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gives each slot an hour of one day, taken as i modulo 24, so the first 24 slots are all
     * different.
     */
    private static String[] slots(int count) {
        String[] slots = new String[count];
        for (int i = 0; i < count; i++) {
            slots[i] = String.format("2030-05-06T%02d:00:00+0000", i % 24);
        }
        return slots;
    }

    private AppointmentTimeAdapter adapter(int count) {
        // The same slot array goes in as both array arguments, and the click listener does
        // nothing.
        return new AppointmentTimeAdapter(context, null, null, slots(count), slots(count), v -> { });
    }

    @Test
    public void gridFillsWholeRowsAndLeavesTheRestEmpty() {
        // With null slot arrays the grid has no cells at all.
        assertEquals(0, new AppointmentTimeAdapter(context, null, null, null, null, null).getCount());
        AppointmentTimeAdapter three = adapter(3);
        // Three slots fill one row of four, and five slots need two rows, so eight cells.
        assertEquals(4, three.getCount());
        assertEquals(8, adapter(5).getCount());
        assertNull(three.getItem(3));

        TextView empty = (TextView) three.getView(3, null, new FrameLayout(context));
        assertEquals("", empty.getText().toString());
        assertFalse(empty.isEnabled());
    }

    @Test
    public void longGridShowsMoreUntilExpanded() {
        // Thirteen slots would need sixteen cells, but the collapsed grid shows twelve, with
        // "More" taking the place of slot 12.
        AppointmentTimeAdapter many = adapter(13);
        assertEquals(12, many.getCount());
        assertEquals("More", ((TextView) many.getView(11, null, new FrameLayout(context))).getText().toString());

        many.getView(11, null, new FrameLayout(context)).performClick();
        assertEquals(16, many.getCount());
        // After the tap, cell 11 holds the twelfth slot again.
        assertEquals(slots(13)[11], many.getItem(11));
    }
}
