/*
 * Drives a text-chat visit by turning presenter results into chat, status and alert LiveData and
 * into final visit outcomes through PatientResultReporter. onViewModelCreated takes the presenter
 * singleton; configure builds the chat and draft LiveData and subscribes to the presenter, and
 * dispatchResponse routes each VisitResult by its integer code. Non-ended visit updates restart
 * the timer, report the connection once, pass on chat items from the provider's entry message
 * onward and raise alerts; sendChatMessage sends the draft with the last known ordinal held by the
 * VisitTracker. Ending goes endVisit, then the end-visit result (code 1), then wrapUp, then the
 * wrap-up result (code 10), and handleEndReason maps the end reason to a report.
 */
package com.taldavo.sdk.internal.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.visit.viewmodel.ExtensionLiveData;
import com.taldavo.sdk.internal.visit.model.VisitResult;
import com.taldavo.sdk.internal.visit.model.VisitSnapshot;
import com.taldavo.sdk.internal.presenter.ConferencePresenter;
import com.taldavo.sdk.internal.result.PatientResultReporter;
import com.taldavo.sdk.internal.video.VisitStatusInfo;
import com.taldavo.sdk.internal.monitor.TimeoutManager;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class VisitChatViewModel extends BaseVisitViewModel<ConferencePresenter, VisitImpl> {
    private static final String TAG = "com.taldavo.sdk.internal.e.p.c";
    private ExtensionLiveData alertEvent = new ExtensionLiveData();
    private MutableLiveData<List<ChatItem>> chatItems;
    /**
     * Set on the first non-ended update and again when a connected result succeeds; while true, no
     * further connected reports are sent.
     */
    private boolean sendConnected = false;
    /**
     * Set through setVisitEnding; while true, the one-minute warning is suppressed.
     */
    private boolean visitEnding = false;
    /**
     * Once the entry message has been seen it stays true, and later chat reports are passed on
     * without filtering.
     */
    private boolean providerEntered = false;
    private MutableLiveData<VisitStatusInfo> visitStatus = new MutableLiveData<>();

    /**
     * Public so the chat input can bind to it; configure replaces it with a new instance holding
     * an empty string, so bindings must read the field after configure.
     */
    public MutableLiveData<String> draftMessage = new MutableLiveData<>();

    public VisitChatViewModel(Application application, VideoConfig config) {
        super(application, config);

        // A newly built LiveData holds no value here, so a new VisitStatusInfo is created to carry
        // the title.
        VisitStatusInfo data = visitStatus.getValue();
        if (data == null) {
            data = new VisitStatusInfo();
        }
        data.setTitle(config.getVisitInfo().getTitle());

        visitStatus.setValue(data);
    }

    private void showVisitAlerts() {
        // The extension offer takes precedence over the one-minute warning, as with each non-ended
        // update.
        if (isExtensionOffered()) {
            logInfo("paid extension is offered, show alert");
            VisitSnapshot snapshot = new VisitSnapshot(getVisit());
            alertEvent.setValue(snapshot);
        } else if (isOneMinuteRemaining()) {
            logInfo("less than 1 minute remaining, show alert");
            endVisitTrigger.endNear();
        }
    }

    private void endVisit() {
        visitRepository.endVisit();
    }

    private boolean isOneMinuteRemaining() {
        // True at one minute or less while the visit is not marked ending and not ended.
        return getVisit().getMinutesRemaining() <= 1L && !visitEnding
                && !getVisit().isEnded();
    }

    private boolean isExtensionOffered() {
        return !alertEvent.isExtensionEnabled()
                && getVisit().isPaidExtensionOffered();
    }

    private void finishVisit() {
        visitRepository.wrapUp();
    }

    private void dispatchResponse(final VisitResult result) {
        // The base remote-log handler sees every result first; only codes 0, 1, 2, 4, 10 and 12
        // are handled, and the rest are logged.
        super.onRemoteLogResult(result);

        switch (result.getCode()) {
            case 0:
                onVisitUpdated(result.getValue());
                break;
            case 1:
                onEndVisitResult(result);
                break;
            case 2:
                onSendConnectedResult(result);
                break;
            case 4:
                onConfirmExtensionResult(result);
                break;
            case 10:
                onWrapUpResult(result);
                break;
            case 12:
                onAddChatMessageResult(result);
                break;
            default:
                logError("onDataChanged - unknown request type");
                break;
        }
    }

    private void sendConnectedState(boolean connected) {
        logInfo("send connected: " + connected);
        // The chat visit reports its connection without a vendor id.
        visitRepository.sendConnected(connected, null);
    }

    protected String getProviderName() {

        VisitImpl visit = visitRepository.getVisit();
        return visit != null ? visit.getAssignedProvider().getFullName() : "";

    }

    protected String getProviderSpecialty() {

        VisitImpl visit = visitRepository.getVisit();
        return visit != null ? visit.getAssignedProvider().getSpecialty().getName() : "";

    }

    public void sendChatMessage() {
        String message = draftMessage.getValue();
        // A null or empty draft sends nothing; otherwise the message goes out with the tracker's
        // last ordinal, and the draft is cleared asynchronously with postValue.
        if (!TextUtils.isEmpty(message)) {
            long lastOrdinal = getVisitContainer().getLastOrdinal();
            visitRepository.addChatMessage(lastOrdinal, message);
            draftMessage.postValue("");//clear message we're about to send
        }
    }

    @Override
    protected void configure(VideoConfig config) {

        super.configure(config);

        chatItems = new MutableLiveData<>();
        chatItems.setValue(null);

        draftMessage = new MutableLiveData<>();
        draftMessage.setValue("");

        // visitStatus may already hold data, so the existing VisitStatusInfo keeps its fields and
        // only the title is set again.
        if (visitStatus == null)
            visitStatus = new MutableLiveData<>();

        VisitStatusInfo data = visitStatus.getValue();
        if (data == null) {
            data = new VisitStatusInfo();
        }
        data.setTitle(config.getVisitInfo().getTitle());

        visitStatus.setValue(data);

        // Each presenter response flows into onResponse; the subscription is kept in disposables
        // so it is released with the rest.
        Disposable disposable = visitRepository.observe(config)
                        .subscribe(this::onResponse);


        disposables.add(disposable);

    }

    @Override
    public void endVisit(boolean doEnd) {
        super.endVisit(doEnd);

        // Only true starts the end request; false just logs.
        if (doEnd) {
            logInfo("user ended visit");
            endVisit();
        } else {
            logInfo("visit not ended");
        }

    }

    public void confirmExtension(boolean accept) {
        // The alert is hidden before the choice is sent; the answer arrives as code 4.
        alertEvent.setExtensionVisible(false);
        visitRepository.confirmExtension(accept);
    }

    public void setVisitEnding(boolean ending) {
        this.visitEnding = ending;
    }

    public void setAlertVisible(boolean visible) {
        alertEvent.setExtensionVisible(visible);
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
    protected void onViewModelCreated() {
        super.onViewModelCreated();
        // The presenter singleton becomes the repository that sends requests and emits results.
        visitRepository = ConferencePresenter.getInstance();
    }



    public LiveData<List<ChatItem>> getChatItems() {
        return chatItems;
    }

    public LiveData<VisitSnapshot> getAlertEvent() {
        return alertEvent;
    }

    public LiveData<VisitStatusInfo> getVisitStatus() {
        return visitStatus;
    }


    private void onSendConnectedResult(VisitResult result) {
        if (checkResult(result, "send connected error")) {
            logInfo("send connected ok");
            sendConnected = true;
        }
    }

    private void onWrapUpResult(VisitResult result) {
        if (checkResult(result, "wrap up error")) {
            logInfo("wrap up ok");
            handleEndReason(result.getValue().getEndReason());
        } else {
            // A failed wrap-up reports a generic error instead of an end reason.
            getVisitController().reportError();
        }
    }



    @Override
    protected PatientResultReporter getVisitController() {
        return PatientResultReporter.create(this);
    }

    private void onEndVisitResult(final VisitResult result) {
        if (checkResult(result, "end visit error")) {
            logInfo("end visit ok");
            finishVisit();
        } else {
            getVisitController().reportError();
        }
    }

    private void onConfirmExtensionResult(final VisitResult result) {
        if (checkResult(result, "confirm extension error")) {
            logInfo("confirm extension ok");
            alertEvent.confirmExtension();
        } else {
            endVisitTrigger.extensionError();
        }
    }

    private void handleEndReason(String endReason) {
        logDebug("Finish Visit Called. EndReason: " + endReason);

        // endReason must not be null, as a string switch throws NullPointerException on null.
        // Normal ends report ended when a paid extension is enabled and unknown error otherwise;
        // declines report start failed; cancels report cancelled; any other reason reports left.
        switch (endReason) {
            case "MEMBER_END":
            case "MEMBER_DISCONNECT_POST_THRESHOLD":
            case "ENGAGEMENT_EXPIRED":
            case "PROVIDER_END":
                logInfo("consumer or provider ended or expired - go to wrap up");
                if (alertEvent.isExtensionEnabled()) {
                    getVisitController().reportEnded();
                } else {
                    getVisitController().reportUnknownError();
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
                getVisitController().reportCancelled();
                break;
            default:
                logInfo("provider gone (catch-all)");
                getVisitController().reportLeft();
                break;
        }
    }

    private void onResponse(Object o) throws Exception {
        dispatchResponse((VisitResult) o);
    }


    @Override
    protected void attachConnectionMonitor(Context context) {
        super.attachConnectionMonitor(context);

        // A new TimeoutManager is attached to this view model as its background timer.
        backgroundTimer = new TimeoutManager(context, true);
        backgroundTimer.attach(this);
    }


    private void onVisitUpdated(final VisitImpl visit) {

        if (visit.isEnded()) {
            handleEndReason(visit.getEndReason());
        } else {
            // The timer restarts on each non-ended update; 3 minutes remaining gives 180000 ms.
            startTimer(visit.getMinutesRemaining() * 60000L);

            if(!this.sendConnected)// report the connection once, on the first update
            {
                sendConnectedState(true);
                sendConnected = true;
                // Provider name, specialty and conference visibility are filled in only on this
                // first update; later updates do not refresh them.
                VisitStatusInfo data = visitStatus.getValue();
                if (data == null) {
                    data = new VisitStatusInfo();
                }
                data.setProviderName(getProviderName());
                data.setProviderSpecialty(getProviderSpecialty());
                visitStatus.setValue(data);
                conferenceState.setVisible(!visit.isSuspended());
            }

            if(visit.getChatReport() != null) {
                VisitTracker visitContainer = getVisitContainer();
                // The ordinal only moves forward, and not while the background flag is set; with
                // the tracker at 5, a report at 8 raises it to 8, and a report at 4 leaves it at
                // 5.
                if (visit.getChatReport().getLastOrdinal() > visitContainer.getLastOrdinal() && !getBackgroundFlag().get()) {
                    visitContainer.setLastOrdinal(visit.getChatReport().getLastOrdinal());
                }
                // items before the provider's entry message are not shown
                List<ChatItem> filteredChatItems;
                // Items before the first ADMIN item of type ProviderEnter are dropped, and the
                // entry item is kept; for [a, b, enter, c], [enter, c] is posted.
                if(providerEntered)
                    filteredChatItems=visit.getChatReport().getChatItems();
                else {
                    filteredChatItems=new ArrayList<>();
                    for(ChatItem i:visit.getChatReport().getChatItems()) {
                        if("ADMIN".equals(i.getUserType()) && i.getMessageType().equals("ProviderEnter"))
                            providerEntered=true;

                        if(providerEntered)
                            filteredChatItems.add(i);
                    }
                }
                // postValue delivers the list asynchronously on the main thread.
                chatItems.postValue(filteredChatItems);
            }

            showVisitAlerts();
        }
    }

    private void onAddChatMessageResult(final VisitResult result) {

        if (checkResult(result, "add chat message error")) {
            logInfo("add chat message ok");
            // A successful send returns a ChatReport; its ordinal is stored without the newer-only
            // check, and its items are posted without provider-entry filtering.
            final ChatReport chatReport = (ChatReport) result.getPayload();
            if (chatReport != null) {
                VisitTracker visitContainer = getVisitContainer();
                visitContainer.setLastOrdinal(chatReport.getLastOrdinal());
                chatItems.postValue(chatReport.getChatItems());
            }
        }

    }

    private boolean checkResult(final VisitResult result, final String message) {

        // Status 0 is success; any other status is logged with the result's error.
        boolean ok = result.getStatus() == 0;

        if (!ok) {
            logErrorWithCause(message, result.getError());
        }

        return ok;
    }

    public static class Factory implements ViewModelProvider.Factory {
        private Application application;
        private VideoConfig config;

        public Factory(Application application, VideoConfig config) {
            this.application = application;
            this.config = config;
        }

        @Override
        public VisitChatViewModel create(Class modelClass) {
            return new VisitChatViewModel(application, config);
        }
    }
}
