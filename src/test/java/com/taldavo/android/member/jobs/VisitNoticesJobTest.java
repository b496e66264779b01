/*
 * Follows the intake as far as its two info icons and checks that each opens its text: the
 * disclaimer icon opens the practice's privacy notice, and the formularies icon on the pharmacy
 * page opens the state's prescribing limits.
 */
package com.taldavo.android.member.jobs;

import org.junit.Test;

/** What the visit's intake lets the member read: the practice's privacy notice and the state's prescribing limits. */
public class VisitNoticesJobTest extends JobTest {

    @Test
    public void theIntakeShowsThePrivacyNoticeAndTheStatesPrescribingLimits() {
        server.memberEnrolledOnWeb("ann@example.com", "secret123", "Ann", "Lee");
        perform("click tutorial_login; type login_username ann@example.com; type login_password secret123; click login_button; allow;"
                + " click practice_card_type_availableNow; click Alice Moreno; click provider_details_btnTalkNow;"
                + " click get_started_ContinueBtn; click your_visit_disclaimer_image");
        assertScreen("MemberLegalEntityActivity", "Notice of Privacy Practices", "Your health information is used only for your care.");

        // back returns from the notice to the intake, so the pharmacy page can be reached without
        // starting over.
        perform("back; click your_visit_choose_pharmacy; click choose_pharmacy_type_retail; click choose_pharmacy_formularies_image");
        assertScreen("StateFormulariesActivity", "controlled substances");
    }
}
