// Stands in for the CWAC-Camera library's CameraHost, which no registry serves.
package com.commonsware.cwac.camera;

public interface CameraHost {

    /**
     * Why the camera could not be used.
     */
    enum FailureReason {
        NO_CAMERAS_REPORTED,
        UNKNOWN
    }

    void onCameraFail(FailureReason reason);

    void saveImage(PictureTransaction xact, byte[] image);

    boolean useFrontFacingCamera();

    boolean useFullBleedPreview();

    boolean useSingleShotMode();
}
