/*
 * Copies a conference view model's state once, in the constructor, and later renders it as a
 * report with one name=value entry per line. The constructor reads player metrics, the connecting
 * screen, the view model's own flags and the visit tracker at that moment, so describe shows the
 * state at construction time, not the current state. Subclasses supply the label for the ended
 * flag. They may add lines by overriding describe and calling the protected append helpers on the
 * builder that super.describe() returns.
 */
package com.taldavo.sdk.internal.viewmodel.snapshot;

import com.taldavo.sdk.internal.viewmodel.ConferenceViewModel;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.VisitTracker;

import java.util.Formatter;

public abstract class ConsoleStateSnapshot<VM extends ConferenceViewModel> {
    private boolean conferenceActive;
    private boolean userConnected;
    private boolean userEverConnected;
    private int autoRefreshCount;
    private int manualRefreshCount;
    private boolean refreshingConference;
    private String failureReason;
    private boolean userEnded;
    private boolean userTimingOut;
    private boolean userTimedOut;
    private int pollFailureCount;
    private boolean visitCanConnect;
    private boolean visitEnding;


    protected ConsoleStateSnapshot(VM viewModel){
        ConferencePlayerMetrics metrics = viewModel.getPlayerMetrics();
        conferenceActive = metrics.isConferenceActive();
        userConnected = metrics.isUserConnected();
        userEverConnected = metrics.hasUserEverConnected();
        autoRefreshCount = metrics.getAutoRefreshCount();
        manualRefreshCount = metrics.getManualRefreshCount();
        // Stored inverted: refreshingConference is true whenever the connecting screen's current
        // data has refresh disabled.
        refreshingConference = !viewModel.getConnectingScreen().getValue().isRefreshEnabled();
        failureReason = metrics.getFailureReason();
        userEnded = viewModel.isEnded();
        userTimingOut = viewModel.getUserConferenceFlag().get();
        userTimedOut = viewModel.isConferenceActive();
        VisitTracker visit = viewModel.getVisitContainer();
        pollFailureCount = visit.getPollFailureCount();
        visitCanConnect = visit.canConnect();
        visitEnding = visit.isEnding();
    }

    /**
     * Builds a new builder on each call; the header has no leading newline and each entry starts
     * with one, so every name=value sits on its own line.
     */
    public StringBuilder describe(){
        StringBuilder builder = new StringBuilder();

        builder.append("Video Console State:");
        appendFlag("conferenceActive", conferenceActive, builder);
        appendFlag("userConnected", userConnected, builder);
        appendFlag("userHasEverConnected", userEverConnected, builder);
        appendCount("automaticRefreshCount", autoRefreshCount, builder);
        appendCount("manualRefreshCount", manualRefreshCount, builder);
        appendFlag("refreshingConference", refreshingConference, builder);
        appendText("conferenceFailureReason", failureReason, builder);
        // The ended flag is printed under the subclass's label, for example userEndedVisit=true
        // for the visit subclass.
        appendFlag(label(), userEnded, builder);
        appendFlag("userTimingOut", userTimingOut, builder);
        appendFlag("userTimedOut", userTimedOut, builder);
        appendCount("pollFailureCount", pollFailureCount, builder);
        appendFlag("visitCanConnect", visitCanConnect, builder);
        appendFlag("visitEnding", visitEnding, builder);

        return builder;
    }


    protected void appendFlag(String fieldName, boolean flag, StringBuilder builder){
        appendFormatted(fieldName, flag, builder, "\n%1$s=%2$b");
    }

    protected void appendText(String fieldName, String text, StringBuilder builder){
        // A null reason prints as an empty value, conferenceFailureReason= rather than the text
        // null.
        if ( text == null ) text = "";
        appendFormatted(fieldName, text, builder, "\n%1$s=%2$s");
    }

    protected void appendCount(String fieldName, int count, StringBuilder builder){
        appendFormatted(fieldName, count, builder, "\n%1$s=%2$d");
    }

    /**
     * A new Formatter wraps the caller's builder for each entry, so output accumulates there;
     * closing it in try-with-resources leaves the StringBuilder usable, since StringBuilder is not
     * Closeable.
     */
    private void appendFormatted(String fieldName, Object val, StringBuilder b, String fmt){
        try(final Formatter f = new Formatter(b)) {
            f.format(fmt, fieldName, val);
        }
    }

    protected abstract String label();

}
