/*
 * Adds provider-side invitation, alert and connection fields, read from a VisitConsoleState, to
 * the shared console snapshot, and appends them after the shared fields in the report.
 */
package com.taldavo.sdk.internal.console.state.snapshot;

import com.taldavo.sdk.internal.visit.poll.PollState;
import com.taldavo.sdk.internal.console.state.ConferenceState;
import com.taldavo.sdk.internal.console.state.VideoState;
import com.taldavo.sdk.internal.console.state.VisitConsoleState;

public class ProviderStateSnapshot extends ConsoleStateSnapshot<VisitConsoleState> {

    private boolean extensionAlertShown;
    private boolean extensionAlertVisible;
    private boolean endNearAlertShown;
    private int maxInvites;
    private int invitesLeft;
    private boolean providerConnectTimeoutHandlerRegistered;
    private boolean providerTimedout;
    private boolean providerConnected;
    private boolean providerHasEverConnected;

    /**
     * Private, so instances come only from create. The base constructor runs first and reads the
     * shared fields before these extra values are copied.
     */
    private ProviderStateSnapshot(final VisitConsoleState consoleState, final PollState pollState, final ConferenceState conferenceState,
                                  final VideoState videoState) {
        super(consoleState, pollState, conferenceState, videoState);
        this.extensionAlertShown = consoleState.isExtensionAlertShown();
        this.extensionAlertVisible = consoleState.isExtensionAlertVisible();
        this.endNearAlertShown = consoleState.isEndNearAlertShown();
        this.maxInvites = consoleState.getMaxInvites();
        this.invitesLeft = consoleState.getInvitesLeft();
        this.providerConnectTimeoutHandlerRegistered = consoleState.isInviteInProgress();
        this.providerTimedout = consoleState.isRefreshRequested();
        this.providerConnected = consoleState.canManuallyRefresh();
        this.providerHasEverConnected = consoleState.isInviteEnabled();
    }

    /**
     * Appends to the builder the base returns, so the nine provider entries always follow the
     * shared ones.
     */
    @Override
    public StringBuilder describe() {
        StringBuilder retVal = super.describe();
        appendField("extensionAlertShown", this.extensionAlertShown, retVal);
        appendField("extensionAlertVisible", this.extensionAlertVisible, retVal);
        appendField("endNearAlertShown", this.endNearAlertShown, retVal);
        appendField("maxInvites", this.maxInvites, retVal);
        appendField("invitesLeft", this.invitesLeft, retVal);
        appendField("providerConnectTimeoutHandlerRegistered", this.providerConnectTimeoutHandlerRegistered, retVal);
        appendField("providerTimedout", this.providerTimedout, retVal);
        appendField("providerConnected", this.providerConnected, retVal);
        appendField("providerHasEverConnected", this.providerHasEverConnected, retVal);
        return retVal;
    }

    /**
     * Static factory with the same argument order as the constructor; each call builds a new
     * snapshot.
     */
    public static ProviderStateSnapshot create(final VisitConsoleState consoleState, final PollState pollState, final ConferenceState conferenceState,
                                               final VideoState videoState) {
        return new ProviderStateSnapshot(consoleState, pollState, conferenceState, videoState);
    }

}
