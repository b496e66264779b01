/*
 * Adds provider, alert and invite state from a conference visit view model to the base console
 * snapshot, and reports the ended flag under the userEndedVisit label. The constructor runs the
 * base capture first and then reads its own fields. describe appends these extra lines after the
 * base report in a fixed order.
 */
package com.taldavo.sdk.internal.viewmodel.snapshot;

import com.taldavo.sdk.internal.visit.options.InviteTracker;
import com.taldavo.sdk.internal.viewmodel.ConferenceVisitViewModel;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

public class UserEndedVisitState extends ConsoleStateSnapshot<ConferenceVisitViewModel> {

    private boolean extensionAlertShown;
    private boolean endNearAlertShown;
    private boolean providerTimingOut;
    private boolean providerTimedOut;
    private boolean providerConnected;
    private boolean providerHasEverConnected;
    private int maxInvites;
    private int invitesLeft;

    private UserEndedVisitState(ConferenceVisitViewModel viewModel){
        super(viewModel);
        extensionAlertShown = viewModel.isAlertVisible();
        endNearAlertShown = viewModel.isEndRequested();
        providerTimingOut = viewModel.getProviderConferenceFlag().get();
        providerTimedOut = viewModel.isProviderTimedOut();
        ConferencePlayerMetrics metrics = viewModel.getPlayerMetrics();
        providerConnected = metrics.hasRequiredParticipantsConnected();
        providerHasEverConnected = metrics.hasRequiredParticipantsEverConnected();
        InviteTracker inviteTracker = viewModel.getInviteTracker();
        // Without an invite tracker, both invite counts keep their default of 0.
        if ( inviteTracker != null ) {
            maxInvites = inviteTracker.getMaxCount();
            // Remaining invites are the limit minus the current invitee count; for example, max 3
            // with 1 invitee gives 2.
            invitesLeft = maxInvites - inviteTracker.getInvitees().size();
        }
    }

    @Override
    public StringBuilder describe() {
        // Reuses the base builder so the extra entries follow the shared lines in the same output.
        StringBuilder builder = super.describe();
        appendFlag("extensionAlertShown", extensionAlertShown, builder);
        appendFlag("endNearAlertShown", endNearAlertShown, builder);
        appendCount("maxInvites", maxInvites, builder);
        appendCount("invitesLeft", invitesLeft, builder);
        appendFlag("providerTimingOut", providerTimingOut, builder);
        appendFlag("providerTimedOut", providerTimedOut, builder);
        appendFlag("providerConnected", providerConnected, builder);
        appendFlag("providerHasEverConnected", providerHasEverConnected, builder);

        return builder;
    }

    /**
     * Creates a UserEndedVisitState instance using the given View Model.
     *
     * @param viewModel the view model to take the state from
     */
    public static UserEndedVisitState create(ConferenceVisitViewModel viewModel){
        return new UserEndedVisitState(viewModel);
    }

    @Override
    protected String label() {
        return "userEndedVisit";
    }
}
