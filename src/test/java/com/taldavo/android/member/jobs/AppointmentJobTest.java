/*
 * Drives the app screen by screen with scripted steps against a server the test seeds, checking
 * each screen's activity and text, and the server's list of scheduled appointments where the app
 * should have changed it. Each test enrolls the member on the server, seeds an appointment with
 * appointmentBooked where it needs one, and signs in through signIn; the booking tests then walk
 * from the practice list to a provider's free time.
 */
package com.taldavo.android.member.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

/**
 * Appointments: requesting one at a provider's free time (paying first where the practice asks it), the
 * appointment list and details, changing the phone number of a phone visit, cancelling, the readiness check
 * before a video visit and starting an appointment that is due.
 */
public class AppointmentJobTest extends JobTest {

    private static final String EMAIL = "dana@example.com";

    /**
     * Starts from the tutorial screen, so it must come first after the app opens, with the member
     * already enrolled; the closing allow answers the location request of the first login.
     */
    private void signIn() {
        perform("click tutorial_login; type login_username " + EMAIL + "; type login_password secret123;"
                + " click login_button; allow");
    }

    @Test
    public void requestedAppointmentIsListedWithItsDetails() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        signIn();
        // A week ahead keeps the day in the future whenever the test runs; LocalDate prints it as
        // yyyy-MM-dd, the form the date step takes.
        LocalDate day = LocalDate.now().plusDays(7);
        perform("click practice_card_type_scheduling; click appointment_time_selector; date " + day + "; click OK");
        assertScreen("ShowPracticeProvidersActivity", "9 appointment times available");

        perform("click Alice Moreno");
        // Locale.US keeps the weekday and month names English whatever the JVM's default locale;
        // this screen shows the short names, the request screen below the full ones.
        assertScreen("ShowProviderDetailActivity", "Appointments for " + day.format(DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US)),
                "9:00 AM");

        perform("click 9:00 AM");
        assertScreen("RequestAppointmentActivity", day.format(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.US)) + " at 9:00 AM",
                "Alice Moreno, Family Medicine", "Me",
                "(617) 555-0199");
        perform("click request_appointment_continue");
        assertScreen("RequestAppointmentActivity", "Your request was sent. A confirmation will be emailed to " + EMAIL);
        // The request must reach the server as exactly one scheduled appointment, not only show
        // its confirmation.
        assertEquals(1, server.scheduledAppointments(EMAIL).size());

        perform("click request_appointment_confirmation_close; menu android:home; click Appointments");
        assertScreen("ShowAppointmentsActivity", "at 9:00 AM", "With Alice Moreno, Family Medicine");
        perform("click appointments_menu_item_with");
        // The appointment is a week off, so its details say the member is early and the visit
        // cannot start yet.
        assertScreen("ShowAppointmentDetailActivity", "You are early for your appointment.",
                "Appointment with Alice Moreno", "Video visit", "You can start your visit 10 minutes before");
    }

    @Test
    public void appointmentOfAPracticeThatAsksForPaymentNeedsACard() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        signIn();
        perform("click filter_button; click Behavioral Health; click practice_card_type_scheduling;"
                + " click Clara Nguyen; click 9:00 AM");
        assertScreen("RequestAppointmentActivity", "[request_appointment_continue] Continue");

        perform("click request_appointment_continue");
        assertScreen("RequestAppointmentActivity", "A card is charged $79.00 when the visit begins.",
                "No credit card on file");
        // Until a card is on file nothing is scheduled, so the server must still hold no
        // appointment.
        assertTrue(server.scheduledAppointments(EMAIL).isEmpty());

        // The expiry year is two past the current one, so the card is never expired on the day the
        // test runs; the screen below shows its brand and the last four digits typed.
        perform("click appointment_payment_change_card; type nameOnCreditCard Dana Reyes;"
                + " type creditCardNumber 4111111111111111; click Month; click May; click Year;"
                + " click " + (Calendar.getInstance().get(Calendar.YEAR) + 2) + "; type ccSecCode 123;"
                + " type ccAddress1 12 Main St; type ccCity Boston; click State; click Massachusetts;"
                + " type ccZipCode 02108; click btnContinue");
        assertScreen("RequestAppointmentActivity", "Visa - 1111");

        perform("click appointment_payment_request_btn");
        assertScreen("RequestAppointmentActivity", "Your request was sent.");
        assertEquals(1, server.scheduledAppointments(EMAIL).size());
    }

    @Test
    public void phoneAppointmentGetsANewNumberAndIsCancelled() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        // Booked on the server without the app, at 24 * 60 = 1440 where the due-now test below
        // uses 5, so this appointment is not the one started on sign-in.
        server.appointmentBooked(EMAIL, "prov-1", 24 * 60, "PHONE");
        signIn();
        perform("menu android:home; click Appointments; click appointments_menu_item_with");
        assertScreen("ShowAppointmentDetailActivity", "Phone visit", "Your provider will call you at (617) 555-0199.");

        perform("click appointment_details_edit_phone_number; type edit_phone_number_text 6175550123;"
                + " click edit_phone_number_save_btn");
        assertScreen("ShowAppointmentDetailActivity", "Your provider will call you at (617) 555-0123.");

        perform("click appointment_details_btnCancelAppointment");
        assertScreen("ShowAppointmentDetailActivity", "Are you sure you want to cancel this appointment?");
        perform("click Yes");
        assertScreen("ShowAppointmentsActivity");
        // Cancelling must remove the appointment on the server, not only from the screen.
        assertTrue(server.scheduledAppointments(EMAIL).isEmpty());
    }

    @Test
    public void deviceIsCheckedAheadOfAVideoAppointment() {
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        server.appointmentBooked(EMAIL, "prov-1", 24 * 60, "VIDEO");
        signIn();
        // No step opens this screen: a video appointment ahead brings the readiness check up right
        // after sign-in.
        assertScreen("CheckForAppointmentReadinessActivity", "Upcoming Appointment", "With Alice Moreno, Family Medicine");

        perform("click continue_btn");
        assertScreen("TextRemindersActivity", "Send me text reminders", "(617) 555-0199");
        perform("click text_reminders_checkbox; click continue_btn");
        assertScreen("CheckDeviceForVisitActivity", "I will use this device for the visit");

        perform("click yes_btn; click tech_check_btn; allow");
        assertScreen("ShowAppointmentReadinessResultsActivity", "Your device is ready for the visit.");

        perform("click done_btn");
        assertScreen("ShowAppointmentsActivity", "With Alice Moreno, Family Medicine");
    }

    @Test
    public void appointmentDueNowStartsTheVisit() {
        // Ben Okafor is booked at 5, against 24 * 60 in the tests above, so this appointment is
        // due and signing in goes straight to the start of the visit.
        server.memberEnrolledOnWeb(EMAIL, "secret123", "Dana", "Reyes");
        // Ben Okafor takes no walk-in visits, but is expected at his appointments
        server.appointmentBooked(EMAIL, "prov-2", 5, "VIDEO");
        signIn();
        assertScreen("StartVisitActivity", "Get Started", "Me");
        // Newlines and semicolons both separate steps here; the coupon save49 is applied before
        // paying.
        perform("click get_started_ContinueBtn; click Cold or flu; click your_visit_choose_pharmacy\n"
                + "click choose_pharmacy_type_retail; type choose_pharmacy_search_text 02108; click choose_pharmacy_searchBtn\n"
                + "click Main Street Pharmacy; click choose_pharmacy_list_btn; click your_visit_disclaimer_checkbox\n"
                + "click your_visit_continue_btn; click medical_history_continue_btn; click medications_continue_btn\n"
                + "click vitals_continue_btn; click review_insurance_no_insurance_check; click review_insurance_btnContinue\n"
                + "type couponTextField save49; click btnApplyCoupon; click btnContinue; allow");
        assertScreen("WaitingRoomActivity", "Contacting Ben Okafor");
    }
}
