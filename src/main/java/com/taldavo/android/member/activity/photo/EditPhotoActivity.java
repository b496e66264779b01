/*
 * Shows a downscaled preview of a photo and lets the user delete the document record attached to
 * it. makeIntent packs the photo URI and the record as extras, and onCreate reads them back,
 * finishing at once if either is missing. onCreate then starts a background task that decodes the
 * image within bounds capped from the display size and sets it on the image view if the view still
 * exists. Delete adds a DeleteDocumentResponderFragment without a container view. Its listener
 * callbacks either show a toast on failure or, on success, return RESULT_OK with the photo URI and
 * finish.
 */
package com.taldavo.android.member.activity.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.engagement.DocumentRecord;
import com.taldavo.android.member.fragment.DeleteDocumentResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Activity used to edit photos.
 */
public class EditPhotoActivity extends BaseApplicationFragmentActivity implements DeleteDocumentResponderFragment.DeleteDocumentListener {

    /**
     * Extra keys written by makeIntent and read by onCreate, so both sides must use the same
     * constants.
     */
    private static final String PHOTO_RECORD = "photoRecord", PHOTO_URI = "photoUri", LOG_TAG = EditPhotoActivity.class.getName();
    private Uri photoUri;
    private DocumentRecord photoRecord;

    /**
     * The record is read back with getParcelable in onCreate, so DocumentRecord must travel as a
     * Parcelable extra.
     */
    public static Intent makeIntent(Context context, Uri photoUri, DocumentRecord attachment) {
        Intent intent = new Intent(context, EditPhotoActivity.class);
        intent.putExtra(PHOTO_URI, photoUri);
        intent.putExtra(PHOTO_RECORD, attachment);
        return intent;
    }

    /**
     * Delete the photo associated with this Activity. Called from the delete button's click listener.
     */
    private void onDeletePhotoClicked() {
        // onCreate finishes when no record was supplied, so this guard only stops a delete request
        // without one.
        if (photoRecord != null) {
            DeleteDocumentResponderFragment attachmentDeleteFragment = DeleteDocumentResponderFragment.newInstance(photoRecord);
            // The fragment carries out the delete and reports back through onDocumentDeleteSuccess
            // or onDocumentDeleteFailure on this activity; commit schedules the transaction rather
            // than running it immediately.
            getSupportFragmentManager().beginTransaction().add(attachmentDeleteFragment, DeleteDocumentResponderFragment.TAG).commit();
        }
    }

    /**
     * Returns the orientation of the screen.
     * 
     * @return the orientation of the screen.
     */
    public int getScreenOrientation() {
        // Compares the default display's pixel width and height, for example 1080 by 1920 gives
        // ORIENTATION_PORTRAIT and equal sides give ORIENTATION_SQUARE; BitmapWorkerTask passes
        // the result to ImageUtils when decoding.
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation = 0;

        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else if (getOrient.getWidth() < getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        setContentView(R.layout.edit_photo);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            photoUri = extras.getParcelable(PHOTO_URI);
            photoRecord = extras.getParcelable(PHOTO_RECORD);
        }
        // Returning after finish keeps the rest of setup from running with a null URI or record.
        if (photoUri == null || photoRecord == null) {
            finish();
            return;
        }

        Button deleteButton = (Button) findViewById(R.id.btn_right);
        AccessibilityHelper.applyButtonBackground(this, deleteButton, R.drawable.btn_red_hi_contrast);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDeletePhotoClicked();
            }
        });

        ImageView photo = (ImageView) findViewById(R.id.photo1);

        LogUtil.d(LOG_TAG, "create preview bitmap");

        // read the exif orientation; the computed rotation is not used
        int orientation = 0;
        try {
            // The URI's path is opened as a file path; if it cannot be read, the IOException is
            // logged and orientation stays at 0.
            ExifInterface exif = new ExifInterface(photoUri.getPath());
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            xexifOrientationToDegrees(orientation);
        } catch (IOException e1) {
            LogUtil.e(LOG_TAG, "Error checking exif", e1);
        }

        // create preview bitmap based on device size
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sh = dm.heightPixels;
        int sw = dm.widthPixels;

        // Caps the decode bounds, so a 1080 by 2340 display yields 600 wide by 650 high, while a
        // smaller display keeps its own size.
        if (sh > 650) {
            sh = 650;
        }

        if (sw > 600) {
            sw = 600;
        }

        try {
            LogUtil.d(LOG_TAG, "create preview bitmap");
            // Decoding runs off the main thread; the task keeps only a weak reference to the
            // ImageView.
            BitmapWorkerTask task = new BitmapWorkerTask(photo, getContentResolver(), sw, sh);
            task.execute(photoUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDocumentDeleteFailure(DocumentRecord documentRecord) {
        Toast.makeText(this, R.string.attachment_delete_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDocumentDeleteSuccess(DocumentRecord documentRecord) {
        Intent intent = new Intent();
        // The deleted photo's URI is returned as the result data with RESULT_OK.
        intent.setData(photoUri);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Takes an {@link ExifInterface} orientation and returns the associated rotation in degrees.
     * 
     * @param exifOrientation
     *            The orientation as taken from {@link ExifInterface}.
     * @return The rotation angle, in degrees.
     */
    public static float xexifOrientationToDegrees(int exifOrientation) {
        // Only the three pure rotations map to an angle, so ORIENTATION_ROTATE_180 gives 180 while
        // normal, undefined, flipped or transposed values all give 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * A non-static inner class, so doInBackground can call the enclosing activity's
     * getScreenOrientation.
     */
    class BitmapWorkerTask extends AsyncTask<Uri, Integer, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;
        private final ContentResolver contentResolver;
        private int width = 0;
        private int height = 0;

        public BitmapWorkerTask(ImageView imageView, ContentResolver contentResolver, int width, int height) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.contentResolver = contentResolver;
            this.width = width;
            this.height = height;
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Uri... params) {
            Bitmap bmp = null;
            try {
                // Only the first URI passed to execute is decoded; a FileNotFoundException leaves
                // bmp null, which onPostExecute then ignores.
                bmp = ImageUtils.loadPreviewBitmapFromFile(params[0], contentResolver, width, height, getScreenOrientation());
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            return bmp;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread; nothing is set when decoding failed or the view has been
            // collected.
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
