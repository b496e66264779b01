package com.taldavo.android.member.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;

/**
 * <p>The interface for tracking app events.</p>
 */
public interface EventTracker {

    /**
     * <p>Initialize tracking.</p>
     *
     * @param application the {@link Application} instance associated with the tracking
     */
    void initializeTracking(Application application);

    /**
     * <p>Destroy tracking.</p>
     */
    void destroyTracking();

    /**
     * <p>Set the user id for tracking.</p>
     *
     * @param identity the {@link Identity} of the member to track
     */
    void setUserId(Identity identity);

    /**
     * <p>Set additional user data for tracking.</p>
     *
     * @param member the {@link Member} to track
     */
    void setUserData(Member member);

    /**
     * <p>Track an app launch from a base activity.</p>
     *
     * @param activity the {@link Activity} from which this was called
     */
    void trackAppLaunchFromBase(Activity activity);

    /**
     * <p>Track an app launch from the splash screen.</p>
     *
     * @param activity the {@link Activity} from which this was called
     * @param intent   the {@link Intent} used to launch the app
     */
    void trackAppLaunchFromSplash(Activity activity, Intent intent);

    /**
     * <p>Track visit rating.</p>
     *
     * @param rating    the rating given by the user
     * @param maxRating the maximum rating value
     */
    void trackVisitRating(int rating, int maxRating);

    /**
     * <p>Track session start when a user begins a visit.</p>
     *
     * @param specialty the specialty to track
     */
    void trackSessionStart(String specialty);

    /**
     * <p>Track when a link is clicked.</p>
     *
     * @param linkName the name of the link to track
     */
    void trackLinkClick(@NonNull String linkName);

    /**
     * <p>Track when a service key is added to the account.</p>
     *
     * @param serviceName the service name to track
     */
    void trackServiceKeyAdded(@NonNull String serviceName);

    /**
     * <p>Track an insurance added event.</p>
     */
    void trackInsuranceAdded();

    /**
     * <p>Track when a payment is added to the account.</p>
     *
     * @param paymentToken the payment token string value for the payment method to track
     */
    void trackPaymentAdded(@NonNull String paymentToken);

    /**
     * <p>Track when a payment is added to the account via starting a visit.</p>
     */
    void trackStartVisitPaymentAdded();

    /**
     * <p>Track that a medication was added to an account.</p>
     */
    void trackMedicationAdded();

    /**
     * <p>Track that a medication was deleted from an account.</p>
     */
    void trackMedicationRemoved();

    /**
     * <p>Track that a user performed a medication search.</p>
     */
    void trackMedicationSearch();

    /**
     * <p>Track when a photo is attached to a message.</p>
     */
    void trackPhotoAttached();

    /**
     * <p>Track a sent message.</p>
     *
     * @param provider the provider being sent the message
     * @param message  the secure message to track
     */
    void trackMessageSent(final Provider provider, SecureMessage message);

    /**
     * <p>Track a click on the forgot email button.</p>
     */
    void trackForgotEmailButtonClick();

    /**
     * <p>Track a click on the forgot password button.</p>
     */
    void trackForgotPasswordButtonClick();

    /**
     * <p>Track a practice click.</p>
     *
     * @param practiceName the practice name being tracked
     */
    void trackPracticeClick(@NonNull String practiceName);

    /**
     * <p>Track a provider click.</p>
     *
     * @param providerName the provider name being tracked
     */
    void trackProviderClick(@NonNull String providerName);

    /**
     * <p>Track the addition of an email to the invite box.</p>
     */
    void trackInvitationEmailAdded();

    /**
     * <p>Track the sending of an invitation.</p>
     */
    void trackInvitationEmailSent();

    /**
     * <p>Track pharmacy selection.</p>
     *
     * @param pharmacySearchMethod the search method to log
     */
    void trackPharmacySelection(String pharmacySearchMethod);

    /**
     * <p>Track a successful login.</p>
     */
    void trackSuccessfulLogin();

    /**
     * <p>Track a visit start.</p>
     *
     * @param engagementInfo the engagement info to send to the service
     * @param engagementData the engagement data to send to the service
     */
    void trackVisit(final EngagementInfo engagementInfo, final EngagementStartedData engagementData);

    /**
     * <p>Track when a user ends a visit.</p>
     *
     * @param engagementInfo       the engagement info to send to the service
     * @param wrapUp               the wrap up with details about the guided care workflow, can be null
     * @param resolutionSatisfied  the user affirmation that their issue is resolved, can be null
     * @param engagementDurationMs the duration of the visit
     */
    void trackVisitDone(final EngagementInfo engagementInfo, final WrapUp wrapUp, final String resolutionSatisfied, final long engagementDurationMs);

    /**
     * <p>Track a screen when displayed.</p>
     *
     * @param fragment the {@link Fragment} that performed the tracking
     */
    void trackScreen(final Fragment fragment);

    /**
     * <p>Track provider counts and specialty counts.</p>
     *
     * @param fragment    the {@link Fragment} that performed tracking
     * @param numProviders   the number of providers to track
     * @param numSpecialties the number of specialties to track
     */
    void trackProviderCount(final Fragment fragment, final int numProviders, final int numSpecialties);

    /**
     * <p>Track a button click.</p>
     *
     * @param buttonName the name of the button to track
     */
    void trackButtonClick(@NonNull String buttonName);

    /**
     * <p>Track a click on a preference toggle.</p>
     *
     * @param buttonName the name of the button to track
     */
    void trackPreferenceToggleClick(@NonNull String buttonName);

    /**
     * <p>Track an enrollment failure.</p>
     */
    void trackEnrollmentFailure();

    /**
     * <p>Track a main enrollment userId.</p>
     *
     * @param identity the identity of the user to track
     */
    void trackMainEnrollment(@NonNull Identity identity);

    /**
     * <p>Track a decline and transfer.</p>
     */
    void trackDeclineAndTransfer();

    /**
     * <p>Track an interaction with a main navigation item.</p>
     *
     * @param screenName the name of the screen that was navigated to
     */
    void trackMainNavInteraction(@NonNull String screenName);

    /**
     * <p>Track an auto transfer accepted action.</p>
     */
    void trackAutoTransferAccepted();

    /**
     * <p>Track an auto transfer declined action.</p>
     */
    void trackAutoTransferDeclined();

    /**
     * <p>Track an auto transfer don't ask action.</p>
     */
    void trackAutoTransferDontAsk();

    /**
     * <p>Track an auto transfer suggested action.</p>
     */
    void trackAutoTransferSuggested();

    /**
     * <p>Track an info button click.</p>
     *
     * @param screenName the name of the screen to track
     */
    void trackInfoButtonClick(@NonNull String screenName);

    /**
     * <p>Track a child enrollment.</p>
     */
    void trackChildEnrollment();

    /**
     * <p>Track when the visit has started successfully.</p>
     *
     * @param engagementInfo the engagement info to send to the service
     * @param provinceName   the name of the province (or state) to send to the service
     */
    void trackVisitStarted(@NonNull EngagementInfo engagementInfo, @NonNull String provinceName);

    /**
     * <p>Track a service click.</p>
     *
     * @param serviceName the service name to track
     */
    void trackServiceClick(@NonNull String serviceName);

    /**
     * <p>Track when the coupon is applied.</p>
     *
     * @param couponCode the coupon code to track
     */
    void trackCouponApplied(@NonNull String couponCode);

    /**
     * <p>Track when accessibility is enabled or disabled.</p>
     *
     * @param enable whether accessibility support is enabled
     */
    void trackAccessibilitySupport(boolean enable);

    /**
     * <p>Track when the remember me feature is enabled or disabled.</p>
     *
     * @param rememberLoginEnabled whether enabled or not
     */
    void trackLoginRememberMe(boolean rememberLoginEnabled);

    /**
     * <p>Track a login failure.</p>
     */
    void trackLoginFail();

    /**
     * <p>Track initiation of pharmacy selection.</p>
     *
     * @param pharmacySearchMethod the method that will be used to search for a pharmacy
     */
    void trackPharmacyInitiation(String pharmacySearchMethod);

    /**
     * <p>Track when the visit is canceled at any point in the flow.</p>
     *
     * @param engagementInfo the {@link EngagementInfo} describing the visit that was canceled
     * @param cancelReason   the reason the visit was canceled
     */
    void trackVisitCanceled(EngagementInfo engagementInfo, String cancelReason);

    /**
     * <p>Track a selected practice.</p>
     *
     * @param selectedPractice the practice that was selected
     */
    void trackSelectPractice(String selectedPractice);

    /**
     * <p>Track completion of logout.</p>
     */
    void trackLogoutComplete();

    /**
     * <p>Track an app launch from a telehealth invite.</p>
     */
    void trackTelehealthInvite();

    /**
     * <p>Track a click on the first available button to Book or Start.</p>
     */
    void trackFirstAvailableButtonClick();

    /**
     * <p>Track a click on the first available button to Book or Start.</p>
     *
     * @param selectedPractice the practice that was selected
     */
    void trackFirstAvailableButtonClick(@NonNull Practice selectedPractice);

    /**
     * <p>Track completion of a search for providers when starting a visit.</p>
     *
     * @param engagementInfo the {@link EngagementInfo} describing the results of the search
     */
    void trackFirstAvailableSearch(@NonNull EngagementInfo engagementInfo);

    /**
     * <p>Track cancellation of a search for providers when starting a visit.</p>
     */
    void trackFirstAvailableSearchCancelled();

    /**
     * <p>Track when the user clicks the Book or Start button in the start visit flow.</p>
     */
    void trackStartVisitBookOrStart(final String mode);

    /**
     * <p>Track when the user cancels the start visit workflow during the cancellation modal.</p>
     */
    void trackStartVisitCancelModalSelected();

    /**
     * <p>Track the insurance that was selected during start visit.</p>
     *
     * @param insuranceName the insurance that was selected
     */
    void trackStartVisitInsuranceSelect(final String insuranceName);

    /**
     * <p>Track when a user presses the video button of a province</p>
     *
     * @param provinceName  the name of the selected province
     * @param buttonLabel the text of the selected button
     */
    void trackStartVisitButtonPress(final String provinceName, final String buttonLabel);

    /**
     * <p>Track when an appointment was successfully scheduled for either an adult or child</p>
     *
     * @param dependent the dependent for whom an appointment was scheduled, or null if an adult appointment
     */
    void trackAppointmentScheduled(final Dependent dependent);

    /**
     * <p>Track when a speedpass is applied successfully.</p>
     *
     * @param speedPassCode the kind of speedpass being used
     */
    void trackSpeedpass(@NonNull String speedPassCode);

    /**
     * <p>Track when a pharmacy is added in the start visit flow.</p>
     *
     * @param pharmacySearchMethod the method of search used in pharmacy search
     */
    void trackStartVisitPharmacyAdd(final String pharmacySearchMethod);

    /**
     * <p>Track when the video button is pressed to start a visit.</p>
     *
     * @param engagementInfo   the engagement data for the visit being started
     * @param provinceButtonText the button label for the provider
     */
    void trackStartVisitVideoLaunch(final EngagementInfo engagementInfo, final String provinceButtonText);

    /**
     * <p>Track when the waiting room is first entered in a visit.</p>
     *
     * @param engagementInfo the engagement data for the visit being started
     */
    void trackEnterWaitingRoom(final EngagementInfo engagementInfo);

    /**
     * <p>Track the option for leaving the waiting room in the visit workflow.</p>
     *
     * @param engagementInfo the engagement data for the visit being started
     * @param exitOption     the exit option selected when exiting the waiting room
     */
    void trackStartVisitWaitingRoomExit(final EngagementInfo engagementInfo, final String exitOption);

    /**
     * <p>Track a share on facebook.</p>
     */
    void trackShareFacebook();

    /**
     * <p>Track a share on twitter.</p>
     */
    void trackShareTwitter();

}
