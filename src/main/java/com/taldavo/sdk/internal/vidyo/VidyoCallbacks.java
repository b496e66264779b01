/*
 * Static entry points that the native library calls to report events. Most of them log the event
 * and post an android Message whose what is one of the int codes below. Payloads travel in obj: a
 * camera name String, or a Boolean muted flag. Every message goes to the single Handler stored by
 * setHandler, and it is delivered on that Handler's thread. setHandler must therefore be called
 * before events arrive. vidyoLogMessage and networkInterfaceChangedCallback only log and post
 * nothing.
 */
package com.taldavo.sdk.internal.vidyo;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;

import com.taldavo.sdk.internal.util.AppLogger;

/**
 * This class houses the callback handlers for Vidyo to report events.
 */
public class VidyoCallbacks {


    private static final String LOG_TAG = VidyoCallbacks.class.getName();

    /**
     * Distinct codes from 1 to 15, used as Message.what so the receiving Handler can tell events
     * apart.
     */
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAILED = 2;
    public static final int FORCED_LOGOUT = 3;
    public static final int JOINED_CONFERENCE = 4;
    public static final int JOIN_CONFERENCE_ERROR = 5;
    public static final int CONFERENCE_STARTED = 6;
    public static final int CONFERENCE_ENDED = 7;
    public static final int PARTICIPANTS_CHANGED = 8;
    public static final int CAMERA_SWITCHED = 9;
    public static final int UPDATE_CONTROL_BAR = 10;
    public static final int SPEAKER_UPDATED = 11;
    public static final int MIC_UPDATED = 12;
    public static final int VIDEO_UPDATED = 13;
    public static final int JOINED_CONFERENCE_AFTER_RETRY = 14;
    public static final int LOGOUT_SUCCESS = 15;

    /**
     * Shared by all callbacks and replaced on every setHandler call; only the latest Handler
     * receives messages.
     */
    private static Handler hdlr;

    @Keep
    public static void loginSuccessfulCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Login Successful received!");
        sendMessage(LOGIN_SUCCESS);
    }

    @Keep
    public static void loginFailedCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Login Failed received!");
        sendMessage(LOGIN_FAILED);
    }

    @Keep
    public static void forcedLogoutCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "forced logout received!");
        sendMessage(FORCED_LOGOUT);
    }

    @Keep
    public static void logoutSuccessfulCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Logout Successful received!");
        sendMessage(LOGOUT_SUCCESS);
    }

    // Used to notify the user the endpoint connected to a conference
    @Keep
    public static void joinedConferenceCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Joined conference received!");
        sendMessage(JOINED_CONFERENCE);
    }

    // Used to notify the user that the endpoint was unable to connect to a conference
    @Keep
    public static void joinConferenceFailedCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Join conference failed received!");
        sendMessage(JOIN_CONFERENCE_ERROR);
    }

    /**
     * Forwards native log text at info level without posting a message.
     */
    @Keep
    public static void vidyoLogMessage(String message) {
        AppLogger.info("VIDEO", LOG_TAG, message);
    }

    @Keep
    public static void joinedConferenceAfterRetryCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Joined conference after retry received!");
        sendMessage(JOINED_CONFERENCE_AFTER_RETRY);
    }

    // Used to notify the user that the conference has started
    @Keep
    public static void callStartedCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Call started received!");
        sendMessage(CONFERENCE_STARTED);
    }

    // Used to notify the user that the call has ended
    public static void callEndedCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Call ended received!");
        sendMessage(CONFERENCE_ENDED);
    }

    @Keep
    public static void participantsChangedCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Participants Changed received!");
        sendMessage(PARTICIPANTS_CHANGED);
    }

    /**
     * Only logs; no message code exists for this event.
     */
    @Keep
    public static void networkInterfaceChangedCallback() {
        AppLogger.info("VIDEO", LOG_TAG, "ignoring NETWORK_INTERFACE_CHANGED event from vidyo");
    }

    /**
     * The camera name becomes the message's obj.
     */
    public static void cameraSwitchCallback(String camera) {
        AppLogger.debug("VIDEO", LOG_TAG, "camera switched - name = " + camera);
        sendMessage(CAMERA_SWITCHED, camera);
    }

    public static void updateButtonBarCallback() {
        AppLogger.debug("VIDEO", LOG_TAG, "Update control bar");
        sendMessage(UPDATE_CONTROL_BAR);
    }

    public static void speakerUpdatedCallback(boolean muted) {
        AppLogger.debug("AUDIO", LOG_TAG, "Speaker Updated - muted = " + muted);
        // The flag is boxed with Boolean.valueOf because Message.obj only holds objects; the
        // receiver must cast it back to Boolean.
        sendMessage(SPEAKER_UPDATED, Boolean.valueOf(muted));
    }

    public static void micUpdatedCallback(boolean muted) {
        AppLogger.debug("AUDIO", LOG_TAG, "Mic Updated - muted = " + muted);
        sendMessage(MIC_UPDATED, Boolean.valueOf(muted));
    }

    public static void videoUpdatedCallback(boolean muted) {
        AppLogger.debug("VIDEO", LOG_TAG, "Video Updated - muted = " + muted);
        sendMessage(VIDEO_UPDATED, Boolean.valueOf(muted));
    }

    /**
     * Posts with obj left null for events that carry no payload.
     */
    private static void sendMessage(int what) {
        sendMessage(what, null);
    }

    private static void sendMessage(int what, Object data) {
        // Message.obtain takes a message from the shared pool, and sendToTarget calls sendMessage
        // on the target. hdlr must therefore already be set when this runs.
        Message msg = Message.obtain();
        msg.obj = data;
        msg.setTarget(hdlr);
        msg.what = what;
        msg.sendToTarget();
    }

    /**
     * Later events go to this Handler's looper thread.
     */
    public static void setHandler(Handler handler) {
        hdlr = handler;
    }
}
