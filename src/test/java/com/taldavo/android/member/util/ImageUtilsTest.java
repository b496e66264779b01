package com.taldavo.android.member.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The preview of a photo (the photo editor's): turned upright for a portrait screen, sampled down to its bounds. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a blank PNG of that size into the rule's folder, which is removed after each test.
     * Returns a file Uri the resolver can open.
     */
    private Uri photo(int width, int height) throws IOException {
        File file = folder.newFile(width + "x" + height + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /**
     * Sizes are compared as "WxH" text, so a failure shows both sides at once.
     */
    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void aLandscapePhotoIsTurnedForAPortraitScreenAndThePreviewIsHalvedUntilItFits() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // By 4, a 4000 x 3000 photo becomes 1000 x 750, still no smaller than the bounds on either
        // side. By 8 it would be 500 x 375, which is under them, so 4 is kept.
        Uri landscape = photo(4000, 3000);
        // on a portrait screen: turned a quarter, sampled by 4 to fit 600 x 650 turned
        assertEquals("750x1000", size(ImageUtils.loadPreviewBitmapFromFile(landscape, resolver, 600, 650,
                Configuration.ORIENTATION_PORTRAIT)));
        // On a landscape screen the same photo gets the same sampling but is not turned.
        assertEquals("1000x750", size(ImageUtils.loadPreviewBitmapFromFile(landscape, resolver, 600, 650,
                Configuration.ORIENTATION_LANDSCAPE)));
        // a portrait photo stays as it is; a small one is not sampled
        assertEquals("750x1000", size(ImageUtils.loadPreviewBitmapFromFile(photo(3000, 4000), resolver, 600, 650,
                Configuration.ORIENTATION_PORTRAIT)));
        // 400 x 300 is already smaller than 600 x 650, so the sample size stays 1.
        assertEquals("400x300", size(ImageUtils.loadPreviewBitmapFromFile(photo(400, 300), resolver, 600, 650,
                Configuration.ORIENTATION_LANDSCAPE)));
    }
}
