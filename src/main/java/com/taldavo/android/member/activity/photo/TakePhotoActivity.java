/*
 * Lets the user capture a photo with a camera fragment or pick one from the gallery, and returns
 * the chosen image's URI with RESULT_OK. Camera save callbacks arrive in onPictureSaved and are
 * relayed as messages through a Handler that is also stored on the application object. That
 * Handler switches the screen from the live camera to a preview of the captured bytes and swaps
 * the take and choose buttons for retake and use. Gallery results are held by onActivityResult and
 * acted on in onPostResume, where the image size is checked against the installation's attachment
 * limit before finishing. The preview flag and photo URI survive recreation, so onPostResume can
 * reload the preview from the file.
 */
package com.taldavo.android.member.activity.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.fragment.AWCameraFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Activity used to take photos.
 */
public class TakePhotoActivity extends BaseApplicationFragmentActivity implements AWCameraFragment.OnPictureReadyListener {

    private static final String LOG_TAG = TakePhotoActivity.class.getName();
    /**
     * Boxed so onPostResume can compare it with equals against activityResult, which may be null.
     */
    private static final Integer REQ_CODE_PICK_IMAGE = 1101;
    private static final String PHOTO_PATH = "photoPath", IS_SHOWING_PREVIEW = "isShowingPreview", MAX_SIZE_ERROR_DIALOG = "maxSizeError";
    private AWCameraFragment standardCamera = null;
    private AWCameraFragment frontFacingCamera = null;
    private AWCameraFragment current = null;
    /**
     * Evaluated once per instance; it decides both the first camera fragment and whether the
     * switch button is shown.
     */
    private boolean hasTwoCameras = Camera.getNumberOfCameras() > 1;
    private Uri photoPath = null;
    private boolean isShowingPreview;
    /**
     * Static, so the latest onCreate replaces the application and handler seen by every instance.
     */
    private static MyApplication app;
    private static Handler photo_handler;
    /**
     * Hold a successful activity result until onPostResume handles it; onPostResume resets them to
     * 0 and null.
     */
    private Integer activityResult;
    private Intent activityResultData;

    Button btnRetakePic;
    Button usePic;
    Button takeAPicture;
    Button btnChoosePic;
    ImageButton btnSwitchCamera;
    FrameLayout cameraView;
    ImageView imagePreview;

    private final static class PhotoHandler extends Handler {
        final TakePhotoActivity activity;

        public PhotoHandler(TakePhotoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped rather than
            // touching its views.
            if (activity.isFinishing()) {
                return;
            }

            // 1020: photo saved, 1021: show preview
            if (msg.what == MyApplication.PICTURE_SAVED) {
                // Both checks are independent; onPictureSaved sends PICTURE_SAVED first, so the
                // buttons change before the preview is drawn.
                activity.useSavedPicture();
            }
            if (msg.what == MyApplication.PICTURE_PREVIEW) {
                activity.showPreview((byte[]) msg.obj);
            }
        }
    }

    /**
     * Check if the file size works for the installation configuration's max file size, and show an error if not.
     * 
     * @param fileSize
     *            the file size to check
     * @return whether or not the file can be uploaded
     */
    private boolean checkFileSize(long fileSize) {
        // The configured limit is treated as kilobytes; a null or zero value makes maxFileSize 0,
        // which disables the check.
        Integer maxFileSizeInt = MemberAppData.getInstance().getInstallationConfiguration().getAttachmentMaxSize();
        long maxFileSize = maxFileSizeInt != null ? maxFileSizeInt * 1024 : 0;

        // A file exactly at the limit passes. For example, 5120 KB gives 5,242,880 bytes and
        // reports 5 MB; the megabyte figure uses integer division, so 1500 KB is reported as 1 MB.
        if (maxFileSize != 0 && fileSize > maxFileSize) {
            long maxFileSizeMb = maxFileSize / (1024 * 1024);
            CustomAlertDialogFragment.showSimpleDialog(this, MAX_SIZE_ERROR_DIALOG, getString(R.string.attachment_max_size_exceeded, maxFileSizeMb));
            return false;
        }

        return true;
    }

    /**
     * Deletes the current fragment's photo file, and clears photoPath only when that file existed.
     */
    private void cleanup() {
        if (current != null) {
            File file = current.getPhotoPath();
            if (file.exists()) {
                file.delete();
                photoPath = null;
            }
        }
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; on any exception it logs and returns
     * whatever was read so far, possibly an empty array.
     */
    private byte[] getByteArrayForPhoto(Uri photo_path) {

        FileInputStream fin = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            fin = new FileInputStream(new File(photo_path.getPath()));
            byte[] buf = new byte[1024];
            int size = -1;
            while ((size = fin.read(buf)) != -1) {
                bout.write(buf, 0, size);
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Exception getting byte array from photo");
        }
        return bout.toByteArray();
    }

    /**
     * Restores the capture layout and clears isShowingPreview so onPostResume will not reload a
     * preview.
     */
    private void resetButtons() {
        btnRetakePic.setVisibility(View.GONE);
        usePic.setVisibility(View.GONE);
        takeAPicture.setVisibility(View.VISIBLE);
        btnChoosePic.setVisibility(View.VISIBLE);
        isShowingPreview = false;
    }

    /**
     * cleanup runs first, so the rejected photo's file is deleted before the camera preview
     * restarts.
     */
    private void restartPreview() {
        cleanup();
        cameraView.setVisibility(View.VISIBLE);
        imagePreview.setVisibility(View.GONE);
        current.restartPreview();
        resetButtons();
    }

    /**
     * Toggles between the fragments, creating each lazily and reusing it on later switches. The
     * fragment made in onCreate is not stored in either field, so the first switch always builds a
     * new one.
     */
    private void switchCameras() {
        cleanup();
        if (current.useFrontFacingCamera()) {
            if (standardCamera == null) {
                standardCamera = AWCameraFragment.newInstance(false);
            }
            Log.d(LOG_TAG, "switched to standard camera");
            current = standardCamera;
        } else {
            if (frontFacingCamera == null) {
                frontFacingCamera = AWCameraFragment.newInstance(true);
            }
            Log.d(LOG_TAG, "switched to front-facing camera");
            current = frontFacingCamera;
        }

        cameraView.setVisibility(View.VISIBLE);
        imagePreview.setVisibility(View.GONE);
        resetButtons();

        // Swaps the chosen fragment into the preview frame; any old file was already deleted by
        // cleanup.
        getSupportFragmentManager().beginTransaction().replace(R.id.preview, current).commit();
    }

    /**
     * The take button stays disabled until useSavedPicture re-enables it after the save callback.
     * photoPath is read from the fragment's target file, which the later save is expected to
     * write.
     */
    private void takePicture() {
        Log.d(LOG_TAG, "taking picture, previewing");
        cleanup();
        current.takePicture();
        takeAPicture.setEnabled(false);

        photoPath = Uri.fromFile(current.getPhotoPath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the stored result fields untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        LogUtil.d(LOG_TAG, "on activity result called");
        // Kept for onPostResume, which the framework calls after onActivityResult when this
        // activity returns to the foreground.
        activityResult = requestCode;
        activityResultData = data;
    }

    @Override
    public void onBackPressed() {
        // Deletes an unused captured file before leaving.
        cleanup();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.take_photo);

        Application application = getApplication();
        if (application instanceof MyApplication) {
            app = (MyApplication) application;
        } else {
            app = null;
        }
        // The same handler is registered on the application object and used by onPictureSaved and
        // onPostResume to post messages, which are handled on the thread that created it.
        photo_handler = new PhotoHandler(this);
        app.setHandler(photo_handler);

        // Restored so onPostResume can reload the preview from the saved file after recreation.
        if (savedInstanceState != null) {
            isShowingPreview = savedInstanceState.getBoolean(IS_SHOWING_PREVIEW);
            photoPath = savedInstanceState.getParcelable(PHOTO_PATH);
        }
        // switchCameras passes true for the front-facing camera, so devices with more than one
        // camera start on that one.
        current = AWCameraFragment.newInstance(hasTwoCameras);

        btnRetakePic = (Button) findViewById(R.id.btn_retake_pic);
        usePic = (Button) findViewById(R.id.btn_use_pic);
        takeAPicture = (Button) findViewById(R.id.btn_take_pic);
        btnChoosePic = (Button) findViewById(R.id.btn_choose_pic);
        btnSwitchCamera = (ImageButton) findViewById(R.id.btn_switch_camera);
        imagePreview = (ImageView) findViewById(R.id.preview_image);
        cameraView = (FrameLayout) findViewById(R.id.preview);

        btnRetakePic.setVisibility(View.GONE);
        AccessibilityHelper.applyButtonBackground(this, btnRetakePic, R.drawable.btn_red_hi_contrast);
        btnRetakePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restartPreview();
            }
        });

        takeAPicture.setVisibility(View.VISIBLE);
        AccessibilityHelper.applyButtonBackground(this, takeAPicture, R.drawable.btn_green_hi_contrast);
        takeAPicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception while capturing cancels the whole activity with RESULT_CANCELED.
                try {
                    takePicture();
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        });

        usePic.setVisibility(View.GONE);
        AccessibilityHelper.applyButtonBackground(this, usePic, R.drawable.btn_green_hi_contrast);
        usePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The size is read from the captured file on disk; when over the limit,
                // checkFileSize shows a dialog and the activity stays open.
                long fileSize = new File(photoPath.getPath()).length();
                if (!checkFileSize(fileSize)) {
                    return;
                }

                Intent intent = new Intent();
                intent.setData(photoPath);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        btnChoosePic.setVisibility(View.VISIBLE);
        AccessibilityHelper.applyButtonBackground(this, btnChoosePic, R.drawable.btn_blue_hi_contrast);
        btnChoosePic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picked image comes back through onActivityResult under REQ_CODE_PICK_IMAGE.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(photoPickerIntent, REQ_CODE_PICK_IMAGE);
            }
        });

        btnSwitchCamera.setVisibility(hasTwoCameras ? View.VISIBLE : View.GONE);
        btnSwitchCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchCameras();
            }
        });

        // Attaches the initial camera fragment into the preview frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.preview, current).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is routed through onBackPressed so the captured file is cleaned up; super is still
        // called afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPictureSaved(boolean success, byte[] photo) {
        // PICTURE_SAVED is sent whether or not the save succeeded, while the preview message is
        // only sent with successful, non-null data.
        photo_handler.sendEmptyMessage(MyApplication.PICTURE_SAVED);
        if (success && photo != null) {
            Message msg = new Message();
            msg.what = MyApplication.PICTURE_PREVIEW;
            msg.obj = photo;
            photo_handler.sendMessage(msg);
        }
    }

    /**
     * Handle result of activity launched to pick image.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        LogUtil.d(LOG_TAG, "onPostResume called");

        // equals handles a null activityResult. The picked image's size is taken from the SIZE
        // column of the first row the content query returns.
        if (REQ_CODE_PICK_IMAGE.equals(activityResult)) {
            Uri uri = activityResultData.getData();
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
            cursor.moveToFirst();
            long fileSize = cursor.getLong(sizeColumn);
            cursor.close();
            
            // When the size is over the limit, the dialog is shown and the activity stays open
            // instead of returning the pick.
            if (checkFileSize(fileSize)) {
                setResult(Activity.RESULT_OK, activityResultData);
                finish();
            }
        }

        // After recreation the preview bytes are re-read from photoPath and drawn through the same
        // handler path as a fresh capture.
        if (isShowingPreview) {
            Message msg = new Message();
            msg.what = MyApplication.PICTURE_PREVIEW;
            msg.obj = getByteArrayForPhoto(photoPath);
            photo_handler.sendMessage(msg);

            btnRetakePic.setVisibility(View.VISIBLE);
            usePic.setVisibility(View.VISIBLE);
            takeAPicture.setEnabled(true);
            takeAPicture.setVisibility(View.GONE);
            btnChoosePic.setVisibility(View.GONE);
        }

        // Cleared so a pick result is handled only once, not again on later resumes.
        activityResult = 0;
        activityResultData = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_SHOWING_PREVIEW, isShowingPreview);
        outState.putParcelable(PHOTO_PATH, photoPath);
    }

    public void showPreview(byte[] photo) {

        // Set before drawing so onSaveInstanceState records that a preview is on screen.
        isShowingPreview = true;

        cameraView.setVisibility(View.GONE);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inMutable = false;
        // A sample size of 1 decodes the full-resolution image with no downscaling.
        opt.inSampleSize = 1;

        Bitmap img = BitmapFactory.decodeByteArray(photo, 0, photo.length, opt);
        imagePreview.setImageBitmap(img);
        imagePreview.setVisibility(View.VISIBLE);
    }

    public void useSavedPicture() {
        // Shows the saved file's last path segment and switches the buttons to retake and use,
        // re-enabling the take button that takePicture disabled.
        Toast.makeText(this, getString(R.string.take_photo_saved, photoPath.getLastPathSegment()), Toast.LENGTH_LONG).show();
        btnRetakePic.setVisibility(View.VISIBLE);
        usePic.setVisibility(View.VISIBLE);
        takeAPicture.setEnabled(true);
        takeAPicture.setVisibility(View.GONE);
        btnChoosePic.setVisibility(View.GONE);
    }
}
