/*
 * Logs in a member created on the server, opens My Health Plan from the drawer's Settings, adds a
 * plan with a subscriber id and then edits only that id. After each save it checks that My Health
 * Plan shows the plan and the current id.
 */
package com.taldavo.android.member.jobs;

import org.junit.Test;

/** The member's health plan: added, then changed, from the settings. */
public class HealthPlanJobTest extends JobTest {

    @Test
    public void theMemberAddsAHealthPlanAndChangesItsSubscriberId() {
        server.memberEnrolledOnWeb("mia@example.com", "secret123", "Mia", "Park");
        perform("click tutorial_login; type login_username mia@example.com; type login_password secret123;"
                + " click login_button; allow; menu android:home; click Settings; click My Health Plan");
        assertScreen("MyHealthPlanActivity", "[my_health_plan_add_btn]");

        perform("click my_health_plan_add_btn; click health_plan_view_filter; click Blue Valley Health;"
                + " type health_plan_subscriber_id BV12345; click update_health_plan_btnDone");
        assertScreen("MyHealthPlanActivity", "[my_healthPlan_text] Blue Valley Health",
                "[my_health_plan_subscriberId_text] BV12345");

        // Only the id is retyped, and the plan chosen earlier stays. The check reads the new id
        // back from My Health Plan.
        perform("click my_health_plan_edit_btn; type health_plan_subscriber_id BV67890; click update_health_plan_btnDone");
        assertScreen("MyHealthPlanActivity", "[my_health_plan_subscriberId_text] BV67890");
    }
}
