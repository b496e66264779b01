// Stands in for the Vidyo client library (com.vidyo.LmiDeviceManager), which is not published: a plain
// stand-in for the camera capture of the Vidyo client, which here opens no camera.
package com.vidyo.LmiDeviceManager;

/**
 * The Vidyo client's camera capture, paused and resumed with the console activity.
 */
public class LmiVideoCapturer {

    private LmiVideoCapturer() {
    }

    /**
     * The console activity resumed: the capture may use the camera again.
     */
    public static void onActivityResume() {
    }

    /**
     * The console activity paused: the capture releases the camera.
     */
    public static void onActivityPause() {
    }
}
