/*
 * Checks which tabs the practice-providers adapter shows for a practice's showAvailableNow and
 * showScheduling flags and for whether it has any providers. When there are providers, the tabs
 * follow the flags. When there are none, "Available" is shown whenever that flag is set, and
 * "Schedule" only when it is the sole flag. With neither flag and no providers, the adapter still
 * shows "Available".
 */
package com.taldavo.android.member.activity.providers;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.taldavo.android.member.entities.providers.PracticeProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tabs of a practice's providers, from the practice's settings and the providers it has. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersFragmentPagerAdapterTest {

    private static String tabs(String practice, String providers) {
        // A real activity gives the adapter a fragment manager to build its pages with.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProvidersFragmentPagerAdapter adapter =
                new ProvidersFragmentPagerAdapter(activity.getSupportFragmentManager(), activity);
        // The test joins the practice object and the provider lists into one object, such as
        // {practice: {...}, onlineProviders: [...], offlineProviders: []}, and Gson reads it with
        // unquoted names and single-quoted strings.
        adapter.update(new Gson().fromJson("{practice: " + practice + ", " + providers + "}", PracticeProviders.class));
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Returns the tab titles in order, comma-joined, for example "Available,Schedule".
            titles.append(i > 0 ? "," : "").append(adapter.getPageTitle(i));
        }
        return titles.toString();
    }

    @Test
    public void tabsFollowThePracticeAndItsProviders() {
        String someProviders = "onlineProviders: [{firstName: 'Alice'}], offlineProviders: []";
        String noProviders = "onlineProviders: [], offlineProviders: []";

        assertEquals("Available,Schedule", tabs("{showAvailableNow: true, showScheduling: true}", someProviders));
        assertEquals("Available", tabs("{showAvailableNow: true, showScheduling: false}", someProviders));
        assertEquals("Schedule", tabs("{showAvailableNow: false, showScheduling: true}", someProviders));

        assertEquals("Available", tabs("{showAvailableNow: true, showScheduling: true}", noProviders));
        assertEquals("Schedule", tabs("{showAvailableNow: false, showScheduling: true}", noProviders));
        assertEquals("Available", tabs("{showAvailableNow: false, showScheduling: false}", noProviders));
    }
}
