/*
 * Runs one Pexip conference session for the WebRTC layer. connect requests a token, and on success
 * it starts token refresh, registers this object for conference events and passes an RtcConfig
 * built from the TURN servers to the SignalingObserver. Once start has marked ICE gathering done,
 * setRemoteDescription posts the local offer SDP, stores the returned call uuid, acknowledges the
 * call and passes the answer back. Conference events keep a set of present participant uuids, a
 * uuid-to-participant map and the current main speaker, and report changes through the observer.
 * Network calls run on the RxJava io scheduler with results delivered on the Android main thread,
 * and all of them sit in one CompositeDisposable that close clears.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.TurnServerConfiguration;
import com.taldavo.sdk.internal.logging.LogSink;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.conference.PeerConnectionCallbacks;
import com.taldavo.sdk.internal.conference.SignalingObserver;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCalls;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Acts as both the peer-connection callback target and the listener for Pexip conference events;
 * the conference field is non-null only between connect and close.
 */
public class PexipRoomClient implements PeerConnectionCallbacks, PexipEventListener {

    /**
     * Tag passed to every AppLogger call in this class.
     */
    private static final String logTag = "com.taldavo.sdk.internal.visitconsole.apprtc.pexip.b";

    /**
     * Holds the token, calls and acknowledge subscriptions. close clears it, which disposes them
     * and leaves the container usable for the next connect.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null until connect and again after close; setRemoteDescription and acknowledgeRoom report
     * onPeerLeft when they find it null.
     */
    private PexipConferenceClient conference;
    private VideoConfig videoConfig;
    /**
     * Built once in the constructor and reused in the RtcConfig of every token response.
     */
    private List<PeerConnection.IceServer> iceServers;
    private SignalingObserver callbacks;
    /**
     * Set from the token response and sent with both the calls request and the acknowledge
     * request.
     */
    private String participantUuid;
    /**
     * Set from the calls response just before acknowledgeRoom reads it.
     */
    private String callUuid;
    /**
     * Set by start and consumed by setRemoteDescription, so each start lets exactly one offer go
     * out; connect resets it to false.
     */
    private boolean iceGatheringComplete;
    /**
     * Uuids currently in the conference, checked by addParticipants; cleared on connect and on
     * each sync begin, and changed by create and delete events.
     */
    private Set<String> participantUuids = new HashSet<>();
    /**
     * Latest participant record per uuid from create and update events, used only to look up the
     * main speaker's display name; neither connect nor a sync clears it.
     */
    private HashMap<String, PexipParticipant> participants = new HashMap<>();
    /**
     * Last main speaker reported through onIceReceived, so onLayout can skip repeated layouts.
     */
    private String mainSpeakerUuid;
    private LogSink remoteLogger;
    /**
     * True between sync begin and sync end, which holds back the per-create notifications.
     */
    private boolean syncing = false;


    public PexipRoomClient(@NonNull final VideoConfig videoConfig,
                           @NonNull final SignalingObserver callbacks) {
        this.videoConfig = videoConfig;
        this.callbacks = callbacks;
        // A null TURN list yields an empty server list rather than an exception.
        this.iceServers = buildIceServers(videoConfig.getTurnServerConfigurations());
    }

    @Override
    public void connect(final ConnectionInfo connectionInfo) {
        AppLogger.debug("VIDEO", logTag, "connect to room");
        // A second connect first tears down the previous conference and its pending subscriptions.
        if (conference != null) {
            AppLogger.debug("VIDEO", logTag, "still connected to room");
            close();
        }
        // The uuid set and the ICE flag start fresh for the new room, while the participant map
        // and the main speaker are kept.
        participantUuids.clear();
        iceGatheringComplete = false;

        // initialize conference
        conference = new PexipConferenceClient(videoConfig, connectionInfo.apiKey, connectionInfo.roomId);
        // setRemoteLogger must run before connect for the new conference client to get the logger;
        // a later call only affects this class's own events.
        conference.setLogger(remoteLogger);
        // The token request runs on the io scheduler and its result or error arrives on the main
        // thread; subscribeOn takes effect wherever it sits in the chain.
        disposables.add(conference.requestToken(connectionInfo.token, connectionInfo.userName)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .subscribe(this::onRequestTokenResponse, this::onRequestTokenError));
    }

    @Override
    public void start() {
        AppLogger.debug("VIDEO", logTag, "localIceGatheringComplete");
        // Only sets the flag; nothing is sent until setRemoteDescription is called.
        iceGatheringComplete = true;
    }

    @Override
    public void onConnectionError() {
        // NOOP
    }

    @Override
    public void onConnectionClosed() {
        // NOOP
    }

    @Override
    public void onConferenceUpdate(final PexipConferenceUpdated pexipConferenceUpdated) {
        // NOOP
        AppLogger.debug("VIDEO", logTag, "onConferenceUpdate");
    }

    @Override
    public void onLayout(final PexipLayout pexipLayout) {
        AppLogger.info("VIDEO", logTag, "onLayout");
        // First uuid in the layout's participant list, or null when the list is missing or empty.
        String uuid = pexipLayout.getMainSpeakerParticipantUuid();
        logEvent("PexipClientEvent - Layout - Received updated event with vendor id " + uuid + " as main speaker");
        // notify only when the main speaker changes
        if (uuid != null && !uuid.equals(mainSpeakerUuid)) {
            // Example: the layout ["a", "b"] arrives while mainSpeakerUuid is "b". "a" is stored
            // and reported with its display name from the participant map, or with null if no
            // create or update for "a" has arrived. A repeated ["a"] reports nothing.
            mainSpeakerUuid = uuid;
            PexipParticipant participant = participants.get(mainSpeakerUuid);
            String name = participant != null ? participant.getDisplayName() : null;
            callbacks.onIceReceived(mainSpeakerUuid, name);
        } else if (uuid == null && mainSpeakerUuid != null) {
            // An empty or missing layout clears the speaker once and reports nulls; further empty
            // layouts report nothing.
            mainSpeakerUuid = null;
            callbacks.onIceReceived(null, null);
        }
    }

    @Override
    public void onPresenter(final PexipPresenter pexipPresenter) {
        // NOT USED
    }

    @Override
    public void onPresentationStop() {
        // NOT USED
    }

    @Override
    public void onPresentationFrame() {
        // NOT USED
    }

    @Override
    public void onMessageReceived(final PexipChatMessage pexipChatMessage) {
        AppLogger.debug("VIDEO", logTag, "onMessageReceived");
    }

    @Override
    public void onStage(final List<PexipStage> pexipStages) {
        AppLogger.debug("VIDEO", logTag, "onStage");
        logEvent("PexipClientEvent - Stage - Received entry event");
    }

    @Override
    public void onCallDisconnected(final PexipCallDisconnected pexipStopSdpResponse) {
        // This method and onDisconnect both pass the server's reason string to onError rather than
        // using onPeerLeft.
        AppLogger.info("VIDEO", logTag, "onCallDisconnected reason" + pexipStopSdpResponse.getReason());
        logEvent("PexipClientEvent - Call Disconnected - Received event reason " + pexipStopSdpResponse.getReason());
        // error
        callbacks.onError(pexipStopSdpResponse.getReason());
    }

    @Override
    public void onDisconnect(final PexipDisconnect pexipDisconnect) {
        AppLogger.info("VIDEO", logTag, "onDisconnect reason" + pexipDisconnect.getReason());
        logEvent("PexipClientEvent - Disconnected - Received event reason " + pexipDisconnect.getReason());
        // error
        callbacks.onError(pexipDisconnect.getReason());
    }

    @Override
    public void onParticipantSyncBegin() {
        AppLogger.debug("VIDEO", logTag, "onParticipantSyncBegin");
        logEvent("PexipClientEvent - Sync - Received begin event");
        // Clears only the uuid set; records in the participant map survive the resync.
        syncing = true;
        participantUuids.clear();
    }

    @Override
    public void onParticipantSyncEnd() {
        AppLogger.debug("VIDEO", logTag, "onParticipantSyncEnd");
        logEvent("PexipClientEvent - Sync - Received end event");
        syncing = false;
        // One notification covers all creates received during the sync.
        callbacks.onParticipantsChanged();
    }

    @Override
    public void onParticipantCreate(final PexipParticipant pexipParticipant) {
        AppLogger.info("VIDEO", logTag, "onParticipantCreate name= " + pexipParticipant.getDisplayName() + " role=" + pexipParticipant.getRole());
        logEvent("PexipClientEvent - Participant - Received create event for vendor ID " + pexipParticipant.getUuid());
        // A duplicate create for the same uuid leaves the set unchanged and replaces the map
        // entry.
        participantUuids.add(pexipParticipant.getUuid());
        participants.put(pexipParticipant.getUuid(), pexipParticipant);
        if (!syncing) {
            callbacks.onParticipantsChanged();
        }
    }

    @Override
    public void onParticipantDelete(final PexipParticipantUuid pexipParticipantUuid) {
        AppLogger.debug("VIDEO", logTag, "onParticipantDelete");
        logEvent("PexipClientEvent - Participant - Received delete event for vendor ID " + pexipParticipantUuid.getUuid());
        // Removes the uuid only from the set, and notifies even while a sync is running.
        participantUuids.remove(pexipParticipantUuid.getUuid());
        callbacks.onParticipantsChanged();
    }

    @Override
    public void onParticipantUpdate(final PexipParticipant pexipParticipant) {
        AppLogger.info("VIDEO", logTag, "onParticipantUpdate name= " + pexipParticipant.getDisplayName() + " role=" + pexipParticipant.getRole());
        logEvent("PexipClientEvent - Participant - Received update event for vendor ID " + pexipParticipant.getUuid());
        // Refreshes the record used for display names without touching the uuid set or notifying.
        participants.put(pexipParticipant.getUuid(), pexipParticipant);
    }

    @Override
    public void addIceCandidate(final IceCandidate iceCandidate) {
        // Candidates are not forwarded here; the offer SDP is sent only after start has marked
        // gathering complete.
        AppLogger.debug("VIDEO", logTag, "sendLocalIceCandidate");
        // not used in this flow
    }

    @Override
    public void addIceCandidates(final IceCandidate[] iceCandidates) {
        AppLogger.debug("VIDEO", logTag, "sendLocalIceCandidateRemovals");
        // not used in this flow
    }

    @Override
    public boolean addParticipants(@NonNull final Set<String> uuids) {
        // True only if every given uuid is in the current set, and an empty argument returns true.
        // Example: with the set {a, b}, the argument {a} gives true and {a, c} gives false.
        final boolean containsAll = participantUuids.containsAll(uuids);
        AppLogger.debug("VIDEO", logTag, "checkParticipantsInConference:" + containsAll);
        return containsAll;
    }

    @Override
    public void close() {
        // Does nothing when not connected. Otherwise it closes the conference client, disposes
        // pending requests so their callbacks no longer fire, and nulls the field so a later
        // connect starts from scratch.
        if (conference != null) {
            conference.close();
            disposables.clear();
            this.conference = null;
        }
    }

    private void onRequestTokenResponse(final PexipRequestToken response) throws Exception {
        // Refresh polling and the event subscription start only after a token has been obtained.
        conference.startTokenRefreshPolling();
        conference.subscribe(this);
        this.participantUuid = response.getParticipantUuid();
        logEvent("PexipClientEvent - Request Token Response - Successful with vendor ID " + participantUuid);

        // The RtcConfig carries the local participant uuid and the TURN servers built in the
        // constructor.
        RtcConfig config = new RtcConfig(participantUuid, iceServers, false, null);
        callbacks.onConfigured(config);
    }

    private void onRequestTokenError(final Throwable throwable) throws Exception {
        AppLogger.error("VIDEO", logTag, "Error connecting to room", throwable);
        logEvent("PexipClientEvent - Request Token Response - Failed with message: " + throwable.getMessage());
        // A token failure ends the visit through onPeerLeft with a fixed message; the throwable's
        // message goes only to the logs.
        callbacks.onPeerLeft("Cannot connect to room");
    }

    private void acknowledgeRoom() {
        // Reached from onCallsResponse; a missing conference is reported as the peer leaving.
        if (conference == null) {
            callbacks.onPeerLeft("Not connected to pexip room");
            return;
        }

        // Sends both uuids recorded from the token and calls responses; a successful completion is
        // only logged.
        disposables.add(conference.acknowledge(participantUuid, callUuid)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(this::onAcknowledgeComplete, this::onAcknowledgeError));
    }

    private void onAcknowledgeComplete() throws Exception {
        AppLogger.debug("VIDEO", logTag, "Pexip ack complete");
        logEvent("PexipClientEvent - Acknowledge Response - Successful");
    }

    private void onAcknowledgeError(final Throwable throwable) throws Exception {
        AppLogger.error("VIDEO", logTag, "Pexip ack error", throwable);
        logEvent("PexipClientEvent - Acknowledge Response - Failed with message: " + throwable.getMessage());
        // A failed acknowledge counts as the peer leaving, even though the answer SDP has already
        // been delivered by then.
        callbacks.onPeerLeft("Problem calling Pexip ack");
    }

    private List<PeerConnection.IceServer> buildIceServers(final List<TurnServerConfiguration> turnConfigs) {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        if (turnConfigs != null) {
            for (TurnServerConfiguration configuration : turnConfigs) {
                // Each configuration becomes one IceServer with its url, username and password, in
                // input order.
                PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(configuration.getUrl());
                builder.setUsername(configuration.getUsername());
                builder.setPassword(configuration.getPassword());
                iceServers.add(builder.createIceServer());
            }
        }
        return iceServers;
    }

    @Override
    public void setRemoteDescription(final SessionDescription sessionDescription) {
        // Without a conference the offer is dropped and reported through onPeerLeft.
        if (conference == null) {
            callbacks.onPeerLeft("Not connected to room");
            return;
        }
        if (iceGatheringComplete) {
            AppLogger.debug("VIDEO", logTag, "sendOfferSdp sdp=" + sessionDescription.description);
            // The flag is reset before sending, so a second offer before the next start is ignored
            // instead of posting a duplicate calls request.
            iceGatheringComplete = false;
            disposables.add(conference.requestCalls(sessionDescription.description, participantUuid)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(this::onCallsResponse, this::onCallsError));
        } else {
            AppLogger.debug("VIDEO", logTag, "Ice gathering incomplete. Not sending offer sdp");
        }
    }

    private void onCallsResponse(final PexipWebRTCCalls response) throws Exception {
        AppLogger.debug("VIDEO", logTag, "webRTCCalls onResponse sdp=" + response.getSdp());
        logEvent("PexipClientEvent - Calls Response - Successful");
        // callUuid must be set before acknowledgeRoom, which sends it.
        callUuid = response.getCallUuid();
        // The server's SDP is wrapped as the ANSWER to the local offer.
        SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, response.getSdp());
        // The acknowledge is started but not awaited, so onSdpReceived runs right after the
        // request is queued.
        acknowledgeRoom();
        callbacks.onSdpReceived(sdp);
    }

    private void onCallsError(final Throwable throwable) throws Exception {
        AppLogger.error("VIDEO", logTag, "error with webRTCCalls", throwable);
        logEvent("PexipClientEvent - Calls Response - Failed with message:" + throwable.getMessage());
        // A calls failure also ends the visit through onPeerLeft.
        callbacks.onPeerLeft("Problem getting remote sdp");
    }

    @Override
    public void setRemoteLogger(final LogSink remoteLogger) {
        // Used by logEvent and handed to each conference client that connect creates; it may stay
        // null.
        this.remoteLogger = remoteLogger;
    }

    /**
     * Sends the given message text, despite the parameter name, to the remote sink if one is set,
     * and otherwise drops it.
     */
    private void logEvent(final String level) {
        if (remoteLogger != null) {
            remoteLogger.log(level);
        }
    }

}
