/*
 * Visit-side flow that, besides the base connection flags, reports whether the provider was
 * connected and puts the parcelable from console.getGoodie() into the result bundle under
 * "awsdkVisit". Each public method picks one result code and sends at once. Since the base keeps
 * the first code, later calls resend the earlier outcome.
 */
package com.taldavo.sdk.internal.visit.flow;

import android.os.Bundle;

import com.taldavo.sdk.internal.visit.poll.PollState;
import com.taldavo.sdk.internal.console.state.VideoState;
import com.taldavo.sdk.internal.console.state.VisitConsoleState;

import java.util.Map;

public class VisitWrapUpFlow extends VisitFlow<VisitConsoleState> {

    private static final String TAG = "com.taldavo.sdk.internal.a.g.b";

    private boolean providerConnected;

    private VisitWrapUpFlow(final VisitConsoleState console, final PollState pollState, final VideoState videoState) {
        super(console, pollState, videoState);
        // Snapshot of canManuallyRefresh, taken once here and sent as "statusProviderConnected".
        this.providerConnected = console.canManuallyRefresh();
    }

    public static VisitWrapUpFlow create(final VisitConsoleState console, final PollState pollState, final VideoState videoState) {
        return new VisitWrapUpFlow(console, pollState, videoState);
    }

    @Override
    protected Map<String, Boolean> getResultFlags() {
        // Starts from the base map, so all three flags are sent.
        final Map<String, Boolean> flags = super.getResultFlags();
        flags.put("statusProviderConnected", providerConnected);
        return flags;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Bundle createBundle() {
        final Bundle result = new Bundle();
        result.putParcelable("awsdkVisit", console.getGoodie());
        return result;
    }

    public void onDeclined() {
        setResultCode(1003).sendResult();
    }

    public void onConsumerCanceled() {
        setResultCode(1005).sendResult();
    }

    public void onVisitNotAvailable() {
        setResultCode(1001).sendResult();
    }

    public void onVisitFailed() {
        setResultCode(1004).sendResult();
    }

    public void onIvrInitiated() {
        setResultCode(1009).sendResult();
    }

    /**
     * Uses 1007 when the poll state says the consumer ended the visit; otherwise it uses the same
     * 1004 as onVisitFailed.
     */
    public void onProviderGone() {
        setResultCode(pollState.isConsumerEnded() ? 1007 : 1004).sendResult();
    }

    public void goToWrapUp() {
        setResultCode(1000).sendResult();
    }
}
