package com.taldavo.android.member.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.OkHttpClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Contains miscellaneous utility methods to help make display of images
 * a little easier.
 * 
 *
 */
public class ImageUtils {
	private static final String LOG_TAG = ImageUtils.class.getName();

	/**
	 * One shared instance, built from the first context passed in. Only the application context is
	 * kept, so an activity is not held.
	 */
	private static Picasso picasso;

	/**
	 * Helper method to decode a base64 byte array to a bitmap.
	 * @param encodedBase64Image The base 64 image to to decode.
	 * @return A decoded Bitmap.
     */
	public static Bitmap generateDecodedImage(byte[] encodedBase64Image) {
		// Decode the byte array to a Bitmap object 
		byte[] decodedBytes = Base64.decode(encodedBase64Image, Base64.DEFAULT);
		// Generate the decoded image.
		return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
	}

	/**
	 * Lazy initialize Picasso singleton
	 */
	private static Picasso getPicasso(Context context) {
		if (picasso == null) {
			Picasso.Builder picassoBuilder = new Picasso.Builder(context.getApplicationContext());
			// Images use the same client setup as API calls, with the auth interceptor,
			// internal-build TLS settings and default timeouts (isAsync false).
			OkHttpClient httpClient = HttpUtils.getHttpClient(context, false);
			picassoBuilder.downloader( new OkHttp3Downloader(httpClient) );
			picassoBuilder.listener(new Picasso.Listener() {
				@Override
				public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
					LogUtil.e(LOG_TAG, "image load failed.  uri = " + uri + ". exception = " + e.getMessage());
				}
			});

			picasso = picassoBuilder.build();
		}
		return picasso;
	}

	/**
	 * Load an image from a URL into the supplied ImageView using Picasso
	 * @param url The url of the image
	 * @param imageView the ImageView into which to load the image
	 * @param placeholderResourceId placeholder and error drawable, used only if greater than 0
	 */
	public static void loadImageIntoImageView(String url, ImageView imageView, int placeholderResourceId) {
		LogUtil.d(LOG_TAG, "Loading image from " + url + " into imageview");

		RequestCreator requestCreator = getPicasso(imageView.getContext()).load(url);
		// A resource id of 0 or less skips both the placeholder and the error drawable.
		if (placeholderResourceId > 0) {
			requestCreator.placeholder(placeholderResourceId);
			requestCreator.error(placeholderResourceId);
		}
		requestCreator.into(imageView);

	}

	/**
	 * Same as the method above, but the callback is told whether the load succeeded or failed.
	 */
	public static void loadImageIntoImageView(String url, ImageView imageView, int placeholderResourceId, Callback imageShowCallback) {
		LogUtil.d(LOG_TAG, "Loading image from " + url + " into imageview");

		RequestCreator requestCreator = getPicasso(imageView.getContext()).load(url);
		if (placeholderResourceId > 0) {
			requestCreator.placeholder(placeholderResourceId);
			requestCreator.error(placeholderResourceId);
		}
		requestCreator.into(imageView, imageShowCallback);
	}

	/**
     * Given a URI pointing to a photo on an external content provider, generate a Bitmap
     * suitable for display (without unnecessarily using precious app memory to get a full-size
     * resolution bitmap when only a small preview is needed). This is made easier by BitmapFactory.Options
     * with the inJustDecodeBounds flag set to true.
     * 
     * @param photoUri Uri to photo on SD card or some other content provider
     * @param contentResolver ContentResolver for photo's content provider
     * @param maxWidth maximum width desired
     * @param maxHeight  maximum height desired
     * @param orientation current device orientation
     * @return A preview bitmap suitable for in-app display
     * @throws FileNotFoundException If the photoUri was bad
     */
    public static Bitmap loadPreviewBitmapFromFile(Uri photoUri, ContentResolver contentResolver, int maxWidth, int maxHeight, int orientation) throws FileNotFoundException {
    	// this image needs to be rotated
    	boolean needRotate = false;
    	
    	// Load just dimensions of the bitmap referred to by the given URI - this saves memory.
    	// setting inJustDecodeBounds to true will return null, but it will be in opts
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	// Only outWidth and outHeight are filled in here. The stream is consumed, so it has to be
    	// opened again for the real decode.
    	opts.inJustDecodeBounds = true;
    	InputStream stream = contentResolver.openInputStream(photoUri);
    	BitmapFactory.decodeStream(stream, null, opts);
    	closeQuietly(stream);
    	
    	// if device in portrait but image is landscape let's rotate
    	if (opts.outHeight < opts.outWidth && orientation == Configuration.ORIENTATION_PORTRAIT) {
    		// Only landscape images shown in portrait orientation are rotated. A portrait image in
    		// landscape is left as is.
    		needRotate = true;
    	}
    	
    	// swap max width/height if we need to rotate for calculating sample size
    	int swap;
    	if (needRotate) {
    		// The bounds are swapped so they apply to the image before its 90 degree turn.
    		swap = maxWidth;
    		maxWidth = maxHeight;
    		maxHeight = swap;
    	}
    	
    	int sampledW;  // sampled width for our given bounds
    	int sampledH;  // sampled height for our given bounds
    	// Example: a 4000x3000 image with bounds 800x600 gives halves 2000x1500, then 1000x750,
    	// then 500x375, and the loop stops at sampleSize 4. That decodes to 1000x750, the smallest
    	// power-of-two reduction still covering both bounds.
    	int sampleSize = 1;
    	
    	// set up sampled sizes based on our max desired width and height
    	sampledW = opts.outWidth / sampleSize / 2;
    	sampledH = opts.outHeight / sampleSize / 2;
    	
    	// keep halving sample size until our sampled width and height are
    	// typically a little less than our desired sizes.  
    	while (sampledW >= maxWidth && sampledH >= maxHeight) {
    		sampleSize = sampleSize * 2;
    		sampledW = opts.outWidth / sampleSize / 2;
    		sampledH = opts.outHeight / sampleSize / 2;
    	}

    	opts.inSampleSize = sampleSize;
    	opts.inPurgeable = true;    // lets GC reclaim it as necessary
    	opts.inInputShareable = true;    // lets system know this is okay if no space in memory for this
    	
    	// stream has to be set up again, and now we actually will decode it!
    	opts.inJustDecodeBounds = false;    
    	stream = contentResolver.openInputStream(photoUri);
    	Bitmap preview = BitmapFactory.decodeStream(stream, null, opts);
    	closeQuietly(stream);
    	
    	// rotate
    	Bitmap rotated = null;
    	if (needRotate) {
    		// if we rotate it lets force the matrix to be created
		    Matrix matrix = new Matrix();
		    matrix.postRotate(90);    // 90 degree rotation right
		    // The 90 degree clockwise turn swaps width and height in the result. filter=true
		    // smooths the scaled pixels.
		    rotated = Bitmap.createBitmap(preview, 0, 0, preview.getWidth(), preview.getHeight(), matrix, true);
		    return rotated;
    	} else {
    		return preview;
    	}
    }

    /**
     * A null stream is ignored. Close failures are logged, not thrown, so loading carries on.
     */
    private static void closeQuietly(InputStream stream) {
    	if (stream == null) {
    		return;
    	}
    	try {
    		stream.close();
    	} catch (IOException e) {
    		LogUtil.e(LOG_TAG, "failed to close stream. exception = " + e.getMessage());
    	}
    }
}
