/*
 * Checks how adding a health plan responds to the payer's answer. Before each test the server
 * holds the member, and some tests also set up a subscriber on file, a feed-controlled plan or a
 * payer that answers late. addHealthPlan logs in, opens the add form and fills in the plan and
 * subscriber id, but leaves pressing Done to each test so it can add fields or change the server
 * first. The tests then check which screen follows: the card image, a confirm-or-skip dialog, the
 * feed-controlled notice, the coverage-check screen or the saved plan.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.taldavo.android.member.R;

import org.junit.Before;
import org.junit.Test;

/**
 * The member's health plan checked with the plan's payer when it is added: an example of the plan's card, a
 * subscriber the sponsor does not have on file, a plan that enrolls its members itself, a payer that answers later.
 */
public class HealthPlanEligibilityJobTest extends JobTest {

    /**
     * Runs before each test, so every addHealthPlan call can log in as this member.
     */
    @Before
    public void memberEnrolledOnTheWeb() {
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
    }

    /**
     * Stops short of Done. The subscriber id may be empty, as in the card test, which never
     * submits the form.
     */
    private void addHealthPlan(String subscriberId) {
        perform("click tutorial_login; type login_username mia@example.com; type login_password secret123;"
                + " click login_button; allow; menu android:home; click Settings; click My Health Plan; click my_health_plan_add_btn;"
                + " click health_plan_view_filter; click Blue Valley Health; type health_plan_subscriber_id " + subscriberId);
    }

    @Test
    public void theCardOfThePlanShowsWhereItsSubscriberIdIs() {
        addHealthPlan("");
        perform("click health_plan_view_info_icon");
        assertScreen("HealthPlanCardImageActivity");
        // The screen must not only open but also have an image loaded into the card view.
        assertNotNull(((ImageView) host.current().findViewById(R.id.health_plan_card_image)).getDrawable());
        perform("click health_plan_card_image_close_btn");
        assertScreen("UpdateHealthPlanActivity");
    }

    @Test
    public void aSubscriberNotOnFileIsAskedToConfirmAndMaySkipTheCheck() {
        server.subscriberOnFile("Blue Valley Health", "BV12345", "Park", "1985-04-12");
        // BV99999 differs from the id on file, BV12345, so the payer cannot confirm coverage.
        addHealthPlan("BV99999");
        perform("click update_health_plan_btnDone");
        assertScreen("UpdateHealthPlanActivity", "[dialog_message] We could not check your coverage. Please call 8005550100");

        // Confirm Info returns to the form for a corrected id, and Skip then saves the plan
        // without the check, as the saved BV99990 shows.
        perform("click Confirm Info; type health_plan_subscriber_id BV99990; click update_health_plan_btnDone; click Skip");
        assertScreen("MyHealthPlanActivity", "[my_healthPlan_text] Blue Valley Health",
                "[my_health_plan_subscriberId_text] BV99990");
    }

    @Test
    public void aPlanThatEnrollsItsMembersItselfTakesOnlyThoseInItsFeed() {
        server.subscriberOnFile("Blue Valley Health", "BV12345", "Park", "1985-04-12");
        // Once the plan is marked feed-controlled, the same mismatched id leads to the notice
        // instead of the confirm dialog.
        server.healthPlanFeedControlled("Blue Valley Health");
        addHealthPlan("BV99999");
        perform("click update_health_plan_btnDone");
        assertScreen("EDIHealthPlanFeedControlledActivity", "Your health plan information is managed by your plan.");
    }

    @Test
    public void aPayerThatAnswersLaterIsWaitedForThenThePlanIsSaved() {
        server.payerAnswersLater();
        addHealthPlan("BV12345");
        perform("click update_health_plan_btnDone");
        // The payer is set to answer later, so Done leads to the waiting screen instead of saving.
        assertScreen("EDICheckActivity", "Checking your coverage");

        server.payerAnswers();
        perform("wait 20500"); // the screen asks for the answer every 20 seconds
        assertScreen("MyHealthPlanActivity", "[my_health_plan_subscriberId_text] BV12345");
    }

    @Test
    public void aMemberCoveredAsTheSubscribersSpouseNamesTheSubscriber() {
        addHealthPlan("BV555");
        // Answering that the member is not the primary subscriber adds the subscriber fields. Left
        // empty, they are refused first on the subscriber's date of birth.
        perform("click health_plan_primarySubscriber_noButton; click update_health_plan_btnDone");
        assertScreen("UpdateHealthPlanActivity", "<! Please enter the subscriber's date of birth.>");
        perform("click health_plan_primary_subscriber_relationship_view_filter; click Spouse;"
                + " type health_plan_primary_subscriber_first_name Tom; type health_plan_primary_subscriber_last_name Park;"
                + " click health_plan_primary_subscriber_dob; date 1984-03-02; click OK; click update_health_plan_btnDone");
        // With the relationship, name and birth date filled in, the plan saves under the member's
        // own subscriber id.
        assertScreen("MyHealthPlanActivity", "[my_health_plan_subscriberId_text] BV555");
    }
}
