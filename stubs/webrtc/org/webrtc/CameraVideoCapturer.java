// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for a camera capturer and its event callbacks.
package org.webrtc;

/**
 * A capturer reading one of the device's cameras.
 */
public interface CameraVideoCapturer extends VideoCapturer {

    /**
     * Moves to the next camera.
     *
     * @param switchEventsHandler told of the result, or null
     */
    void switchCamera(CameraSwitchHandler switchEventsHandler);

    /**
     * Receives the camera's events.
     */
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    /**
     * Receives the result of {@link #switchCamera(CameraSwitchHandler)}.
     */
    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }
}
