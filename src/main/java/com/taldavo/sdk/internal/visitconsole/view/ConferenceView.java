/*
 * Android view that hosts a WebRTC video conference. Once a video config with room data is set,
 * joining creates two SurfaceViewRenderers that share one EGL context: a centered remote view and
 * a mirrored picture-in-picture view at the top end. It hands both to a WebRtcConferencePlayer,
 * which reports its events back to this view. Each event is logged, may change this view's
 * visibility, and is passed to the listener when one is set. Control calls such as pause, reload
 * or mute go to the player and do nothing before a player exists; switchCamera instead reports an
 * error.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.conference.WebRtcConferencePlayer;
import com.taldavo.sdk.internal.logging.LogSink;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceError;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayer;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;

import java.util.Set;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class ConferenceView extends FrameLayout implements ConferenceEvents {
    private final static String TAG = ConferenceView.class.getCanonicalName();
    /**
     * Receiver of forwarded events; while null, events are only logged. destroy clears it.
     */
    private ConferenceEvents listener;
    /**
     * Null until joinConference creates it and again after destroy; every control method checks it
     * before calling through.
     */
    private ConferencePlayer player;
    /**
     * Given to the player only when the player is created, so a logger set after joining does not
     * reach the current player.
     */
    private LogSink remoteLogger;
    private VideoConfig config;
    /**
     * Remembered so that a remote renderer created later starts with the last value given to
     * setVideoScalingType.
     */
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    /**
     * Created anew for each player; both renderers are initialized with its context and the same
     * instance is passed to the player.
     */
    private EglBase eglBase;
    private SurfaceViewRenderer remoteRenderer;
    /**
     * Held as a plain View and cast back to SurfaceViewRenderer wherever renderer calls are
     * needed.
     */
    private View pipRenderer;

    public ConferenceView(Context context) {
        super(context);
    }

    public ConferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConferenceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each call creates a fresh EGL base and adds two new renderers as children of this view;
     * through setActive it is reached only when no player exists.
     */
    @NonNull
    private ConferencePlayer createPlayer() {
        AppLogger.debug("VISIT", TAG, "Creating AppRTC conference player");
        eglBase = EglBase.create();
        remoteRenderer = new SurfaceViewRenderer(getContext());
        final FrameLayout.LayoutParams remoteViewLayoutParams = createCenteredLayoutParams();
        pipRenderer = new SurfaceViewRenderer(getContext());
        final FrameLayout.LayoutParams localViewLayoutParams = createPipLayoutParams();
        // The remote renderer is added first, so the picture-in-picture renderer comes after it in
        // child order, and setZOrderMediaOverlay below also puts its surface above the remote one.
        addView(remoteRenderer, remoteViewLayoutParams);
        addView(pipRenderer, localViewLayoutParams);
        remoteRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.setScalingType(scalingType);
        remoteRenderer.setEnableHardwareScaler(false /* enabled */);
        ((SurfaceViewRenderer) pipRenderer).init(eglBase.getEglBaseContext(), null);
        ((SurfaceViewRenderer) pipRenderer).setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        ((SurfaceViewRenderer) pipRenderer).setZOrderMediaOverlay(true);
        ((SurfaceViewRenderer) pipRenderer).setEnableHardwareScaler(true);
        ((SurfaceViewRenderer) pipRenderer).setMirror(true);
        pipRenderer.setBackgroundResource(R.drawable.awsdk_bg_visit_console_pip_background);
        // Passing this view as the events argument routes every player callback through the
        // overrides below.
        return new WebRtcConferencePlayer(this.getContext().getApplicationContext(), eglBase, (SurfaceViewRenderer) pipRenderer, remoteRenderer, this);
    }

    /**
     * Wrap-content size centered in the frame; rebuilt on each configuration change.
     */
    private FrameLayout.LayoutParams createCenteredLayoutParams() {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    /**
     * Width and margins are read from dimension resources each time this runs, so they follow the
     * current configuration; height wraps the content.
     */
    private FrameLayout.LayoutParams createPipLayoutParams() {
        final int width = getResources().getDimensionPixelSize(R.dimen.awsdk_video_player_pip_width);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.awsdk_video_player_pip_margin_top);
        layoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.awsdk_video_player_pip_margin_end));
        return layoutParams;
    }

    /**
     * Checks the config and then its room data before anything is built, and reports the first
     * missing piece to the listener only if one is set. When both are present, it creates the
     * player and attaches the stored remote logger before init, so the player has the logger from
     * the start.
     */
    public void joinConference() {
        AppLogger.debug("VISIT", TAG, "Joining conference room");
        if (null == config) {
            AppLogger.debug("VISIT", TAG, "No video config");
            if (null != listener) {
                final ConferenceError error = new ConferenceError("config not set");
                listener.onConferenceError(error);
            }
        } else if (null == config.getConferenceRoomData()) {
            AppLogger.debug("VISIT", TAG, "No conference room data");
            if (null != listener) {
                final ConferenceError error = new ConferenceError("conference room data not set");
                listener.onConferenceError(error);
            }
        } else {
            player = createPlayer();
            player.setRemoteLogger(remoteLogger);
            player.init(config);
        }
    }

    /**
     * The listener is cleared before release, so callbacks fired while the player shuts down are
     * logged but not forwarded.
     */
    public void destroy() {
        AppLogger.info("VISIT", TAG, "onDestroy");
        listener = null;
        if (null != player) {
            player.release();
            player = null;
        }
    }

    public void pause() {
        AppLogger.info("VISIT", TAG, "Conference paused");
        if (null != player) {
            player.pause();
        }
    }

    public void resume() {
        AppLogger.info("VISIT", TAG, "Conference resumed");
        if (null != player) {
            player.resume();
        }
    }

    /**
     * The accessibility announcement is made only when a player exists and has been asked to
     * reload.
     */
    public void reload() {
        AppLogger.info("VISIT", TAG, "Conference reload");
        if (null != player) {
            player.reload();
            announceForAccessibility(getResources().getText(R.string.awsdk_reloading_wcag));
        }
    }

    /**
     * Inflates the hint layout and shows it as a short toast, centered horizontally with its top
     * offset at 62 percent of the visible window height. For a visible frame 2000 px tall, the
     * offset is (int)(2000 * 0.62) = 1240 px.
     */
    public void showDoubleTapZoomHint() {
        final Context context = getContext();
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root is looked up in this view's hierarchy; if it is absent, null is passed and the
        // layout is inflated without a parent.
        final View toastLayout = inflater.inflate(R.layout.awsdk_double_tap_zoom_layout, findViewById(R.id.double_tap_zoom_layout_root));
        final Rect wVisibleDisplayFrame = new Rect();
        getWindowVisibleDisplayFrame(wVisibleDisplayFrame);
        final int pos = (int) (wVisibleDisplayFrame.height() * 0.62F);
        final Toast toast = new Toast(context);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, pos);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Unlike the other control methods, calling this before a player exists reports an error to
     * the listener instead of doing nothing.
     */
    public void switchCamera() {
        AppLogger.debug("VISIT", TAG, "Switching camera");
        if (null != player) {
            player.switchCamera();
        } else if (null != listener) {
            final ConferenceError error = new ConferenceError("conference player not initialized");
            listener.onConferenceError(error);
        }
    }

    /**
     * The view becomes visible here and in onConferenceStarted. It is hidden with INVISIBLE on
     * disconnect or when a required participant leaves, which keeps its layout space.
     */
    @Override
    public void onConferenceAllRequiredParticipantsJoined(ConferencePlayerMetrics metrics) {
        AppLogger.debug("VISIT", TAG, "Conference all required participants joined");
        setVisibility(VISIBLE);
        if (null != listener) {
            listener.onConferenceAllRequiredParticipantsJoined(metrics);
        }
    }

    @Override
    public void onConferenceAudioMuted(boolean isAudioMuted) {
        AppLogger.debug("VISIT", TAG, "Audio is muted=" + isAudioMuted);
        if (null != listener) {
            listener.onConferenceAudioMuted(isAudioMuted);
        }
    }

    @Override
    public void onConferenceCameraMuted(boolean isCameraMuted) {
        AppLogger.debug("VISIT", TAG, "Camera is muted=" + isCameraMuted);
        if (null != listener) {
            listener.onConferenceCameraMuted(isCameraMuted);
        }
    }

    @Override
    public void onConferenceCameraSwitched(int cameraType, String deviceName) {
        AppLogger.debug("VISIT", TAG, "Camera is switched cameraType=" + cameraType);
        if (null != listener) {
            listener.onConferenceCameraSwitched(cameraType, deviceName);
        }
    }

    @Override
    public void onConferenceDisconnected(ConferencePlayerMetrics metrics) {
        AppLogger.debug("VISIT", TAG, "Conference disconnected");
        setVisibility(INVISIBLE);
        if (null != listener) {
            listener.onConferenceDisconnected(metrics);
        }
    }

    @Override
    public void onConferenceError(ConferenceError error) {
        AppLogger.error("VISIT", TAG, "Conference error");
        if (null != listener) {
            listener.onConferenceError(error);
        }
    }

    @Override
    public void onConferenceMicrophoneMuted(boolean isMuted) {
        AppLogger.debug("VISIT", TAG, "Microphone is muted=" + isMuted);
        if (null != listener) {
            listener.onConferenceMicrophoneMuted(isMuted);
        }
    }

    @Override
    public void onConferenceRequiredParticipantLeft(ConferencePlayerMetrics metrics) {
        AppLogger.debug("VISIT", TAG, "Conference required participant left");
        setVisibility(INVISIBLE);
        if (null != listener) {
            listener.onConferenceRequiredParticipantLeft(metrics);
        }
    }

    @Override
    public void onConferenceSpeakerChanged(String displayName, String conferenceName) {
        AppLogger.debug("VISIT", TAG, "Conference speaker has changed");
        if (null != listener) {
            listener.onConferenceSpeakerChanged(displayName, conferenceName);
        }
    }

    @Override
    public void onConferenceStarted(final String participantId, final ConferencePlayerMetrics metrics) {
        AppLogger.info("VISIT", TAG, "Conference started");
        setVisibility(VISIBLE);
        if (null != listener) {
            listener.onConferenceStarted(participantId, metrics);
        }
    }

    /**
     * Applies fresh layout params so the picture-in-picture size and margins follow the resources
     * for the new configuration, for example after rotation.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != pipRenderer) {
            pipRenderer.setLayoutParams(createPipLayoutParams());
        }
        if (null != remoteRenderer) {
            remoteRenderer.setLayoutParams(createCenteredLayoutParams());
        }
    }

    @Override
    public void onJoinedConference(String displayName, ConferencePlayerMetrics metrics) {
        AppLogger.info("VISIT", TAG, "Joined conference room");
        if (null != listener) {
            listener.onJoinedConference(displayName, metrics);
        }
    }

    /**
     * True joins only when no player exists. False ends an existing player but keeps the
     * reference, so a later true does nothing until destroy clears the player.
     */
    public void setActive(final boolean active) {
        if (null == player && active) {
            joinConference();
        } else if (null != player && !active) {
            player.end();
        }
    }

    public void setConferenceEventListener(ConferenceEvents listener) {
        AppLogger.debug("VISIT", TAG, "Conference events listener set");
        this.listener = listener;
    }

    /**
     * Only stored here; joinConference reads it, so it must be set before joining.
     */
    public void setConfig(VideoConfig config) {
        AppLogger.debug("VISIT", TAG, "video config set");
        this.config = config;
    }

    public void setCurrentCameraDeviceName(String deviceName) {
        if (null != player) {
            player.setCurrentCameraDeviceName(deviceName);
        }
    }

    public void setMuteAudio(boolean isAudioMuted) {
        AppLogger.info("VISIT", TAG, "Mute Audio");
        if (null != player) {
            player.muteAudio(isAudioMuted);
        }
    }

    public void setMuteCamera(boolean isCameraMuted) {
        AppLogger.info("VISIT", TAG, "Mute Camera");
        if (null != player) {
            player.muteCamera(isCameraMuted);
        }
    }

    public void setMuteMicrophone(boolean isMicrophoneMuted) {
        AppLogger.info("VISIT", TAG, "Mute Microphone");
        if (null != player) {
            player.muteMicrophone(isMicrophoneMuted);
        }
    }

    public void setRemoteLogger(LogSink logger) {
        remoteLogger = logger;
    }

    /**
     * Ignored until a player exists, and ids passed earlier are not kept for a player created
     * later.
     */
    public void setRequiredParticipantIds(Set<String> requiredParticipantIds) {
        AppLogger.info("VISIT", TAG, "setRequiredParticipantIds");
        if (null != player) {
            player.updateRequiredParticipantIds(requiredParticipantIds);
        }
    }

    /**
     * Stored even when no renderer exists yet; createPlayer applies it when it builds the remote
     * renderer.
     */
    public void setVideoScalingType(RendererCommon.ScalingType scalingType) {
        AppLogger.debug("VISIT", TAG, "setVideoScalingType");
        this.scalingType = scalingType;
        if (null != remoteRenderer) {
            remoteRenderer.setScalingType(scalingType);
        }
    }
}
