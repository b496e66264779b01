/*
 * Result reporter for the provider's conference visit. It adds a provider-connected flag to the
 * base flags and puts the visit entity under "awsdkVisit". Each outcome maps to a fixed code, and
 * the base class keeps the first one set.
 */
package com.taldavo.sdk.internal.result;

import android.os.Bundle;

import com.taldavo.sdk.internal.viewmodel.ConferenceVisitViewModel;

import java.util.Map;

public class ProviderResultReporter extends ConferenceResultReporter<ConferenceVisitViewModel>{

    private final static String TAG = "com.taldavo.sdk.internal.e.l.d";

    private boolean providerConnected;

    private ProviderResultReporter(ConferenceVisitViewModel viewModel) {
        super(viewModel);
        // Read once at construction, like the base flags, so a later change in the metrics is not
        // reflected.
        providerConnected = viewModel.getPlayerMetrics().hasRequiredParticipantsConnected();
    }

    public static ProviderResultReporter create(ConferenceVisitViewModel viewModel) {
        return new ProviderResultReporter(viewModel);
    }

    @Override
    protected Map<String, Boolean> getResultFlags() {
        // Extends the base map, so the bundle carries three flags: app server, video and provider.
        Map<String, Boolean> flags = super.getResultFlags();
        flags.put("statusProviderConnected", providerConnected);
        return flags;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected Bundle createResultBundle() {
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("awsdkVisit", viewModel.getVisitEntity());
        return resultBundle;
    }

    public void reportStartFailed() {
        setResultCode(1003);
    }

    public void reportCancelled() {
        setResultCode(1005);
    }

    public void reportEnded() {
        setResultCode(1001);
    }

    public void reportLeft() {
        // Always 1004, while reportProviderLeft can give 1007 when the view model reports ended.
        setResultCode(1004);
    }

    public void reportProviderLeft() {
        boolean onVideo = viewModel.isEnded();
        // Same mapping as the patient's leave: 1007 when the view model reports ended, otherwise
        // 1004.
        setResultCode(onVideo ? 1007 : 1004);
    }

    public void reportCallDropped() {
        setResultCode(1009);
    }

    public void reportSuccess() {
        setResultCode(1000);
    }
}
