/*
 * Signs a member in through the login screen against the local server and walks the find-care
 * screens: a practice and its provider, a message to that provider, the category filter, a sponsor
 * page that takes the place of the practices, and the drawer's Appointments and Log Out. Each step
 * is checked with assertScreen by activity name and visible text, and host.shows is used where a
 * text must be absent.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Finding care after login: the practices of the home screen, a practice's providers, a provider's profile,
 * the category filter, a sponsor's own home page and the menu drawer.
 */
public class FindCareJobTest extends JobTest {

    private static final String EMAIL = "dana@example.com";

    /**
     * The member has to exist on the server before the login screen is used, so the server is set
     * up first.
     */
    private void signIn() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        perform("click tutorial_login; type login_username " + EMAIL + "; type login_password secret123;"
                + " click login_button; allow");
    }

    @Test
    public void practiceListsItsProvidersAndAProviderShowsHisProfile() {
        signIn();
        assertScreen("ShowPracticeProvidersActivity", "All Services", "Urgent Care", "Therapy");

        perform("click practice_card_type_availableNow");
        assertScreen("ShowPracticeProvidersActivity", "Taldavo Urgent Care", "Welcome to Taldavo Urgent Care.",
                "[practice_providers_list_item_provider_name] Alice Moreno",
                "[practice_providers_list_item_provider_availability] Available");

        perform("click Alice Moreno");
        assertScreen("ShowProviderDetailActivity", "Hello, I am Dr. Moreno.", "Family Medicine", "English, Spanish",
                "Boston University, 2004", "$49.00, or less with insurance", "Talk Now");

        perform("click provider_details_btnMessage_button");
        assertScreen("NewMessageActivity", "[contact_name] Alice Moreno");
        // Sending with btn_right closes the message screen and returns to the provider's profile,
        // which the next assertion checks.
        perform("click Choose a topic; click Prescription refill; type subject Refill; type message_content Please.;"
                + " click btn_right");
        assertScreen("ShowProviderDetailActivity", "Hello, I am Dr. Moreno.");
    }

    @Test
    public void categoryFilterShowsOnlyThePracticesOfTheCategory() {
        signIn();
        perform("click filter_button");
        assertScreen("PracticeCategoriesActivity", "Primary Care", "Behavioral Health", "- Therapy");

        perform("click Behavioral Health");
        assertScreen("ShowPracticeProvidersActivity", "Behavioral Health", "[practice_card_speciality_name] Therapy");
        // Urgent Care belongs to another category, so its absence shows the list was filtered and
        // not only retitled.
        assertFalse(host.shows("Urgent Care"));
    }

    @Test
    public void sponsorsHomePageReplacesThePractices() {
        // The custom home page must be set on the server before logging in, so signIn's steps are
        // repeated here with that setup placed between them.
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        server.customHomePage(EMAIL, server.url() + "/sponsor/home");
        perform("click tutorial_login; type login_username " + EMAIL + "; type login_password secret123;"
                + " click login_button; allow");
        // In place of the practice list, the home screen shows the sponsor's address as web
        // content.
        assertScreen("ConsumerHomeActivity", "(web) " + server.url() + "/sponsor/home");
    }

    @Test
    public void drawerOpensAppointmentsAndLogsOut() {
        signIn();
        perform("menu android:home");
        assertScreen("ShowPracticeProvidersActivity", "Services", "Messages", "Appointments", "Settings", "Log Out");

        perform("click Appointments");
        assertScreen("ShowAppointmentsActivity", "Appointments");

        perform("menu android:home; click Log Out");
        // The first Log Out only opens a confirmation over the Appointments screen. The second Log
        // Out, in the dialog, ends the session.
        assertScreen("ShowAppointmentsActivity", "Are you sure you want to log out?");
        perform("click Log Out");
        assertScreen("LoginActivity", "[login_username]");
    }
}
