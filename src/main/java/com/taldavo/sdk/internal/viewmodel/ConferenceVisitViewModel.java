/*
 * Drives the video-conference visit screen by turning presenter results and conference-player
 * callbacks into UI state and final visit outcomes. configure takes the presenter singleton as
 * visitRepository, and configureState then subscribes to it, so configure must run first. Every
 * emitted VisitResult reaches dispatchResponse, which picks a handler by its integer code;
 * handlers update LiveData (alerts, guest invites, invite status), the connecting screen, or
 * report through ProviderResultReporter. Ending goes endVisitSession, then the end-visit result
 * (code 1), then wrapUp, then the wrap-up result (code 10), and handleEndReason maps the server
 * end reason to one report. The flags endRequested, providerTimedOut and permissionsDenied are
 * shared across these steps and change which alert or report is chosen.
 */
package com.taldavo.sdk.internal.viewmodel;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.entity.visit.ConferenceParticipant;
import com.taldavo.sdk.internal.entity.visit.GuestInvite;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.viewmodel.snapshot.UserEndedVisitState;
import com.taldavo.sdk.internal.visit.options.InviteTracker;
import com.taldavo.sdk.internal.visit.viewmodel.ExtensionLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.SingleEventLiveData;
import com.taldavo.sdk.internal.visit.model.VisitResult;
import com.taldavo.sdk.internal.visit.model.VisitSnapshot;
import com.taldavo.sdk.internal.presenter.ConferencePresenter;
import com.taldavo.sdk.internal.result.ProviderResultReporter;
import com.taldavo.sdk.internal.monitor.TimeoutManager;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.RendererCommon;

public class ConferenceVisitViewModel extends ConferenceViewModel<ConferencePresenter, VisitImpl> {
    private static final String TAG = "com.taldavo.sdk.internal.e.p.d";

    /**
     * Read from a boolean resource in attachConnectionMonitor; after a user who had connected
     * times out, it decides between offering call-me-back and showing the plain dropped screen.
     */
    private boolean ivrCallbackEnabled;
    /**
     * Created in configure only when multiple video participants are enabled, and sized by the
     * configured invite limit; otherwise it stays null and getInviteTracker returns null.
     */
    private InviteTracker guestInvites;
    private MutableLiveData<InviteTracker> guestInvitesData = new MutableLiveData<>();
    /**
     * Receives the status code of every invite-guests result, success or failure, so the UI can
     * react to both.
     */
    private MutableLiveData<Integer> inviteResult = new SingleEventLiveData<>();
    /**
     * Carries the visit snapshot that triggers the paid-extension alert, plus the extension
     * visible and enabled flags used by the alert and end-reason logic.
     */
    private ExtensionLiveData alertEvent = new ExtensionLiveData();
    /**
     * Set through setEndRequested; while true, the one-minute warning is suppressed.
     */
    private boolean endRequested = false;
    private boolean providerTimedOut = false;
    /**
     * Set only by onCameraAction; it turns the cancel and disconnect end reasons into
     * reportAbandoned instead of reportCancelled.
     */
    private boolean permissionsDenied = false;

    public ConferenceVisitViewModel(Application application, VideoConfig config) {
        super(application, config);
    }

    /**
     * Shows alerts relating to paid extensions or approaching session timeouts.
     */
    private void showVisitAlerts() {

        // The extension offer takes precedence, so the one-minute warning is shown only on updates
        // that carry no pending offer; this runs on each non-ended visit update.
        if (isExtensionOffered()) {
            logInfo("paid extension is offered, show alert");
            VisitSnapshot snapshot = new VisitSnapshot(getVisitEntity());
            alertEvent.setValue(snapshot);
        } else if (isOneMinuteRemaining()) {
            logInfo("less than 1 minute remaining, show alert");
            visitEvents.endNear();
        }
    }

    private void handleConferenceEnd() {
        // The call-me-back option is made available before the screen action is queued, so the IVR
        // variant of the dropped screen can offer it.
        connectingScreen.setTimedOut(true);
        if (ivrCallbackEnabled) {
            connectingScreen.setCallMeBackAvailable(true);
            scheduleAction(this::showCallMeBackInternal);
        } else {
            scheduleAction(this::showUserTimedOutInternal);
        }
    }

    private void endVisitSession() {
        visitRepository.endVisit();
    }

    private void inviteGuests() {
        visitRepository.requestGuestInvites();
    }

    private boolean isOneMinuteRemaining() {
        // True at one minute or less, including zero, but only while no end was requested and the
        // visit is not ended; with two minutes left it is false.
        return getVisitEntity().getMinutesRemaining() <= 1L && !endRequested
                && !getVisitEntity().isEnded();
    }

    private boolean isExtensionOffered() {
        // Once alertEvent reports the extension enabled, an offer in later updates no longer
        // raises an alert.
        return !alertEvent.isExtensionEnabled()
                && getVisitEntity().isPaidExtensionOffered();
    }

    private void onGetGuestInvitesResult(final VisitResult result) {

        // Only active invites are kept, and only their emails; for three invites with one
        // inactive, the tracker receives two addresses.
        if (checkResult(result, "get guest invites error")) {
            logInfo("get guest invites ok");
            // Unchecked cast: for code 11, the payload is expected to be a list of GuestInvite.
            List<GuestInvite> results = (List<GuestInvite>) result.getPayload();
            List<String> filteredResults = new ArrayList<>();
            for(GuestInvite invite: results) {
                if(invite.isActive()) {
                    filteredResults.add(invite.getEmail());
                }
            }
            guestInvites.setInvitees(filteredResults);
            // Posts the same tracker object again so observers are notified that its invitee list
            // changed.
            guestInvitesData.setValue(guestInvites);
        } else {
            visitEvents.inviteGuestError();
        }
    }

    private void showCallMeBackInternal() throws Exception {
        connectingScreen.showConsumerStillDroppedWithIvr();
    }

    private void showUserTimedOutInternal() throws Exception {
        connectingScreen.showConsumerStillDropped();
    }

    private void notifyRequiredParticipantLeftInternal() throws Exception {
        connectingScreen.showReconnecting(getProviderName());
    }

    private void notifyUserEndedInternal() throws Exception {
        connectingScreen.showEnding();
    }

    /**
     * Sends metrics.
     */
    private void sendMetrics() {
        logInfo("send metrics");
        // The outcome comes back through the stream as code 3 and is only logged.
        visitRepository.sendMetrics(playerMetrics);
    }

    private void onWrapUpResult(final VisitResult result) {
        if (checkResult(result, "wrap up error")) {
            logInfo("wrap up ok");
            // A successful wrap-up hands the server's end reason to handleEndReason; a failure
            // reports a generic error instead.
            handleEndReason(result.getValue().getEndReason());
        } else {
            getVisitController().reportError();
        }
    }

    private void finishVisit() {
        visitRepository.wrapUp();
    }

    @Override
    public void onCameraAction() {
        // The flag is set before the end request, so the later wrap-up with a cancel-type reason
        // reports abandoned.
        permissionsDenied = true;
        logRemote("permissions denied - ending visit");
        endVisitSession();
    }

    public LiveData<VisitSnapshot> getAlertEvent() {
        return alertEvent;
    }

    public InviteTracker getInviteTracker() {
        return guestInvites;
    }

    public LiveData<InviteTracker> getGuestInvites() {
        return guestInvitesData;
    }

    public LiveData<Integer> getInviteResult() {
        return inviteResult;
    }

    protected String getVisitSpecialty() {

        VisitImpl visit = visitRepository.getVisit();
        // Returns an empty string when the presenter holds no visit yet.
        return visit != null ? visit.getAssignedProvider().getSpecialty().getName() : "";

    }

    public boolean isEndRequested() {
        return endRequested;
    }

    /**
     * @return true if the alert is currently being displayed
     */
    public boolean isAlertVisible() {
        return alertEvent.isExtensionVisible();
    }

    public boolean isProviderTimedOut() {
        return providerTimedOut;
    }

    @Override
    protected void configure(VideoConfig config) {
        super.configure(config);
        visitRepository = ConferencePresenter.getInstance();

        // Without multi-participant support the visit status view is hidden and no invite tracker
        // exists.
        if (config.isMultipleVideoParticipantsEnabled()) {
            guestInvites = new InviteTracker(config.getMaxVideoInvites());
        } else {
            visitStatus.setVisible(false);
        }
    }

    @Override
    protected void configureState(final VideoConfig config) {
        super.configureState(config);

        // Each presenter response is routed through onResponse; the subscription goes into
        // disposables so it is released together with the others.
        Disposable disposable = visitRepository.observe(config)
                .subscribe(this::onResponse);

        disposables.add(disposable);

        // Only the exact value "MOBILE" switches the video to aspect-fill scaling; any other
        // value, including null, leaves the scaling unchanged.
        handleDeviceType(config.getVisitInfo().getDeviceType());
    }

    @Override
    public void onUserConferenceTimeout() {
        logError("on user conference timeout");
        conferenceActive = true;
        this.userConferenceFlag.set(false);

        // A user who had connected at some point is treated as dropped (with or without IVR); one
        // who never connected gets the unable-to-connect screen.
        if (playerMetrics.hasUserEverConnected()) {
            handleConferenceEnd();
        } else {
            connectingScreen.showUnableToConnect();
        }
    }

    @Override
    public void endVisit(boolean doEnd) {
        super.endVisit(doEnd);
        // Queues the ending screen, asks the presenter to end, marks the conference inactive in
        // both controls and metrics, then sends metrics with that final state; the end result
        // (code 1) continues with wrapUp.
        if (doEnd) {
            logInfo("user ended visit");
            scheduleAction(this::notifyUserEndedInternal);
            endVisitSession();
            visitControls.setConferenceActive(false);
            playerMetrics.setConferenceActive(false);
            sendMetrics();
        } else {
            logInfo("visit not ended");
        }
    }

    public void setCancelledState(boolean isCancelled) {
        logWarning(isCancelled ? "clicked 'end' from cancel visit dialog - canceling"
                : "clicked 'cancel' from cancel visit dialog - not canceling");
        connectingScreen.setShowSpinner(!isCancelled);
        // Once both the provider side and the user have connected, the choice is treated as ending
        // the visit; before that it is a pre-conference cancel that hides or restores the layout
        // and, when cancelling, sends metrics before the cancel request.
        if (playerMetrics.hasRequiredParticipantsEverConnected() && playerMetrics.hasUserEverConnected()) {
            endVisit(isCancelled);
        } else {
            layoutState.setVisible(!isCancelled);
            if (isCancelled) {
                sendMetrics();
                visitRepository.cancelVisit(playerMetrics);
            }
        }
    }

    public void confirmExtension(boolean accept) {
        // The alert is hidden before the choice is sent; the presenter's answer arrives as code 4.
        alertEvent.setExtensionVisible(false);
        visitRepository.confirmExtension(accept);
    }

    @Override
    public void onProviderTimeout() {
        logError("on provider conference timeout");
        providerTimedOut = true;
        providerConferenceFlag.set(false);
        // The message depends on whether the required participants ever connected: dropped if they
        // did, no provider if they never did.
        if (playerMetrics.hasRequiredParticipantsEverConnected()) {
            connectingScreen.showProviderDropped(getProviderName());
        } else {
            connectingScreen.showNoProvider(getProviderName());
        }
    }

    public void setAlertVisible(boolean visible) {
        alertEvent.setExtensionVisible(visible);
    }

    @Override
    public void onConferenceAllRequiredParticipantsJoined(final ConferencePlayerMetrics playerMetrics) {
        super.onConferenceAllRequiredParticipantsJoined(playerMetrics);
        // Metrics are sent and the conference flags reset before the conference is started.
        sendMetrics();
        this.resetConferenceFlags();
        startConference();
    }

    @Override
    public void onConferenceDisconnected(final ConferencePlayerMetrics playerMetrics) {
        super.onConferenceDisconnected(playerMetrics);
        sendMetrics();
    }

    @Override
    public void onConferenceRequiredParticipantLeft(final ConferencePlayerMetrics playerMetrics) {
        super.onConferenceRequiredParticipantLeft(playerMetrics);
        // Shows the reconnecting message naming the provider and sets providerConferenceFlag,
        // which onProviderTimeout clears again.
        scheduleAction(this::notifyRequiredParticipantLeftInternal);
        sendMetrics();
        providerConferenceFlag.set(true);
    }

    @Override
    public void onConferenceSpeakerChanged(final String newVendorId, final String oldVendorId) {
        super.onConferenceSpeakerChanged(newVendorId, oldVendorId);
        // A null speaker id is ignored. The id is compared with the provider's lower-case vendor
        // id, so it must be lower case to match; on a match the provider's name and specialty are
        // shown, otherwise the old vendor id is shown with no specialty.
        if (newVendorId != null) {
            VisitImpl visit = visitRepository.getVisit();

            if (visit != null) {

                ConferenceParticipant participant = visit.getConference() != null ? visit.getConference().getProviderParticipant() : null;
                if (newVendorId.equals(participant != null ? participant.getLowerCaseVendorId() : null)) {
                    participants.setParticipants(getProviderName(), getVisitSpecialty());
                } else {
                    participants.setParticipants(oldVendorId, null);
                }
            }
        }
    }

    @Override
    public void onConferenceStarted(final String vendorId, final ConferencePlayerMetrics playerMetrics) {
        super.onConferenceStarted(vendorId, playerMetrics);
        // Reports the connection with this vendor id; the presenter's answer arrives as code 2 and
        // is only logged.
        this.setProviderStatus(true, vendorId);
        sendMetrics();
        this.resetConferenceFlags();
        participants.setParticipants(getProviderName(), getVisitSpecialty());

        VisitImpl visit = visitRepository.getVisit();
        if (visit != null) {
            // The visit timer is hidden while the visit is suspended.
            visitTimer.setVisible(!visit.isSuspended());
        }
    }

    @Override
    public void onJoinedConference(final String vendorId, final ConferencePlayerMetrics playerMetrics) {
        super.onJoinedConference(vendorId, playerMetrics);
        sendMetrics();
    }


    @Override
    protected int getVisitLayout() {
        return R.string.awsdk_button_bar_end;
    }


    @Override
    protected String getVisitTag() {
        return TAG;
    }


    @Override
    protected String getProviderName() {
        VisitImpl visit = visitRepository.getVisit();
        // Falls back to the inherited providerName field when the presenter holds no visit.
        return visit != null ? visit.getAssignedProvider().getFullName() : providerName;
    }

    private void onSendMetricsResult(final VisitResult result) {
        if (checkResult(result, "send metrics error")) {
            logInfo("send metrics ok");
        }
    }


    @Override
    protected UserEndedVisitState createVisitDataSource() {
        return UserEndedVisitState.create(this);
    }


    @Override
    protected ProviderResultReporter getVisitController() {
        return ProviderResultReporter.create(this);
    }

    private void onIvrInitiatedResult(final VisitResult result) {

        if (checkResult(result, "IVR initiated error")) {
            logInfo("IVR initiated ok");
            getVisitController().reportCallDropped();
        } else {
            connectingScreen.setCallMeBackAvailable(true);
            visitEvents.callbackError();
        }
    }

    /**
     * Every emitted object is cast to VisitResult; any other type would fail the cast.
     */
    private void onResponse(Object o) throws Exception {
        dispatchResponse((VisitResult) o);
    }

    private void onConfirmExtensionResult(final VisitResult result) {

        if (checkResult(result, "confirm extension error")) {
            logInfo("confirm extension ok");
            alertEvent.confirmExtension();
        } else {
            visitEvents.extensionError();
        }
    }

    private void dispatchResponse(final VisitResult result) {
        // The base class sees each result first; codes not listed here are only logged as unknown.
        super.onOperationResult(result);

        switch (result.getCode()) {
            case 0:
                onVisitUpdated(result.getValue());
                break;
            case 1:
                onEndVisitResult(result);
                break;
            case 10:
                onWrapUpResult(result);
                break;
            case 2:
                onSendConnectedResult(result);
                break;
            case 3:
                onSendMetricsResult(result);
                break;
            case 4:
                onConfirmExtensionResult(result);
                break;
            case 7:
                onInviteGuestsResult(result);
                break;
            case 11:
                onGetGuestInvitesResult(result);
                break;
            case 8:
                onIvrInitiatedResult(result);
                break;
            case 5:
                onCancelVisitResult(result);
                break;
            default:
                logError("onDataChanged - unknown request type");
                break;
        }
    }

    @Override
    protected void attachConnectionMonitor(Context context) {
        super.attachConnectionMonitor(context);

        // A new TimeoutManager is attached to this view model; onBackgroundTimeout ends the visit
        // session.
        backgroundTimer = new TimeoutManager(context, true);
        backgroundTimer.attach(this);

        ivrCallbackEnabled = context.getResources().getBoolean(R.bool.awsdk_enable_ivr_callback);
    }

    public void setEndRequested(boolean finish) {
        endRequested = finish;
    }

    private void handleEndReason(String endReason) {
        logDebug("Finish Visit Called. EndReason: " + endReason);

        // endReason must not be null, because a string switch throws NullPointerException on null.
        switch (endReason) {
            case "MEMBER_END":
            case "MEMBER_DISCONNECT_POST_THRESHOLD":
            case "ENGAGEMENT_EXPIRED":
            case "PROVIDER_END":
                logInfo("consumer or provider ended or expired - go to wrap up");
                // Normal ends send metrics first; an enabled paid extension reports ended,
                // otherwise success.
                sendMetrics();
                if (alertEvent.isExtensionEnabled()) {
                    getVisitController().reportEnded();
                } else {
                    getVisitController().reportSuccess();
                }
                break;
            case "PROVIDER_DECLINE":
            case "ASSISTANT_DECLINE":
                logInfo("provider or assistant declined");
                getVisitController().reportStartFailed();
                break;
            case "MEMBER_CANCEL":
            case "MEMBER_DISCONNECT_PRE_THRESHOLD":
            case "MEMBER_FORCED_DISCONNECT":
                logInfo("consumer canceled or disconnected");
                // A denied camera permission reports abandoned; other cancels or early disconnects
                // report cancelled.
                if(permissionsDenied)
                    getVisitController().reportAbandoned();
                else
                    getVisitController().reportCancelled();
                break;
            default:
                // Any reason not listed above is reported as the provider having left.
                logInfo("provider gone (catch-all)");
                getVisitController().reportProviderLeft();
                break;
        }
    }

    private void onSendConnectedResult(final VisitResult result) {
        if (checkResult(result, "send connected error")) {
            logInfo("send connected ok");
        }
    }

    private void onInviteGuestsResult(final VisitResult result) {
        if (checkResult(result, "invite guests error")) {
            logInfo("invite guests ok");
        }
        // The status code is posted even after a failure.
        inviteResult.setValue(result.getStatus());
    }

    @Override
    public void onBackgroundTimeout() {
        logError("on background time out - handling.");
        logRemote("background time out - ending visit");
        // Uses the same end path as a user end, but without the ending screen or metrics.
        endVisitSession();
    }

    @Override
    public void onCallMeBackTapped(final View view) {
        logInfo("onCallMeBackTapped");
        // The option is disabled while the request is pending; a failed IVR result (code 8)
        // enables it again and raises callbackError.
        connectingScreen.setCallMeBackAvailable(false);
        this.visitRepository.requestCallMeBack();
    }

    @Override
    public void onInviteGuestTapped(final View view) {
        logInfo("onInviteGuestTapped");
        this.inviteGuests();
    }

    private void onEndVisitResult(final VisitResult result) {
        // A successful end leads to wrapUp, whose result (code 10) produces the final report.
        if (checkResult(result, "end visit error")) {
            logInfo("end visit ok");
            finishVisit();
        } else {
            getVisitController().reportError();
        }
    }

    private void handleDeviceType(final String deviceType) {
        if ("MOBILE".equals(deviceType)) {
            visitControls.setVideoScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        }
    }

    private void onVisitUpdated(final VisitImpl visit) {


            // An ended visit deactivates the controls and goes straight to end-reason handling,
            // skipping the timer and alerts.
            if (visit.isEnded()) {

                visitControls.setConferenceActive(false);

                handleEndReason(visit.getEndReason());
            } else {
                ConferenceParticipant conferenceParticipant = visit.getConference() != null ? visit.getConference().getProviderParticipant() : null;

                if (conferenceParticipant != null) {
                    // A placeholder id is used when the provider participant has no vendor id.
                    final String vendorId = conferenceParticipant.getLowerCaseVendorId() != null ? conferenceParticipant.getLowerCaseVendorId() : "unknownProviderId";
                    visitControls.setRequiredParticipant(vendorId);
                    // The timer restarts from the remaining minutes on each update; 5 minutes
                    // gives 300000 ms.
                    startTimer(visit.getMinutesRemaining() * 60000L);
                } else {
                    logInfo("conference provider participant not set");
                }

                showVisitAlerts();
            }

    }

    private void onCancelVisitResult(final VisitResult result) {

        // Failure is only logged here; cancellation is reported as left either way.
        if (checkResult(result, "cancel visit error")) {
            logInfo("cancel visit ok");
        }
        logInfo("set visit failed");
        getVisitController().reportLeft();
    }

    private void setProviderStatus(final boolean isConnected, String vendorId) {
        logInfo("send connected: " + isConnected + ", vendorId: " + vendorId);
        visitRepository.sendConnected(isConnected, vendorId);
    }

    private boolean checkResult(final VisitResult result, final String message) {

        // Status 0 is success; any other status is logged together with the result's error.
        boolean ok = result.getStatus() == 0;

        if (!ok) {
            logErrorWithCause(message, result.getError());
        }

        return ok;
    }

    public void sendGuestInvites(final List<String> list) {
        visitRepository.inviteGuests(list);
        // After sending, the invite data is cleared to null, so observers see no tracker until the
        // next fetch.
        guestInvitesData.setValue(null);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private Application application;
        private VideoConfig config;

        public Factory(Application application, VideoConfig config) {
            this.application = application;
            this.config = config;
        }

        @Override
        public ConferenceVisitViewModel create(Class modelClass) {
            return new ConferenceVisitViewModel(application, config);
        }
    }
}
