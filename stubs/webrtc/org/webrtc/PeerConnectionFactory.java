// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the factory of peer connections, tracks and sources. Its connections carry no
// media; their callbacks run on the factory's own signalling thread, as with the library.
package org.webrtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Creates peer connections and the local audio and video tracks.
 */
public class PeerConnectionFactory {

    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "signaling_thread");
        thread.setDaemon(true);
        return thread;
    });

    private PeerConnectionFactory() {
    }

    /**
     * Loads the library once per process.
     */
    public static void initialize(InitializationOptions options) {
    }

    /**
     * Needs no prior initialize() here; the library requires that call first.
     */
    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
            PeerConnection.Observer observer) {
        // Never null here; the library returns null when the native connection cannot be created.
        return new PeerConnection(rtcConfig, observer, signalingThread);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack();
    }

    /**
     * Frees the factory; its signalling thread stops once the queued callbacks have run.
     */
    public void dispose() {
        signalingThread.shutdown();
    }

    /**
     * Options of the factory.
     */
    public static class Options {
    }

    /**
     * Options of the library's initialization.
     */
    public static class InitializationOptions {

        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        /**
         * Builds {@link InitializationOptions}.
         */
        public static class Builder {
            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    /**
     * Builds a {@link PeerConnectionFactory}.
     */
    public static class Builder {

        public Builder setOptions(Options options) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }
}
