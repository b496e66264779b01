/*
 * Drives the app from the tutorial screen through the children's screens, with the server seeded
 * before each test and, where a second parent takes part, with that parent's account and child
 * added on the server first. Mia Park is enrolled before every test; each test then logs in
 * through logInToMyChildren, which leaves the app on the children's list, and the sharing test
 * logs out and back in as each parent in turn.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

/**
 * The member's children: added, edited, refused when grown up, and shared between parents (a request to share sent to
 * any address).
 */
public class DependentsJobTest extends JobTest {

    @Before
    public void memberEnrolledOnTheWeb() {
        // Mia is the member in most tests and the other parent where a child is shared, so she is
        // enrolled for all of them.
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
    }

    /** Logs in and opens the children; at the first login Android asks for the location, which the member allows. */
    private void logInToMyChildren(String email, boolean first) {
        // first only adds the allow step, so a later login on the same device passes false, as the
        // sharing test's last login does.
        perform("type login_username " + email + "; type login_password secret123; click login_button;"
                + (first ? " allow;" : "") + " menu android:home; click Settings; click My Children");
    }

    @Test
    public void theMemberAddsAChildThenCorrectsItsName() {
        perform("click tutorial_login");
        logInToMyChildren("mia@example.com", true);
        // Clicking OK at the date of birth without a date step keeps the date the picker opens
        // with.
        perform("click my_dependents_none_addMoreBtn; type add_dependent_first_name Leo;"
                + " type add_dependent_last_name Park; click add_dependent_dob; click OK;"
                + " click biologicalSexSpinner; click Male; click add_dependent_btn");
        assertScreen("MyDependentsActivity", "[dependent_name_text] Leo Park");

        perform("click Leo Park");
        assertScreen("MyDependentActivity", "[my_dependent_name_text] Leo Park", "[biologicalSexText] Male");
        perform("click myDependent_editBtn; type edit_dependent_first_name Leon; click edit_dependent_save_btn");
        assertScreen("MyDependentActivity", "[my_dependent_name_text] Leon Park");
        perform("back");
        assertScreen("MyDependentsActivity", "[dependent_name_text] Leon Park");
        // The old name must be gone from the list, not only the new one shown.
        assertFalse(host.shows("Leo Park"));
    }

    @Test
    public void aChildOnAParentsHealthPlanIsTheSubscribersChild() {
        perform("click tutorial_login");
        logInToMyChildren("mia@example.com", true);
        // Choosing No for primary subscriber brings up the subscriber's fields, filled here with
        // Mia as the child's parent.
        perform("click my_dependents_none_addMoreBtn; type add_dependent_first_name Leo;"
                + " type add_dependent_last_name Park; click add_dependent_dob; click OK;"
                + " click biologicalSexSpinner; click Male; click health_plan_view_filter; click Blue Valley Health;"
                + " type health_plan_subscriber_id BV777; click health_plan_primarySubscriber_noButton;"
                + " click health_plan_primary_subscriber_relationship_view_filter; click Child;"
                + " type health_plan_primary_subscriber_first_name Mia; type health_plan_primary_subscriber_last_name Park;"
                + " click health_plan_primary_subscriber_dob; date 1986-04-03; click OK; click add_dependent_btn; click Leo Park");
        assertScreen("MyDependentActivity", "[my_dependent_subscriberId_text] BV777", "[my_dependent_subscriber_name_text] Mia Park");
    }

    @Test
    public void aChildTheOtherParentHasAlreadyAddedIsFoundAndMayStillBeAdded() {
        // Mia's child is added on the server with the same name and birth date Ben types, so the
        // app finds the record.
        server.childAddedOnWeb("mia@example.com", "Luca", "Park", "2018-07-09");
        server.memberEnrolledOnWeb("ben@example.com", "secret123", "Ben", "Park");
        perform("click tutorial_login");
        logInToMyChildren("ben@example.com", true);
        perform("click my_dependents_none_addMoreBtn; type add_dependent_first_name Luca;"
                + " type add_dependent_last_name Park; click add_dependent_dob; date 2018-07-09; click OK;"
                + " click biologicalSexSpinner; click Male; click add_dependent_btn;"
                + " type link_dependent_email_item_input mia@; click link_dependent_request_button");
        // mia@ is not a whole address, so the link request is refused on the form and the member
        // stays on this screen.
        assertScreen("AddDependentActivity", "We found a record for this child.",
                "[link_dependent_email_item_input] mia@  <! Please enter a valid email address.>");

        perform("click continue_without_linking_button");
        assertScreen("MyDependentsActivity", "[dependent_name_text] Luca Park");
    }

    @Test
    public void theServerRefusesAChildOfEighteenOrMore() {
        perform("click tutorial_login");
        logInToMyChildren("mia@example.com", true);
        // A birth date of 2000-01-02 makes the child eighteen or more; only the fixed ends of the
        // message are checked, since the cut-off date in it moves with today's date.
        perform("click my_dependents_none_addMoreBtn; type add_dependent_first_name Ada;"
                + " type add_dependent_last_name Park; click add_dependent_dob; date 2000-01-02; click OK;"
                + " click biologicalSexSpinner; click Female; click add_dependent_btn");
        assertScreen("AddDependentActivity", "[dialog_message] Children born before ", "cannot be added as dependents.");
    }

    @Test
    public void aLinkRequestToAnAddressWithoutAnAccountIsSentAsAnyOther() {
        perform("click tutorial_login");
        logInToMyChildren("mia@example.com", true);
        perform("click my_dependents_none_addMoreBtn; click Link a dependent;"
                + " type other_parent_email_item_input sam@example.com; click send_link_dependent_request_button");
        // The count below splits the screen on its dialog marker with limit -1, which keeps
        // trailing empty pieces: one dialog gives two pieces, so a count of 1.
        assertScreen("AddDependentActivity", "[dialog_message] An email was sent to sam@example.com.");
        // and nothing else: the server does not tell whether the address has an account
        assertEquals(1, host.screen().split("-- dialog --", -1).length - 1);
    }

    @Test
    public void aParentAsksTheOtherToShareAChildAndGetsIt() {
        server.childAddedOnWeb("mia@example.com", "Leo", "Park", "2019-05-01");
        server.memberEnrolledOnWeb("ben@example.com", "secret123", "Ben", "Park");
        perform("click tutorial_login");
        logInToMyChildren("ben@example.com", true);
        perform("click my_dependents_none_addMoreBtn; click Link a dependent;"
                + " type other_parent_email_item_input mia@example.com; click send_link_dependent_request_button");
        assertScreen("AddDependentActivity", "[dialog_message] An email was sent to mia@example.com.");

        // Mia logs in without an allow step, as the request came only at the first login on this
        // device.
        perform("click OK; back; back; menu android:home; click Log Out; click Log Out;"
                + " type login_username mia@example.com; type login_password secret123; click login_button");
        assertScreen("ShareDependentsActivity", "Ben Park asked you to share your children", "Leo Park");

        // Ticking the child and granting access shares it, which Ben's list then shows with Mia's
        // name.
        perform("click dependent_item_checkbox; click grant_access_button; menu android:home; click Log Out;"
                + " click Log Out");
        logInToMyChildren("ben@example.com", false);
        assertScreen("MyDependentsActivity", "[dependent_name_text] Leo Park",
                "[dependent_shared_with_info] Shared with Mia Park");
    }
}
