package com.taldavo.android.member.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.CameraView;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;
import com.commonsware.cwac.camera.ZoomTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.AccessibilityHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Camera Fragment
 */
public class AWCameraFragment extends Fragment {
    private static final String LOG_TAG = AWCameraFragment.class.getName();
    private static final String KEY_USE_FFC = "com.taldavo.android.camera.USE_FFC"; // NON-NLS

    /**
     * cameraView stays null until onCreateView. Every pass-through method except isRecording
     * dereferences it, so call them only after the view is created.
     */
    private CameraView cameraView = null;
    private CameraHost host = null;
    private String filename;

    /**
     * Example: a prefix of "photo" and getTime() of 12345 give "photo_12345.jpg".
     */
    private String generateFilename() {
        return getString(R.string.take_photo_filename) + "_" + new Date().getTime() + ".jpg"; // NON-NLS
    }

    /**
     * Create a new AWCameraFragment
     * @param ffc front-facing?
     * @return the new AWCameraFragment
     */
    public static AWCameraFragment newInstance(final boolean ffc) {
        AWCameraFragment f = new AWCameraFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_USE_FFC, ffc);
        f.setArguments(args);

        Log.d(LOG_TAG, "creating camera fragment - using front-facing = " + ffc); // NON-NLS
        return (f);
    }

    /**
     * Auto-focus
     */
    public void autoFocus() {
        cameraView.autoFocus();
    }

    /**
     * Cancel auto-focus
     */
    public void cancelAutoFocus() {
        cameraView.cancelAutoFocus();
    }

    /**
     * Does zoom really work?
     * @return true, unless the device does not properly support zoom
     */
    public boolean doesZoomReallyWork() {
        return (cameraView.doesZoomReallyWork());
    }

    /**
     * @return the current camera host
     */
    public CameraHost getCameraHost() {
        // This fallback is used only when no host has been set. onCreate always installs an
        // AWCameraHost first, so the casts in getPhotoPath and useFrontFacingCamera hold unless
        // setHost is later given another host type.
        if (host == null) {
            host = new SimpleCameraHost(getActivity());
        }

        return (host);
    }

    /**
     * @return the current display orientation
     */
    public int getDisplayOrientation() {
        return (cameraView.getDisplayOrientation());
    }

    /**
     * @return the flash mode
     */
    public String getFlashMode() {
        return (cameraView.getFlashMode());
    }

    /**
     * @return the listener
     */
    public OnPictureReadyListener getListener() {
        // The hosting activity must implement OnPictureReadyListener, otherwise this cast throws
        // ClassCastException.
        return ((OnPictureReadyListener) getActivity());
    }

    /**
     * @return the photo path
     */
    public File getPhotoPath() {
        return ((AWCameraHost) getCameraHost()).getPhotoPath();
    }

    /**
     * Does the device have auto-focus available?
     * @return true if auto-focus is available
     */
    public boolean isAutoFocusAvailable() {
        return (cameraView.isAutoFocusAvailable());
    }

    /**
     * @return true if a recording is in progress
     */
    public boolean isRecording() {
        return (cameraView == null ? false : cameraView.isRecording());
    }

    /**
     * Lock the preview to landscape, potentially using reverse landscape
     * @param reverse true to get reverse portrait or reverse landscape
     */
    public void lockToLandscape(boolean reverse) {
        cameraView.lockToLandscape(reverse);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setHasOptionsMenu(false);

        // The name is fixed once per onCreate, so every picture this fragment instance takes gets
        // the same filename. A recreated fragment gets a new one.
        filename = generateFilename();

        // This must run before onCreateView, which hands getCameraHost() to the CameraView.
        // Otherwise the plain SimpleCameraHost fallback would be used.
        setHost(new AWCameraHost(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cameraView = new CameraView(getActivity());
        cameraView.setHost(getCameraHost());
        // This runs only after cameraView exists. It reads the fragment arguments, so the fragment
        // must be created through newInstance.
        sendAccessibilityEventToCameraView();

        return (cameraView);
    }

    @Override
    public void onPause() {
        // An active recording is stopped before the camera view pauses. An IOException is logged
        // and the pause still goes ahead.
        if (isRecording()) {
            try {
                stopRecording();
            } catch (IOException ioe) {
                Log.e(AWCameraFragment.class.getSimpleName(), "Exception stopping recording in onPause()", ioe); // NON-NLS
            }
        }

        cameraView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        cameraView.onResume();
    }

    /**
     * Start recording a video
     * @throws Exception if the video cannot be started
     */
    public void record() throws Exception {
        cameraView.record();
    }

    /**
     * Re-start the preview
     */
    public void restartPreview() {
        cameraView.restartPreview();
    }

    /**
     * Sends an accessibility event to the camera view to notify users of which camera face is in use.
     */
    public void sendAccessibilityEventToCameraView() {
        //For blind/visually impaired users, announce which camera face is in use.
        if(!AccessibilityHelper.isTouchExplorationEnabled(getContext())){
            return;
        }

        // This is reached only when touch exploration is on, so no event is built otherwise.
        AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
        accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        String announcement = getString(R.string.front_facing_camera);
        if(!useFrontFacingCamera()){
            announcement = getString(R.string.rear_facing_camera);
        }
        accessibilityEvent.getText().add(announcement);
        AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
    }

    protected void setCameraView(CameraView view) {
        this.cameraView = view;
    }

    /**
     * Set the flash mode
     * @param mode new flash mode
     */
    public void setFlashMode(String mode) {
        cameraView.setFlashMode(mode);
    }

    /**
     * Set the host
     * @param host new host
     */
    public void setHost(CameraHost host) {
        this.host = host;
    }

    /**
     * Start face detection
     */
    public void startFaceDetection() {
        cameraView.startFaceDetection();
    }

    /**
     * Stop face detection
     */
    public void stopFaceDetection() {
        cameraView.stopFaceDetection();
    }

    /**
     * Stop a recording
     * @throws IOException if it cannot be stopped
     */
    public void stopRecording() throws IOException {
        cameraView.stopRecording();
    }

    /**
     * Take a picture with the default options
     */
    public void takePicture() {
        takePicture(false, true);
    }

    /**
     * Use front facing camera?
     *
     * @return true if we should use the front facing camera.
     */
    public boolean useFrontFacingCamera() {
        // This cast assumes the host is still the AWCameraHost set in onCreate.
        return (((AWCameraHost) getCameraHost()).useFrontFacingCamera());
    }

    /**
     * Request the system to zoom to a particular level
     * @param level zoom level
     * @return the zoom request
     */
    public ZoomTransaction zoomTo(final int level) {
        return (cameraView.zoomTo(level));
    }

    /**
     * Request auto-focus, followed by a picture.
     * @param useFlash should the flash be used if needed?
     * @param autofocus request explicit auto-focus?
     */
    public void takePicture(boolean useFlash, boolean autofocus) {
        cameraView.takePicture(useFlash, autofocus);
    }

    /**
     * Request auto-focus, followed by a picture.
     * @param xact transaction
     */
    public void takePicture(PictureTransaction xact) {
        cameraView.takePicture(xact);
    }

    class AWCameraHost extends SimpleCameraHost {

        public AWCameraHost(Context context) {
            super(context);
        }

        @Override
        protected String getPhotoFilename() {
            return (filename);
        }

        @Override
        public File getPhotoPath() {
            return (super.getPhotoPath());
        }

        @Override
        public boolean useFullBleedPreview() {
            return (false);
        }

        @Override
        public void onCameraFail(CameraHost.FailureReason error) {
            super.onCameraFail(error);
            Log.e(LOG_TAG, "Camera failure: " + error.toString()); // NON-NLS

            Toast.makeText(getActivity(), "Sorry, but you cannot use the camera now!", //NON-NLS
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void saveImage(PictureTransaction xact, byte[] image) {
            super.saveImage(xact, image);
            // This is always true for this host, so the listener is always told single-shot.
            boolean singleShot = useSingleShotMode();
            getListener().onPictureSaved(singleShot, image);
        }

        @Override
        public boolean useFrontFacingCamera() {
            // This reads the flag stored by newInstance. A fragment created without arguments
            // fails here on a null Bundle.
            return (getArguments().getBoolean(KEY_USE_FFC));
        }

        @Override
        public boolean useSingleShotMode() {
            return (true);
        }
    }

    /**
     * Listener for camera callbacks
     */
    public interface OnPictureReadyListener {
        /**
         * @param singleShot true if the fragment should stay up and active, in terms of preview, after taking a picture
         * @param imageData picture data
         */
        void onPictureSaved(boolean singleShot, byte[] imageData);
    }
}
