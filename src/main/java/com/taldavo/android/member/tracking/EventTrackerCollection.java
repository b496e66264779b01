/*
 * Sends each analytics call on to every registered EventTracker, so callers can work with one
 * object while several trackers receive the same event. Trackers are registered through
 * addEventTracker, and every dispatch method walks that one shared list in the order the trackers
 * were added. Most methods wrap each tracker's call in a try/catch for RuntimeException and log
 * the failure under that tracker's class name, so later trackers are still called. setUserData,
 * setUserId and trackScreen have no such guard, so an exception there leaves the method and the
 * remaining trackers are skipped. initializeTracking only reaches trackers already in the list
 * when it runs.
 */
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
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Implementation of a event proxy, used to collate all the event trackers and other desired
 * analytics engines at one place for their destruction, initialization and event counting.
 * <p>
 *
 */
public class EventTrackerCollection implements EventTracker {

    /**
     * Tag for the tracker-count debug lines in setUserData and setUserId. The catch blocks
     * elsewhere log under the failing tracker's own class name, so a failure is filed under the
     * tracker that threw. Being protected, it is also visible to subclasses.
     */
    protected static final String LOG_TAG = EventTrackerCollection.class.getName();

    /**
     * Holds the trackers in the order they were registered. This class only appends to it and
     * never removes, clears or reorders entries. It has no locking, so registration and dispatch
     * need to stay on one thread or be coordinated by the caller.
     */
    private List<EventTracker> eventTrackerList = new ArrayList<>();

    /**
     * Adds an event tracker instance to the list.
     *
     * @param eventTracker {@link EventTracker} instance.
     */
    public void addEventTracker(EventTracker eventTracker) {
        // There is no null or duplicate check. Adding the same tracker twice makes it receive
        // every event twice. A null entry makes the guarded dispatch methods throw, because their
        // catch block calls getClass on that same null tracker. Adding from inside a tracker
        // callback while a loop is running makes the for-each iterator throw
        // ConcurrentModificationException outside any try block.
        eventTrackerList.add(eventTracker);
    }

    /**
     * Asks each tracker to tear itself down, and a failure in one still lets the later ones run
     * their teardown. The list itself is kept, so destroyed trackers stay registered and will
     * still be handed any later events sent through this collection.
     */
    @Override
    public void destroyTracking() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.destroyTracking();
            } catch (RuntimeException e) {
                // Only RuntimeException and its subclasses are caught, here and in every other
                // guarded method. An Error thrown by a tracker still leaves the loop, and any
                // trackers after it are not called.
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling destroyTracking", e);
            }
        }
    }

    /**
     * Gets the list of event tracker instances.
     */
    public List<EventTracker> getEventTrackerList() {
        // Returns a read-only view, not a copy. Trackers added later show up in it, and calling
        // add or remove on the view throws UnsupportedOperationException. Iterating the view while
        // addEventTracker runs is subject to the same ConcurrentModificationException rule as the
        // backing list.
        return Collections.unmodifiableList(eventTrackerList);
    }

    /**
     * Passes the Application to the trackers registered at this moment. For example, register A,
     * call this, then register B. B then receives events without ever having been given the
     * Application by this class, so registration should finish before this call.
     */
    @Override
    public void initializeTracking(Application application) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.initializeTracking(application);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling initializeTracking", e);
            }
        }
    }

    @Override
    public void setUserData(Member currentMember) {
        // The count is logged before dispatching, so a value of zero shows the user data reached
        // no tracker. On an empty list the loop simply does nothing.
        LogUtil.d(LOG_TAG, "setUserData trackers=" + eventTrackerList.size());
        // Example with trackers A, B and C registered in that order, where B throws. A already has
        // the member, the exception leaves this method, and C never receives the member. In a
        // guarded method, C would still be called after B's failure was logged.
        for (EventTracker eventTracker : eventTrackerList) {
            // no try/catch - exceptions propagate to the caller.
            eventTracker.setUserData(currentMember);
        }
    }

    @Override
    public void setUserId(Identity identity) {
        // The count is logged first, the same way as in setUserData.
        LogUtil.d(LOG_TAG, "setUserId trackers=" + eventTrackerList.size());
        // The same no-guard rule as setUserData applies. A caller that retries after an exception
        // sends the identity again to the trackers that already took it, because this class does
        // not record which trackers succeeded.
        for (EventTracker eventTracker : eventTrackerList) {
            // no try/catch - exceptions propagate to the caller.
            eventTracker.setUserId(identity);
        }
    }

    /**
     * The flag is forwarded unchanged and not stored here. A tracker registered later never learns
     * a value sent before it joined, and the same holds for every event in this class.
     */
    @Override
    public void trackAccessibilitySupport(boolean accessibilitySupported) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackAccessibilitySupport(accessibilitySupported);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackAccessibilitySupport", e);
            }
        }
    }

    /**
     * The activity is forwarded by reference to each tracker in turn, with no null check here.
     */
    @Override
    public void trackAppLaunchFromBase(Activity activity) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackAppLaunchFromBase(activity);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackAppLaunchFromBase", e);
            }
        }
    }

    /**
     * The same Intent object goes to each tracker in list order. Any change one tracker makes to
     * it, for example to its extras, is seen by the trackers called after it.
     */
    @Override
    public void trackAppLaunchFromSplash(Activity activity, Intent intent) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackAppLaunchFromSplash(activity, intent);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackAppLaunchFromSplash", e);
            }
        }
    }

    /**
     * The Dependent is forwarded without a null check. A tracker that throws a
     * NullPointerException on null is logged and skipped like any other runtime failure.
     */
    @Override
    public void trackAppointmentScheduled(Dependent dependent) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackAppointmentScheduled(dependent);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackAppointmentScheduled", e);
            }
        }
    }

    /**
     * This method and the three auto-transfer methods after it take no arguments. For each
     * tracker, the only outcome is that it is called or that its exception is logged.
     */
    @Override
    public void trackAutoTransferAccepted() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackAutoTransferAccepted();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackAutoTransferAccepted", e);
            }
        }
    }

    @Override
    public void trackAutoTransferDeclined() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackAutoTransferDeclined();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackAutoTransferDeclined", e);
            }
        }
    }

    @Override
    public void trackAutoTransferDontAsk() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackAutoTransferDontAsk();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackAutoTransferDontAsk", e);
            }
        }
    }

    @Override
    public void trackAutoTransferSuggested() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackAutoTransferSuggested();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackAutoTransferSuggested", e);
            }
        }
    }

    @Override
    public void trackButtonClick(@NonNull String buttonName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackButtonClick(buttonName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackButtonClick", e);
            }
        }
    }

    @Override
    public void trackChildEnrollment() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackChildEnrollment();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackChildEnrollment", e);
            }
        }
    }

    /**
     * The coupon code is passed on verbatim. It is not trimmed, normalized or checked for empty
     * here.
     */
    @Override
    public void trackCouponApplied(@NonNull String couponCode) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackCouponApplied(couponCode);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackCouponCode", e);
            }
        }
    }

    @Override
    public void trackDeclineAndTransfer() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackDeclineAndTransfer();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackDeclineAndTransfer", e);
            }
        }
    }

    @Override
    public void trackEnrollmentFailure() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackEnrollmentFailure();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackEnrollmentFailure", e);
            }
        }
    }

    /**
     * The same EngagementInfo reference is handed to each tracker in turn. A tracker that changes
     * it affects what later trackers see.
     */
    @Override
    public void trackEnterWaitingRoom(EngagementInfo engagementInfo) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackEnterWaitingRoom(engagementInfo);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackEnterWaitingRoom", e);
            }
        }
    }

    /**
     * One of two overloads. This one forwards the Practice, while the no-argument overload at the
     * end of the class forwards nothing. Each one calls only the matching overload on the
     * trackers.
     */
    @Override
    public void trackFirstAvailableButtonClick(@NonNull Practice getMyPractice) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackFirstAvailableButtonClick(getMyPractice);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackFirstAvailableButtonClick", e);
            }
        }
    }

    /**
     * Only the search event is sent from here. The cancelled event goes through the separate
     * method below, and this class does not pair the two or check their order.
     */
    @Override
    public void trackFirstAvailableSearch(@NonNull EngagementInfo engagementInfo) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackFirstAvailableSearch(engagementInfo);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackFirstAvailableSearch", e);
            }
        }
    }

    @Override
    public void trackFirstAvailableSearchCancelled() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackFirstAvailableSearchCancelled();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackFirstAvailableSearch", e);
            }
        }
    }

    @Override
    public void trackForgotEmailButtonClick() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackForgotEmailButtonClick();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackForgotEmailButtonClick", e);
            }
        }
    }

    @Override
    public void trackForgotPasswordButtonClick() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackForgotPasswordButtonClick();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackForgotPasswordButtonClick", e);
            }
        }
    }

    @Override
    public void trackInfoButtonClick(@NonNull String buttonName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackInfoButtonClick(buttonName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackInfoButtonClick", e);
            }
        }
    }

    @Override
    public void trackInsuranceAdded() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackInsuranceAdded();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackInsuranceAdded", e);
            }
        }
    }

    @Override
    public void trackInvitationEmailAdded() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackInvitationEmailAdded();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackInvitationEmailAdded", e);
            }
        }
    }

    @Override
    public void trackInvitationEmailSent() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackInvitationEmailSent();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackInvitationEmailSent", e);
            }
        }
    }

    /**
     * The link string is forwarded as given, with no check on its format or on whether it is
     * empty.
     */
    @Override
    public void trackLinkClick(@NonNull String link) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackLinkClick(link);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackLinkClick", e);
            }
        }
    }

    @Override
    public void trackLoginFail() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackLoginFail();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackLoginFail", e);
            }
        }
    }

    /**
     * The boolean is forwarded per call, and nothing here remembers the last value.
     */
    @Override
    public void trackLoginRememberMe(boolean rememberMe) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackLoginRememberMe(rememberMe);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackLoginRememberMe", e);
            }
        }
    }

    /**
     * Only the logout event is sent. This method does not unregister trackers or clear user data;
     * any such reset is left to each tracker.
     */
    @Override
    public void trackLogoutComplete() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackLogoutComplete();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackLogoutComplete", e);
            }
        }
    }

    /**
     * The identity reaches trackers only as part of this enrollment event. It is separate from
     * setUserId, which this method does not call.
     */
    @Override
    public void trackMainEnrollment(@NonNull Identity identity) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackMainEnrollment(identity);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackMainEnrollment", e);
            }
        }
    }

    @Override
    public void trackMainNavInteraction(@NonNull String navElementName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackMainNavInteraction(navElementName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackMainNavInteraction", e);
            }
        }
    }

    @Override
    public void trackMedicationAdded() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackMedicationAdded();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackMedicationAdded", e);
            }
        }
    }

    @Override
    public void trackMedicationRemoved() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackMedicationRemoved();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackMedicationRemoved", e);
            }
        }
    }

    @Override
    public void trackMedicationSearch() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackMedicationSearch();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackMedicationSearch", e);
            }
        }
    }

    /**
     * Both arguments are forwarded in the same order and without null checks. A tracker that needs
     * both must handle either one being null itself.
     */
    @Override
    public void trackMessageSent(Provider provider, SecureMessage secureMessage) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackMessageSent(provider, secureMessage);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackMessageSent", e);
            }
        }
    }

    /**
     * The payment type string is passed through as given.
     */
    @Override
    public void trackPaymentAdded(@NonNull String paymentType) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackPaymentAdded(paymentType);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackPaymentAdded", e);
            }
        }
    }

    @Override
    public void trackPharmacyInitiation(String pharmacyName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackPharmacyInitiation(pharmacyName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackPharmacyInitiation", e);
            }
        }
    }

    @Override
    public void trackPharmacySelection(String pharmacyName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackPharmacySelection(pharmacyName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackPharmacySelection", e);
            }
        }
    }

    @Override
    public void trackPhotoAttached() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackPhotoAttached();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackPhotoAttached", e);
            }
        }
    }

    @Override
    public void trackPracticeClick(@NonNull String practiceName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackPracticeClick(practiceName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackPracticeClick", e);
            }
        }
    }

    @Override
    public void trackPreferenceToggleClick(@NonNull String preference) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackPreferenceToggleClick(preference);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackPreferenceToggleClick", e);
            }
        }
    }

    @Override
    public void trackProviderClick(@NonNull String providerName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackProviderClick(providerName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackProviderClick", e);
            }
        }
    }

    /**
     * The counts are forwarded unchanged, with no check that active is at most total or that
     * either is non-negative. For example, active=3 and total=5 reach each tracker as 3 and 5, and
     * active=7 with total=2 would also pass through as is.
     */
    @Override
    public void trackProviderCount(Fragment fragment, int active, int total) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackProviderCount(fragment, active, total);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackProviderCount", e);
            }
        }
    }

    /**
     * Unlike the guarded methods, one failing tracker here means the screen is recorded by none of
     * the trackers after it. The exception surfaces in the calling Fragment code.
     */
    @Override
    public void trackScreen(Fragment fragment) {
        for (EventTracker eventTracker : eventTrackerList) {
            // no try/catch - exceptions propagate to the caller.
            eventTracker.trackScreen(fragment);
        }
    }

    @Override
    public void trackSelectPractice(String practiceName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackSelectPractice(practiceName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackSelectPractice", e);
            }
        }
    }

    @Override
    public void trackServiceClick(@NonNull String practiceName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackServiceClick(practiceName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackServiceClick", e);
            }
        }
    }

    @Override
    public void trackServiceKeyAdded(@NonNull String serviceKey) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackServiceKeyAdded(serviceKey);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackServiceKeyAdded", e);
            }
        }
    }

    /**
     * The session id is forwarded as given, with no check here for null or empty.
     */
    @Override
    public void trackSessionStart(String sessionId) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackSessionStart(sessionId);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackSessionStart", e);
            }
        }
    }

    @Override
    public void trackShareFacebook() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackShareFacebook();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackShareFacebook", e);
            }
        }
    }

    @Override
    public void trackShareTwitter() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackShareTwitter();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackShareTwitter", e);
            }
        }
    }

    @Override
    public void trackSpeedpass(@NonNull String speedpass) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackSpeedpass(speedpass);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackSpeedpass", e);
            }
        }
    }

    /**
     * The action string is forwarded as given, with no check against any fixed set of values here.
     */
    @Override
    public void trackStartVisitBookOrStart(String action) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackStartVisitBookOrStart(action);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackStartVisitBookOrStart", e);
            }
        }
    }

    /**
     * The two strings are forwarded in the order buttonName, then screenName. Swapping them at a
     * call site is not detected here.
     */
    @Override
    public void trackStartVisitButtonPress(String buttonName, String screenName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackStartVisitButtonPress(buttonName, screenName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackStartVisitButtonPress", e);
            }
        }
    }

    @Override
    public void trackStartVisitCancelModalSelected() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackStartVisitCancelModalSelected();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackStartVisitCancelModalSelected", e);
            }
        }
    }

    @Override
    public void trackStartVisitInsuranceSelect(String insuranceName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackStartVisitInsuranceSelect(insuranceName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackStartVisitInsuranceSelect", e);
            }
        }
    }

    @Override
    public void trackStartVisitPaymentAdded() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackStartVisitPaymentAdded();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackStartVisitPaymentAdded", e);
            }
        }
    }

    @Override
    public void trackStartVisitPharmacyAdd(String pharmacyName) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackStartVisitPharmacyAdd(pharmacyName);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackStartVisitPharmacyAdd", e);
            }
        }
    }

    /**
     * There is no check on selectedAvailabilityId, so null or empty passes through to every
     * tracker unchanged.
     */
    @Override
    public void trackStartVisitVideoLaunch(EngagementInfo engagementInfo, String selectedAvailabilityId) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackStartVisitVideoLaunch(engagementInfo, selectedAvailabilityId);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackStartVisitVideoLaunch", e);
            }
        }
    }

    /**
     * The exit method string travels with the engagement, unchecked, to each tracker.
     */
    @Override
    public void trackStartVisitWaitingRoomExit(EngagementInfo engagementInfo, String method) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackStartVisitWaitingRoomExit(engagementInfo, method);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackStartVisitWaitingRoomExit", e);
            }
        }
    }

    /**
     * Only the login event is sent. The identity reaches trackers through setUserId, which callers
     * invoke separately and which, unlike this method, can throw.
     */
    @Override
    public void trackSuccessfulLogin() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackSuccessfulLogin();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling setUserId", e);
            }
        }
    }

    @Override
    public void trackTelehealthInvite() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackTelehealthInvite();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackTelehealthInvite", e);
            }
        }
    }

    /**
     * Both objects are forwarded by reference to each tracker in list order.
     */
    @Override
    public void trackVisit(EngagementInfo engagementInfo, EngagementStartedData engagementStartedData) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackVisit(engagementInfo, engagementStartedData);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackVisit", e);
            }
        }
    }

    /**
     * The cancel method string is forwarded unchanged with the engagement.
     */
    @Override
    public void trackVisitCanceled(EngagementInfo engagementInfo, String method) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackVisitCanceled(engagementInfo, method);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackVisitCanceled", e);
            }
        }
    }

    /**
     * The startTime value is forwarded as given. It is not converted or compared with the current
     * time here, so any duration is left to each tracker; for example, 1000 goes out to each
     * tracker as 1000.
     */
    @Override
    public void trackVisitDone(EngagementInfo engagementInfo, WrapUp onCallWrapUp, String waitingContext, long startTime) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackVisitDone(engagementInfo, onCallWrapUp, waitingContext, startTime);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackVisitDone", e);
            }
        }
    }

    /**
     * Both ints are forwarded with no range check. A rating of 0, a negative rating or an
     * engagementId of 0 reaches every tracker unchanged.
     */
    @Override
    public void trackVisitRating(int engagementId, int rating) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackVisitRating(engagementId, rating);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackVisitRating", e);
            }
        }
    }

    @Override
    public void trackVisitStarted(@NonNull EngagementInfo engagementInfoParcelable, @NonNull String waitingContext) {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackVisitStarted(engagementInfoParcelable, waitingContext);
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackVisitSarted", e);
            }
        }
    }

    /**
     * The no-argument overload. Trackers get the event without a Practice, through their own
     * matching no-argument method.
     */
    @Override
    public void trackFirstAvailableButtonClick() {
        for (EventTracker eventTracker : eventTrackerList) {
            try {
                eventTracker.trackFirstAvailableButtonClick();
            } catch (RuntimeException e) {
                LogUtil.d(eventTracker.getClass().getName(), "Exception calling trackFirstAvailableButtonClick", e);
            }
        }
    }
}
