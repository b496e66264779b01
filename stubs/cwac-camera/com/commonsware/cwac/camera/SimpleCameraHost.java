// Stands in for the CWAC-Camera library's SimpleCameraHost, which no registry serves.
// Saves each picture it is handed as a JPEG file in the app's pictures folder.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each JPEG handed to saveImage to a file named by the current second in the app's external
 * pictures folder; failures are only logged.
 */
public class SimpleCameraHost implements CameraHost {

    private final Context context;

    public SimpleCameraHost(Context context) {
        this.context = context.getApplicationContext();
    }

    protected File getPhotoDirectory() {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    protected String getPhotoFilename() {
        return "Photo_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    protected File getPhotoPath() {
        return new File(getPhotoDirectory(), getPhotoFilename());
    }

    @Override
    public void onCameraFail(FailureReason reason) {
        Log.e("CWAC-Camera", "Camera failure: " + reason);
    }

    @Override
    public void saveImage(PictureTransaction xact, byte[] image) {
        final File photo = getPhotoPath();
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(image);
        } catch (IOException e) {
            Log.e("CWAC-Camera", "Exception in saveImage()", e);
        }
    }

    @Override
    public boolean useFrontFacingCamera() {
        return false;
    }

    @Override
    public boolean useFullBleedPreview() {
        return true;
    }

    @Override
    public boolean useSingleShotMode() {
        return false;
    }
}
