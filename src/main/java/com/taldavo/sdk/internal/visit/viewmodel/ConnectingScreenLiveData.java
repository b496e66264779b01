/*
 * Drives the visit connecting screen by publishing ConnectingData values that carry its text,
 * icons and buttons. A timed sequence started by startConnectingSequence shows a setup step, then
 * an establish-connection step, then a provider-connecting step. Its last step picks one of three
 * failure screens from the connection flags. The other public show methods replace the value at
 * once. Pending timed steps live in a CompositeDisposable that is cleared when a new sequence
 * starts, on hide and on a timeout, so a late step cannot overwrite the screen after those calls.
 * The setters near the end change single flags on whatever value is current.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visit.options.ConnectingData;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

@SuppressWarnings("unused")
public class ConnectingScreenLiveData extends MutableLiveData<ConnectingData> {

    private static final String TAG = "com.taldavo.sdk.internal.e.h.g";
    /**
     * Holds the delayed subscriptions of the current connecting sequence. clear() disposes them so
     * steps that have not fired never run, and the container stays usable for the next sequence.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public ConnectingScreenLiveData() {
        // Starts with a built value instead of null, so getValue() normally returns a
        // ConnectingData. The false argument matches the one hide() uses for the hidden state.
        super(new ConnectingData.ConnectingDataBuilder(false).build());
    }

    /**
     * Last step of the timed sequence, reached 30 seconds after the start. It only delegates, and
     * its throws clause lets it be referenced as an RxJava Action.
     */
    private void retryConnecting(final String providerName, final ObservableBoolean connected, final boolean consumerDropped) throws Exception {
        showDroppedOrConnecting(providerName, connected, consumerDropped);
    }

    private void showDroppedOrConnecting(String providerName, ObservableBoolean connected, boolean consumerDropped) {
        // Three outcomes. Connected with the consumer dropped gives the still-dropped screen.
        // Connected without a drop gives unable-to-connect. Not connected gives the no-provider
        // screen, whatever consumerDropped is.
        if (connected.get()) {
            if (consumerDropped) {
                showConsumerStillDropped();
            } else {
                showUnableToConnect();
            }
        } else {
            showNoProvider(providerName);
        }
    }

    private void showProviderConnecting(String providerName) throws Exception {
        AppLogger.debug(TAG, "Connecting Screen - Show Provider Connecting.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_visit_provider_connecting)
            .withSubText(R.string.awsdk_visit_provider_may_call)
            .withProviderName(providerName)
            .withIconResId(R.drawable.aw_ic_join)
            .withColorResId(R.color.awsdk_video_visit_connecting_animation_3)
            .build();
        setValue(data);
    }

    private void showEstablishConnection() {
        AppLogger.debug(TAG, "Connecting Screen - Show Establish Connection.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_visit_establish_connection)
            .withSubText(R.string.awsdk_visit_provider_may_call)
            .withIconResId(R.drawable.aw_ic_connect)
            .withColorResId(R.color.awsdk_video_visit_connecting_animation_2)
            .build();
        setValue(data);
    }

    private void showSetup() {
        AppLogger.debug(TAG, "Connecting Screen - Show Setup.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_visit_setting_up_video)
            .build();
        setValue(data);
    }

    public void startConnectingSequence(String providerName, ObservableBoolean connected, boolean consumerDropped) {
        // Disposes any steps left from an earlier sequence first, so two sequences never
        // interleave their screens.
        disposables.clear();
        // The array order is the display order, and step n is delayed by 10 × n seconds: setup at
        // 0, establish connection at 10, provider connecting at 20 and the retry decision at 30
        // seconds.
        Action[] values = new Action[] {
            this::showSetup,
            this::showEstablishConnection,
            () -> showProviderConnecting(providerName),
            () -> retryConnecting(providerName, connected, consumerDropped)};

        int timeIntervalInSeconds = 0;

        // each step is shown ten seconds after the previous one, on the main thread
        for (Action action : values) {
            // observeOn is needed because delay runs its timer on a background scheduler, while
            // setValue may only be called on the main thread.
            disposables.add(Completable.complete()
                .delay(timeIntervalInSeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action));
            timeIntervalInSeconds += 10;
        }
    }

    public void showEnding() {
        AppLogger.debug(TAG, "Connecting Screen - Show Ending.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_visit_connecting)
            .withSubText(R.string.awsdk_visit_wrapping_up)
            .build();
        setValue(data);
    }

    public void showProviderDropped(final String providerName) {
        AppLogger.debug(TAG, "Connecting Screen - Show Provider Dropped.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_video_provider_reconnect_failed_info)
            .withProviderName(providerName)
            .withSubText(R.string.awsdk_video_error_wait_or_end)
            .withCancelText(R.string.awsdk_video_error_end_visit)
            .build();
        setValue(data);
    }

    /**
     * Same screen as showConsumerStillDropped, but it also shows and enables the call-me control.
     */
    public void showConsumerStillDroppedWithIvr() {
        AppLogger.debug(TAG, "Connecting Screen - Show Consumer Still Dropped with IVR.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_visit_trouble_reconnecting)
            .withSubText(R.string.awsdk_visit_can_end_visit)
            .withRefreshVisible(true)
            .withRefreshEnabled(true)
            .withCallMeVisible(true)
            .withCallMeEnabled(true)
            .withCancelText(R.string.awsdk_video_error_end_visit)
            .build();
        setValue(data);
    }

    public void showReconnecting(String providerName) {
        AppLogger.debug(TAG, "Connecting Screen - Show Reconnecting.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_video_provider_reconnect_short)
            .withProviderName(providerName)
            .withSubText(R.string.awsdk_video_provider_reconnect_subtext)
            .build();
        setValue(data);
    }

    public void showNoProvider(final String providerName) {
        AppLogger.debug(TAG, "Connecting Screen - Show No Provider.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_video_provider_connect_failed_info)
            .withProviderName(providerName)
            .withSubText(R.string.awsdk_video_error_wait_or_cancel)
            .withCancelText(R.string.awsdk_video_error_cancel_visit)
            .withNoChargeVisible(true)
            .build();
        setValue(data);
    }

    public void showConsumerDropped() {
        AppLogger.debug(TAG, "Connecting Screen - Show Consumer Dropped.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_visit_disconnected_member)
            .withSubText(R.string.awsdk_refresh_trying_to_reconnect)
            .build();
        setValue(data);
    }

    public void showUnableToConnect() {
        AppLogger.debug(TAG, "Connecting Screen - Show Unable To Connect.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_visit_loading_member)
            .withSubText(R.string.awsdk_video_reconnecting_cancel)
            .withRefreshVisible(true)
            .withRefreshEnabled(true)
            .withCancelText(R.string.awsdk_video_error_cancel_visit)
            .withNoChargeVisible(true)
            .build();
        setValue(data);
    }

    public void showConsumerStillDropped() {
        AppLogger.debug(TAG, "Connecting Screen - Show Consumer Still Dropped.");
        final ConnectingData data = new ConnectingData.ConnectingDataBuilder(true)
            .withPrimaryText(R.string.awsdk_visit_trouble_reconnecting)
            .withSubText(R.string.awsdk_visit_can_end_visit)
            .withRefreshVisible(true)
            .withRefreshEnabled(true)
            .withCancelText(R.string.awsdk_video_error_end_visit)
            .build();
        setValue(data);
    }

    /**
     * Returns the current value, or a fresh one built with showSpinner only when the value is
     * null; every caller here passes false. Callers then change the returned object in place.
     */
    private ConnectingData currentOrEmptyState(boolean showSpinner) {
        final ConnectingData data = getValue();
        return data == null ? new ConnectingData.ConnectingDataBuilder(showSpinner).build() : data;
    }

    public void setShowSpinner(boolean showSpinner) {
        // Changes the current object in place and sets the same reference again; setValue still
        // notifies observers although the reference is unchanged. The setters below follow the
        // same pattern.
        final ConnectingData data = currentOrEmptyState(false);
        data.setShowSpinner(showSpinner);
        setValue(data);
    }

    public void hide() {
        AppLogger.debug(TAG, "Connecting Screen - Hide.");
        // Cancels the timed steps first; without this a pending step could bring the screen back
        // after it was hidden.
        disposables.clear();
        setValue(new ConnectingData.ConnectingDataBuilder(false).build());
    }

    public void setShowCancel(boolean showCancel) {
        final ConnectingData data = currentOrEmptyState(false);
        data.setCancelEnabled(showCancel);
        setValue(data);
    }

    public void setShowProgress(boolean showProgress) {
        final ConnectingData data = currentOrEmptyState(false);
        // Inverted flag: setShowProgress(true) disables refresh, and setShowProgress(false)
        // enables it.
        data.setRefreshEnabled(!showProgress);
        setValue(data);
    }

    public void setCallMeBackAvailable(boolean available) {
        final ConnectingData data = currentOrEmptyState(false);
        data.setCallMeEnabled(available);
        setValue(data);
    }

    /**
     * Once the user timed out the steps of the connecting sequence still pending are dropped.
     */
    public void setTimedOut(boolean timedOut) {
        // A false argument leaves pending steps in place, and nothing here restarts cleared ones.
        if (timedOut) {
            disposables.clear();
        }
    }
}
