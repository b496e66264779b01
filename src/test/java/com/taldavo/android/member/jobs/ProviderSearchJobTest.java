/*
 * Logs in and searches from the practices screen's search box, submitting with the keyboard's
 * enter. It checks which providers and services the results show and hide, that a two-letter query
 * is refused with a dialog, and that a provider in the results opens that provider's profile.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Searching providers and services by name from the home screen's search box, submitted with the keyboard. */
public class ProviderSearchJobTest extends JobTest {

    @Test
    public void searchByNameListsTheMatchingProvidersAndRefusesFewerThanThreeLetters() {
        server.memberEnrolledOnWeb("dana@example.com", "secret123", "Dana", "Reyes");
        perform("click tutorial_login; type login_username dana@example.com; type login_password secret123;"
                + " click login_button; allow");
        // The lowercase query still finds Alice Moreno.
        perform("click search; type search_src_text moreno; enter search_src_text");
        assertScreen("ShowPracticeProvidersActivity", "Providers",
                "[practice_providers_list_item_provider_name] Alice Moreno", "Taldavo Urgent Care", "Services");
        assertFalse(host.shows("Clara Nguyen"));
        // No service card is shown for a name that matches no service.
        assertFalse(host.shows("[practice_card_speciality_name]"));

        // a new search from the results
        perform("click search; type search_src_text Ng; enter search_src_text");
        // Ng has two letters, one short of the three the dialog asks for.
        assertScreen("ShowPracticeProvidersActivity", "Please enter at least 3 characters.");
        perform("click OK; type search_src_text nguyen; enter search_src_text");
        // A search run from the results replaces them: only Clara Nguyen is listed, and the
        // services part says nothing matched.
        assertScreen("ShowPracticeProvidersActivity", "[practice_providers_list_item_provider_name] Clara Nguyen",
                "[practices_searched_none_found] No services match your search.");
        assertFalse(host.shows("Alice Moreno"));

        perform("click Clara Nguyen");
        assertScreen("ShowProviderDetailActivity", "Clara Nguyen", "Welcome, I am Dr. Nguyen.");
    }
}
