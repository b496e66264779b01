/*
 * Adds one visitorConnected flag, taken from a ParticipantConsoleState, to the shared console
 * snapshot and appends it last in the report.
 */
package com.taldavo.sdk.internal.console.state.snapshot;

import com.taldavo.sdk.internal.visit.poll.PollState;
import com.taldavo.sdk.internal.console.state.ConferenceState;
import com.taldavo.sdk.internal.console.state.ParticipantConsoleState;
import com.taldavo.sdk.internal.console.state.VideoState;

public class VisitorStateSnapshot extends ConsoleStateSnapshot<ParticipantConsoleState> {

    private boolean visitorConnected;

    /**
     * Reads isVideoVisible, the same call the base uses for visitorHasConnected, so both report
     * entries carry the same value.
     */
    private VisitorStateSnapshot(final ParticipantConsoleState consoleState, final PollState pollState, final ConferenceState conferenceState,
                                 final VideoState videoState) {
        super(consoleState, pollState, conferenceState, videoState);
        this.visitorConnected = consoleState.isVideoVisible();
    }

    @Override
    public StringBuilder describe() {
        StringBuilder retVal = super.describe();
        appendField("visitorConnected", this.visitorConnected, retVal);
        return retVal;
    }

    /**
     * The only way to build one, since the constructor is private.
     */
    public static VisitorStateSnapshot create(final ParticipantConsoleState consoleState, final PollState pollState, final ConferenceState conferenceState,
                                              final VideoState videoState) {
        return new VisitorStateSnapshot(consoleState, pollState, conferenceState, videoState);
    }

}
