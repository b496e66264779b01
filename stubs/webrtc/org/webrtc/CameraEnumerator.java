// Stands in for the Google WebRTC library (org.webrtc), which no registry serves here: a plain
// stand-in for the list of the device's cameras.
package org.webrtc;

/**
 * Lists the device's cameras and creates capturers for them.
 */
public interface CameraEnumerator {

    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
