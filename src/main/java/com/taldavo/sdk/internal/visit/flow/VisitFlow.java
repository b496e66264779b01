/*
 * Reports how a visit finished. A subclass calls setResultCode and then sendResult, which builds a
 * bundle from createBundle, adds the code under "awsdkVisitResultCode" plus every boolean from
 * getResultFlags, and hands the bundle to the console's restoreState. The connection flags are
 * snapshots taken in the constructor and are not re-read when the result is sent. Subclasses add
 * their own codes and can extend the flag map.
 */
package com.taldavo.sdk.internal.visit.flow;

import android.os.Bundle;

import com.taldavo.sdk.internal.visit.poll.PollState;
import com.taldavo.sdk.internal.console.state.BaseConsoleState;
import com.taldavo.sdk.internal.console.state.VideoState;
import com.taldavo.sdk.internal.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

public abstract class VisitFlow<S extends BaseConsoleState> {

    protected S console;
    protected PollState pollState;
    /**
     * -1 means no code has been chosen yet; setResultCode replaces the value only while it is -1.
     */
    private int resultCode = -1;

    private boolean appServerDisconnected;
    private boolean videoDisconnected;

    protected VisitFlow(final S console, final PollState pollState, final VideoState videoState) {
        this.console = console;
        this.pollState = pollState;
        // A poll that is not running when the flow is constructed is reported as an app server
        // disconnect.
        appServerDisconnected = !pollState.isPollRunning();
        videoDisconnected = videoState.isEndRequested();
    }

    protected void sendResult() {
        AppLogger.debug("VISIT", getTag(), "setResultCode - code = " + resultCode);

        final Bundle result = createBundle();
        result.putInt("awsdkVisitResultCode", resultCode);

        for (final Map.Entry<String, Boolean> entry : getResultFlags().entrySet()) {
            result.putBoolean(entry.getKey(), entry.getValue());
            AppLogger.debug("VISIT", getTag(), "setResultBundle - adding flag - " + entry.getKey() + "=" + entry.getValue());
        }

        console.getConsole().restoreState(result);
    }

    /**
     * Returns a fresh mutable map so overrides can add entries, as VisitWrapUpFlow does.
     */
    protected Map<String, Boolean> getResultFlags() {
        Map<String, Boolean> flags = new HashMap<>();
        flags.put("statusAppServerDisconnected", appServerDisconnected);
        flags.put("statusVideoDisconnected", videoDisconnected);
        return flags;
    }

    public void fail() {
        setResultCode(1010).sendResult();
    }

    public void onNetworkTimeout() {
        setResultCode(1008).sendResult();
    }

    public void onPermissionDenied() {
        setResultCode(1006).sendResult();
    }

    public void onVisitTimeout() {
        setResultCode(1002).sendResult();
    }

    /**
     * Example: fail() followed by onVisitTimeout() keeps 1010, so both sends carry 1010 even
     * though the log shows 1002 being set.
     */
    protected VisitFlow<S> setResultCode(final int resultCode) {
        AppLogger.info("VISIT", getTag(), "Setting result code: " + resultCode);

        // only the first result code is kept.
        this.resultCode = this.resultCode == -1 ? resultCode : this.resultCode;
        AppLogger.verbose("VISIT", getTag(), "Result code set to: " + this.resultCode);

        return this;
    }

    protected abstract String getTag();

    protected abstract Bundle createBundle();
}
