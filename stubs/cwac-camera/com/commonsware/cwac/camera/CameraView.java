// Stands in for the CWAC-Camera library's CameraView, which no registry serves.
// A plain stand-in for the camera device: the preview is a blank view and each picture taken is
// a blank JPEG frame, handed to the host as the real camera's picture would be.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Keeps the host, flash mode and recording flag as plain fields and opens no camera; unlike the
 * library, whose onResume opens the device camera, the lifecycle, focus, zoom and face-detection
 * calls here do nothing.
 */
public class CameraView extends View {

    private static final int PICTURE_WIDTH = 640;
    private static final int PICTURE_HEIGHT = 480;

    private CameraHost host;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private boolean recording;

    public CameraView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void restartPreview() {
    }

    public void autoFocus() {
    }

    public void cancelAutoFocus() {
    }

    public boolean isAutoFocusAvailable() {
        return false;
    }

    public boolean doesZoomReallyWork() {
        return false;
    }

    public ZoomTransaction zoomTo(int level) {
        return new ZoomTransaction(level);
    }

    public int getDisplayOrientation() {
        return 0;
    }

    public void lockToLandscape(boolean enable) {
    }

    public String getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(String mode) {
        this.flashMode = mode;
    }

    public void startFaceDetection() {
    }

    public void stopFaceDetection() {
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Only sets the flag; unlike the library, no video is recorded.
     */
    public void record() throws Exception {
        recording = true;
    }

    public void stopRecording() throws IOException {
        recording = false;
    }

    public void takePicture(boolean useFlash, boolean autoFocus) {
        takePicture(new PictureTransaction(host).useFlash(useFlash));
    }

    public void takePicture(final PictureTransaction xact) {
        post(new Runnable() {
            @Override
            public void run() {
                xact.host().saveImage(xact, blankFrame());
            }
        });
    }

    private static byte[] blankFrame() {
        final Bitmap frame = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }
}
