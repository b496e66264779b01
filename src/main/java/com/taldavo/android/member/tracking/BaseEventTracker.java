/*
 * Supplies an abstract EventTracker in which every tracking and user-data method is an empty body,
 * so a concrete tracker overrides only the events it reports and inherits silent no-ops for the
 * rest. It leaves initializeTracking and destroyTracking unimplemented, which is why the class is
 * abstract and every subclass must set up and tear down its own tracking backend. BranchTracker is
 * one such subclass; it overrides identity, enrollment, appointment, message, invite and visit
 * events.
 */
package com.taldavo.android.member.tracking;

import android.app.Activity;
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
 * <p>A base implementation of {@link EventTracker} whose tracking methods do nothing.</p>
 */
public abstract class BaseEventTracker implements EventTracker {

    /**
     * Ignores the identity; a subclass that reports per-user events overrides this, as
     * BranchTracker does with the marketing id.
     */
    @Override
    public void setUserId(final Identity identity) {

    }

    /**
     * Member data is dropped here; nothing in the base stores user state between calls.
     */
    @Override
    public void setUserData(final Member member) {

    }

    @Override
    public void trackAppLaunchFromBase(final Activity activity) {

    }

    @Override
    public void trackAppLaunchFromSplash(final Activity activity, final Intent intent) {

    }

    /**
     * Both values are ignored and no range check is made on rating against the second argument, so
     * an overriding tracker must validate them itself.
     */
    @Override
    public void trackVisitRating(final int rating, final int minimum) {

    }

    @Override
    public void trackSessionStart(final String providerSpecialtyKey) {

    }

    @Override
    public void trackLinkClick(@NonNull final String linkName) {

    }

    @Override
    public void trackServiceKeyAdded(@NonNull final String serviceKey) {

    }

    @Override
    public void trackInsuranceAdded() {

    }

    @Override
    public void trackPaymentAdded(@NonNull final String cardLast4) {

    }

    @Override
    public void trackStartVisitPaymentAdded() {

    }

    @Override
    public void trackMedicationAdded() {

    }

    @Override
    public void trackMedicationRemoved() {

    }

    @Override
    public void trackMedicationSearch() {

    }

    @Override
    public void trackPhotoAttached() {

    }

    /**
     * Left empty here; BranchTracker overrides it and reads the provider's specialty and the
     * message's topic type.
     */
    @Override
    public void trackMessageSent(final Provider provider, final SecureMessage message) {

    }

    @Override
    public void trackForgotEmailButtonClick() {

    }

    @Override
    public void trackForgotPasswordButtonClick() {

    }

    @Override
    public void trackPracticeClick(@NonNull final String practiceName) {

    }

    @Override
    public void trackProviderClick(@NonNull final String providerName) {

    }

    @Override
    public void trackInvitationEmailAdded() {

    }

    @Override
    public void trackInvitationEmailSent() {

    }

    @Override
    public void trackPharmacySelection(final String pharmacySearchMethod) {

    }

    @Override
    public void trackSuccessfulLogin() {

    }

    /**
     * Visit start and visit end are separate hooks; a subclass can report one without the other,
     * and the base accepts null arguments because it reads none of them.
     */
    @Override
    public void trackVisit(final EngagementInfo engagementInfo, final EngagementStartedData engagementData) {

    }

    @Override
    public void trackVisitDone(final EngagementInfo engagementInfo, final WrapUp wrapUp, final String resolutionSatisfaction, final long visitTime) {

    }

    @Override
    public void trackScreen(final Fragment fragment) {

    }

    @Override
    public void trackProviderCount(final Fragment fragment, final int numProviders, final int numSpecialties) {

    }

    @Override
    public void trackButtonClick(@NonNull final String buttonName) {

    }

    @Override
    public void trackPreferenceToggleClick(@NonNull final String itemName) {

    }

    @Override
    public void trackEnrollmentFailure() {

    }

    /**
     * A subclass override may use the identity to set the user before logging the enrollment, as
     * BranchTracker does.
     */
    @Override
    public void trackMainEnrollment(@NonNull final Identity identity) {

    }

    @Override
    public void trackDeclineAndTransfer() {

    }

    @Override
    public void trackMainNavInteraction(@NonNull final String screenName) {

    }

    @Override
    public void trackAutoTransferAccepted() {

    }

    @Override
    public void trackAutoTransferDeclined() {

    }

    @Override
    public void trackAutoTransferDontAsk() {

    }

    @Override
    public void trackAutoTransferSuggested() {

    }

    @Override
    public void trackInfoButtonClick(@NonNull final String infoButtonTitle) {

    }

    /**
     * Child enrollment carries no arguments, so any per-child detail must come from state the
     * subclass already holds.
     */
    @Override
    public void trackChildEnrollment() {

    }

    @Override
    public void trackVisitStarted(@NonNull final EngagementInfo engagementInfo, @NonNull final String provinceName) {

    }

    @Override
    public void trackServiceClick(@NonNull final String serviceName) {

    }

    @Override
    public void trackCouponApplied(@NonNull final String couponCode) {

    }

    @Override
    public void trackAccessibilitySupport(final boolean enabled) {

    }

    @Override
    public void trackLoginRememberMe(final boolean rememberLoginEnabled) {

    }

    @Override
    public void trackLoginFail() {

    }

    @Override
    public void trackPharmacyInitiation(final String pharmacySearchMethod) {

    }

    @Override
    public void trackVisitCanceled(final EngagementInfo engagementInfo, final String cancelReason) {

    }

    @Override
    public void trackSelectPractice(final String selectedPractice) {

    }

    @Override
    public void trackLogoutComplete() {

    }

    /**
     * This still overrides the EventTracker method even without the annotation, so subclasses can
     * override it in the usual way.
     */
    public void trackTelehealthInvite() {

    }

    /**
     * This overload and the next are independent; overriding one in a subclass leaves the other as
     * a no-op.
     */
    @Override
    public void trackFirstAvailableButtonClick() {

    }

    @Override
    public void trackFirstAvailableButtonClick(@NonNull final Practice selectedPractice) {

    }

    @Override
    public void trackFirstAvailableSearch(@NonNull final EngagementInfo engagementInfo) {

    }

    @Override
    public void trackFirstAvailableSearchCancelled() {

    }

    @Override
    public void trackStartVisitBookOrStart(final String buttonText) {

    }

    @Override
    public void trackStartVisitCancelModalSelected() {

    }

    @Override
    public void trackStartVisitInsuranceSelect(final String insuranceName) {

    }

    @Override
    public void trackStartVisitButtonPress(final String provinceText, final String buttonText) {

    }

    /**
     * Per the interface contract a null dependent means an adult appointment; the base ignores the
     * distinction.
     */
    @Override
    public void trackAppointmentScheduled(final Dependent dependent) {

    }

    @Override
    public void trackSpeedpass(@NonNull final String speedPassCode) {

    }

    @Override
    public void trackStartVisitPharmacyAdd(final String pharmacySearchMethod) {

    }

    @Override
    public void trackStartVisitVideoLaunch(final EngagementInfo engagementInfo, final String resolutionSatisfaction) {

    }

    @Override
    public void trackEnterWaitingRoom(final EngagementInfo engagementInfo) {

    }

    @Override
    public void trackStartVisitWaitingRoomExit(final EngagementInfo engagementInfo, final String modality) {

    }

    /**
     * Each share target has its own hook, so adding a new network means adding a method here and
     * to EventTracker.
     */
    @Override
    public void trackShareFacebook() {

    }

    @Override
    public void trackShareTwitter() {

    }

}
