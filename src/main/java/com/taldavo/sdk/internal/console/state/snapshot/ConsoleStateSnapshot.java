/*
 * Copies console, poll, conference and video state into plain fields at one moment and renders
 * them as a multi-line text report. The constructor reads every value once, so describe shows the
 * values from when the snapshot was built, not current ones. Subclasses read their extra fields in
 * their own constructors. They extend describe by calling the base first and appending through the
 * protected appendField overloads, which all lead into one Formatter-based writer.
 */
package com.taldavo.sdk.internal.console.state.snapshot;

import com.taldavo.sdk.internal.visit.poll.PollState;
import com.taldavo.sdk.internal.console.state.BaseConsoleState;
import com.taldavo.sdk.internal.console.state.ConferenceState;
import com.taldavo.sdk.internal.console.state.VideoState;

import java.util.Formatter;

/**
 * The type parameter S fixes which console state subtype a subclass reads its extra fields from.
 */
public abstract class ConsoleStateSnapshot<S extends BaseConsoleState> {

    private String conferenceState;
    private int conferenceJoinCount;
    private int conferenceLeaveCount;
    private boolean conferenceNeedsReset;
    private String videoState;
    private String videoFailureReason;
    private int videoLoginCount;
    private int refreshVideoCount;
    private int videoRetryCount;
    private boolean automaticRefreshIncrement;
    private int automaticRefreshCount;
    private boolean refreshingVideo;
    private int manualRefreshCount;
    private boolean visitorConnectTimeoutHandlerRegistered;
    private boolean visitorHasConnected;
    private boolean visitEnding;
    private boolean visitorRequestedEnd;
    private int pollFailureCount;
    private boolean firstPoll;

    /**
     * All four arguments are dereferenced at once, so none may be null; conference and video
     * states are kept only as their toString names.
     */
    protected ConsoleStateSnapshot(S consoleState, PollState pollState, ConferenceState conferenceState, VideoState videoState) {
        this.conferenceState = conferenceState.toString();
        this.conferenceJoinCount = conferenceState.getJoinCount();
        this.conferenceLeaveCount = conferenceState.getLeaveCount();
        this.conferenceNeedsReset = conferenceState.isRetryPending();
        this.videoState = videoState.toString();
        this.videoFailureReason = videoState.getFailureReason();
        this.videoLoginCount = videoState.getVideoLoginCount();
        this.refreshVideoCount = videoState.getRefreshVideoCount();
        this.videoRetryCount = videoState.getVideoRetryCount();
        this.automaticRefreshIncrement = videoState.isAutomaticRefreshIncrement();
        this.automaticRefreshCount = videoState.getAutomaticRefreshCount();
        this.refreshingVideo = videoState.isLoginPending();
        this.manualRefreshCount = videoState.getManualRefreshCount();
        this.visitorConnectTimeoutHandlerRegistered = consoleState.isReady();
        this.visitorHasConnected = consoleState.isVideoVisible();
        this.visitEnding = consoleState.isInitialized();
        this.visitorRequestedEnd = pollState.isConsumerEnded();
        this.pollFailureCount = pollState.getPollFailureCount();
        this.firstPoll = pollState.isEnabled();
    }

    /**
     * Returns a new builder that starts with a heading, followed by one newline-prefixed
     * name=value entry per field in a fixed order; subclasses append their entries after these.
     */
    public StringBuilder describe() {
        StringBuilder retVal = new StringBuilder();
        retVal.append("Video Console State:");
        appendField("conferenceState", this.conferenceState, retVal);
        appendField("conferenceJoinCount", this.conferenceJoinCount, retVal);
        appendField("conferenceLeaveCount", this.conferenceLeaveCount, retVal);
        appendField("conferenceNeedsReset", this.conferenceNeedsReset, retVal);
        appendField("videoState", this.videoState, retVal);
        appendField("videoFailureReason", this.videoFailureReason, retVal);
        appendField("videoLoginCount", this.videoLoginCount, retVal);
        appendField("refreshVideoCount", this.refreshVideoCount, retVal);
        appendField("videoRetryCount", this.videoRetryCount, retVal);
        appendField("automaticRefreshIncrement", this.automaticRefreshIncrement, retVal);
        appendField("automaticRefreshCount", this.automaticRefreshCount, retVal);
        appendField("refreshingVideo", this.refreshingVideo, retVal);
        appendField("manualRefreshCount", this.manualRefreshCount, retVal);
        appendField("visitorConnectTimeoutHandlerRegistered", this.visitorConnectTimeoutHandlerRegistered, retVal);
        appendField("visitorHasConnected", this.visitorHasConnected, retVal);
        appendField("visitEnding", this.visitEnding, retVal);
        appendField("visitorRequestedEnd", this.visitorRequestedEnd, retVal);
        appendField("pollFailureCount", this.pollFailureCount, retVal);
        // The output key differs from the field name, so the report shows isFirstPoll.
        appendField("isFirstPoll", this.firstPoll, retVal);
        return retVal;
    }

    /**
     * The %b conversion prints true or false.
     */
    protected void appendField(String name, boolean value, StringBuilder builder) {
        appendFormatted(name, value, builder, "\n%1$s=%2$b");
    }

    /**
     * A null string prints as an empty value instead of the word null.
     */
    protected void appendField(String name, String value, StringBuilder builder) {
        appendFormatted(name, value == null ? "" : value, builder, "\n%1$s=%2$s");
    }

    protected void appendField(String name, int value, StringBuilder builder) {
        appendFormatted(name, value, builder, "\n%1$s=%2$d");
    }

    /**
     * Writes straight into the caller's builder. Closing the Formatter does not close a
     * StringBuilder, which is not Closeable, so the builder stays usable. Example: name
     * videoLoginCount with value 2 and the int template appends a new line reading
     * videoLoginCount=2.
     */
    private void appendFormatted(final String name, final Object value, final StringBuilder builder, final String template) {
        try (Formatter formatter = new Formatter(builder)) {
            formatter.format(template, name, value);
        }
    }

}
