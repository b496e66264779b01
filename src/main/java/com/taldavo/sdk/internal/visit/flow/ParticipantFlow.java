/*
 * Participant-side visit flow: each public method sets a result code and sends the base class
 * result bundle, which here starts empty and carries only the two connection flags. Because the
 * base keeps the first code, calling visitEnded after visitCancelled still sends 2001.
 */
package com.taldavo.sdk.internal.visit.flow;

import android.os.Bundle;

import com.taldavo.sdk.internal.visit.poll.PollState;
import com.taldavo.sdk.internal.console.state.ParticipantConsoleState;
import com.taldavo.sdk.internal.console.state.VideoState;

public class ParticipantFlow extends VisitFlow<ParticipantConsoleState> {

    private static final String TAG = "com.taldavo.sdk.internal.a.g.c";

    private ParticipantFlow(final ParticipantConsoleState console, final PollState pollState, final VideoState videoState) {
        super(console, pollState, videoState);
    }

    /**
     * The connection flags are captured from pollState and videoState at the moment of this call.
     */
    public static ParticipantFlow create(final ParticipantConsoleState console, final PollState pollState, final VideoState videoState) {
        return new ParticipantFlow(console, pollState, videoState);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Bundle createBundle() {
        return new Bundle();
    }

    public void visitCancelled() {
        setResultCode(2001).sendResult();
    }

    public void visitEnded() {
        setResultCode(2000).sendResult();
    }

    public void endVisit() {
        setResultCode(2002).sendResult();
    }
}
