/*
 * Result reporter base for any BaseVisitViewModel. It works like ConferenceResultReporter:
 * subclasses supply the tag and the starting bundle, and each report sets a code and sends the
 * bundle with the code and status flags added. It reads only the app-server flag from the view
 * model at construction. It has no abandoned report, and only the first code set is kept.
 */
package com.taldavo.sdk.internal.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.viewmodel.BaseVisitViewModel;

import java.util.HashMap;
import java.util.Map;

public abstract class VisitResultReporter<VM extends BaseVisitViewModel> {

    /**
     * -1 marks that no code has been set yet; the first setResultCode call replaces it.
     */
    private int resultCode = -1;
    protected VM viewModel;

    private boolean appServerDisconnected;
    private boolean videoDisconnected;

    protected VisitResultReporter(VM viewModel) {
        this.viewModel = viewModel;
        // Read once here, so the flag reflects the network state when the reporter was created.
        this.appServerDisconnected = viewModel.getNetworkFlag().get();
    }

    protected abstract String getLogTag();

    protected abstract Bundle createResultBundle ();

    protected void sendResult() {
        AppLogger.debug("VISIT", getLogTag(), "setResultCode - code = " + resultCode);

        Bundle resultBundle = createResultBundle();

        // The code is added after createResultBundle, so it replaces any value a subclass put
        // under the same key.
        resultBundle.putInt("awsdkVisitResultCode", resultCode);

        Map<String, Boolean> flags = getResultFlags();
        for (Map.Entry<String, Boolean> entry : flags.entrySet()) {
            resultBundle.putBoolean(entry.getKey(), entry.getValue());
            AppLogger.debug("VISIT", getLogTag(), "setResultBundle - adding flag - " + entry.getKey() + "=" + entry.getValue());
        }

        viewModel.logRemote("video conference ended");
        viewModel.setBundleData(resultBundle);
    }

    protected Map<String, Boolean> getResultFlags() {
        Map<String, Boolean> flags = new HashMap<>();
        flags.put("statusAppServerDisconnected", appServerDisconnected);
        flags.put("statusVideoDisconnected", videoDisconnected);
        return flags;
    }

    public void reportDisconnected() {
        setResultCode(1010);
    }

    public void reportTimeout() {
        setResultCode(1008);
    }

    public void reportError() {
        setResultCode(1002);
    }

    protected void setResultCode(int code) {
        AppLogger.info("VISIT", getLogTag(), "Setting result code: " + code);
        // The first code wins: reportError followed by reportTimeout sends 1002 both times.
        if (resultCode == -1) {
            resultCode = code;
        }
        AppLogger.verbose("VISIT", getLogTag(), "Result code set to: " + resultCode);
        // Sends on every call, even when the code did not change.
        sendResult();
    }
}
