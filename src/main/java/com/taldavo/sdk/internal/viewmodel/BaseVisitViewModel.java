/*
 * Holds the shared state of a visit screen as LiveData and observable flags, and reacts to
 * connectivity and timeout callbacks. The constructor runs three overridable steps in order: it
 * seeds the conference countdown, configures the option state from the subclass's getVisitLayout,
 * and registers a ConnectivityMonitor with this object as listener. Connectivity callbacks flip
 * the networkDown flag, which logRemote checks before sending through the visit repository.
 * Timeouts are passed to the subclass's result reporter. onCleared ends the repository session,
 * unregisters the monitor and cancels the background timers.
 */
package com.taldavo.sdk.internal.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visit.viewmodel.BundleLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.IntEventLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.OptionStateLiveData;
import com.taldavo.sdk.internal.visit.viewmodel.TimerLiveData;
import com.taldavo.sdk.internal.visit.model.CountdownTimer;
import com.taldavo.sdk.internal.visit.model.OperationResult;
import com.taldavo.sdk.internal.monitor.ConnectivityMonitor;
import com.taldavo.sdk.internal.monitor.TimeoutManager;
import com.taldavo.sdk.internal.presenter.VisitPresenter;
import com.taldavo.sdk.internal.result.VisitResultReporter;
import com.taldavo.sdk.internal.visit.options.LimitBuilder;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

/**
 * Base ViewModel of a visit screen
 *
 * @param <VR> container for visit session
 * @param <V>  entity associated with this particular VM
 */
public abstract class BaseVisitViewModel<VR extends VisitPresenter<?, V>, V extends AbsIdEntity>
        extends AndroidViewModel
        implements TimeoutManager.TimeoutCallbacks,
        ConnectivityMonitor.ConnectivityListener {

    /**
     * The single Android countdown that drives conferenceState; startTimer cancels the previous
     * one before replacing it, so at most one ticks at a time.
     */
    private CountDownTimer tickTimer;

    protected VR visitRepository;
    protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    protected IntEventLiveData endVisitTrigger = new IntEventLiveData();
    protected BundleLiveData bundleData = new BundleLiveData();
    protected OptionStateLiveData visitState = new OptionStateLiveData();
    protected ObservableBoolean backgroundFlag = new ObservableBoolean(true);
    /**
     * True between onDisconnected and onConnected. logRemote drops messages while it is set, and
     * getNetworkFlag exposes the same object to observers.
     */
    private ObservableBoolean networkDown = new ObservableBoolean(false);
    protected ObservableBoolean userConferenceFlag = new ObservableBoolean(false);
    protected ObservableBoolean providerConferenceFlag = new ObservableBoolean(false);
    protected final TimerLiveData conferenceState = new TimerLiveData();
    /**
     * Latches to true once the end-visit dialog confirms; nothing in this class resets it.
     */
    private boolean ended = false;


    protected TimeoutManager backgroundTimer;
    protected ConnectivityMonitor connectionMonitor;
    /**
     * The three hooks run from the superclass constructor, so a subclass override executes before
     * the subclass's own field initializers and must not rely on them. configure also calls the
     * abstract getVisitLayout at this point.
     */
    public BaseVisitViewModel(Application application, VideoConfig config) {
        super(application);
        onViewModelCreated();
        configure(config);
        attachConnectionMonitor(application.getApplicationContext());
    }

    protected abstract int getVisitLayout();

    @CallSuper
    protected void onViewModelCreated() {
        // Starts the countdown LiveData with a hidden timer, so observers never receive null
        // before startTimer runs.
        conferenceState.setValue(new CountdownTimer(false));
    }

    @CallSuper
    protected void configure(VideoConfig config) {
        visitState.setEnabled(true);
        visitState.setLimit(getVisitLayout());
    }

    @CallSuper
    protected void attachConnectionMonitor(Context application) {
        connectionMonitor = new ConnectivityMonitor(this);
        // Registers with the application context; onCleared unregisters with the same context.
        connectionMonitor.register(application);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Ends the repository session first, then stops connectivity callbacks and cancels all
        // background timers, so no timeout fires after clearing.
        visitRepository.endSession();
        connectionMonitor.unregister(getApplication().getApplicationContext());
        backgroundTimer.cancelAll();

    }

    protected abstract String getVisitTag();

    public boolean isEnded() {
        return ended;
    }

    public LiveData<Bundle> getBundleData() {
        return bundleData;
    }

    public LiveData<LimitBuilder> getVisitState() {
        return visitState;
    }

    @Override
    public ObservableBoolean getBackgroundFlag() {
        return backgroundFlag;
    }

    @Override
    public ObservableBoolean getNetworkFlag() {
        return networkDown;
    }

    @Override
    public ObservableBoolean getProviderConferenceFlag() {
        return providerConferenceFlag;
    }

    @Override
    public ObservableBoolean getUserConferenceFlag() {
        return userConferenceFlag;
    }

    public LiveData<CountdownTimer> getConferenceState() {
        return conferenceState;
    }

    public void setBundleData(Bundle data) {
        bundleData.setValue(data);
    }

    public void setInBackground(boolean inBackground) {
        backgroundFlag.set(inBackground);
    }

    public LiveData<Integer> getEndVisitTrigger() {
        return endVisitTrigger;
    }

    public V getVisit() {
        return visitRepository.getVisit();
    }

    public void endVisitSession() {
        getVisitController().reportDisconnected();
    }

    public void logRemote(String rawData) {
        // Messages are not queued. While the network is marked down, the text only goes to the
        // local log and is lost.
        if (!networkDown.get()) {
            visitRepository.sendMessage(rawData);
        } else {
            logError("network unavailable, could not send remote log \"" + rawData + "\"");
        }
    }

    /**
     * Dialog button clicked during a conference to either end the visit or do nothing
     *
     * @param endVisit {@code true} if the visit should be ended
     */
    public void endVisit(boolean endVisit) {

        logWarning(endVisit ? "clicked 'end' from endvisit dialog - ending"
                : "clicked 'cancel' from endvisit dialog - not ending");
        // Hides the option state when ending and shows it again on cancel.
        visitState.setVisible(!endVisit);
        // The compound OR keeps ended true once it is set. For example, endVisit(true) followed by
        // endVisit(false) leaves ended true, while the option state becomes visible again.
        ended |= endVisit;
    }

    /**
     * Provides a means to manage/inspect the state of a pending or active visit and/or conference
     *
     * @return the object which is managing the visit
     */
    public VisitTracker getVisitContainer() {
        return visitRepository.getTracker();
    }

    public void onEndVisitTapped(View view) {
        logInfo("onEndVisitTapped");
        stopVisitState();
        endVisitTrigger.confirmEnd();
    }

    @CallSuper
    protected void stopVisitState() {
        visitState.setVisible(false);
    }

    @Override
    public void onBackgroundTimeout() {
        logError("on background time out - handling.");
        getVisitController().reportError();
    }

    @Override
    public void onNetworkTimeout() {
        logError("on network connection time out - handling.");
        getVisitController().reportTimeout();
    }

    protected abstract VisitResultReporter getVisitController();

    @Override
    public void onProviderTimeout() {
    }

    @Override
    public void onUserConferenceTimeout() {
    }

    @Override
    public void onDisconnected() {
        logInfo("handle network disconnected");
        networkDown.set(true);
    }

    @Override
    public void onBandwidthChanged(boolean isLimited) {
        logInfo("is limited bandwidth: " + isLimited);
    }

    @Override
    public void onConnected() {

        logInfo("handle network connected");
        // The previous flag is read before clearing, so only a transition from down to up sends
        // the remote log. Clearing must come before logRemote, because logRemote discards messages
        // while networkDown is true.
        boolean sendLog = networkDown.get();
        networkDown.set(false);
        if (sendLog) {
            logRemote("network reconnected during video conference");
        }
    }

    /**
     * Ticks at CountdownTimer.ONE_SECOND_MS intervals, pushing the remaining milliseconds into
     * conferenceState, and hides the countdown when time runs out.
     */
    private CountDownTimer createTimer(long until) {
        return new CountDownTimer(until, CountdownTimer.ONE_SECOND_MS) {

            @Override
            public void onTick(long millisUntilFinished) {
                conferenceState.setTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                conferenceState.setVisible(false);
            }

        };
    }

    protected void startTimer(long duration) {
        // Publishes the full duration synchronously, before any tick callback is delivered.
        conferenceState.setTime(duration);
        // An Android CountDownTimer has its length fixed at construction, so a new one is built;
        // cancelling the earlier one keeps two timers from writing into conferenceState.
        if (tickTimer != null) {
            tickTimer.cancel();
        }
        this.tickTimer = createTimer(duration);
        tickTimer.start();
    }

    protected void onRemoteLogResult(OperationResult result) {
        // 9 identifies a remote log request, 0 a successful status
        if (result.getCode() == 9) {
            // Only remote-log results are handled, and any other code is ignored. A non-zero
            // status logs the attached error as the cause.
            if (result.getStatus() == 0) {
                logInfo("remote log ok");
            } else {
                logErrorWithCause("remote log error", result.getError());
            }
        }
    }

    protected void logInfo(String text) {
        // Each log helper tags entries with the VISIT category and the subclass's getVisitTag. The
        // levels map as follows: logInfo writes at debug, logDebug at verbose, logWarning at info,
        // logError at warn, and logErrorWithCause at error.
        AppLogger.debug("VISIT", getVisitTag(), text);
    }

    protected void logErrorWithCause(String text, Throwable cause) {
        AppLogger.error("VISIT", getVisitTag(), text, cause);
    }

    protected void logDebug(String text) {
        AppLogger.verbose("VISIT", getVisitTag(), text);
    }

    protected void logWarning(String text) {
        AppLogger.info("VISIT", getVisitTag(), text);
    }

    protected void logError(String text) {
        AppLogger.warn("VISIT", getVisitTag(), text);
    }
}
