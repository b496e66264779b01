/*
 * Picasso transformation that crops a bitmap to its centered square and paints that square as an
 * antialiased circle, leaving the corners transparent.
 */
package com.taldavo.sdk.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

  @Override
  public Bitmap transform(Bitmap source) {
    // The side is the shorter dimension: a 200x100 source gives size 100, xOffset 50 and yOffset
    // 0, keeping the middle square.
    final int size = Math.min(source.getWidth(), source.getHeight());
    final int xOffset = (source.getWidth() - size) / 2;
    final int yOffset = (source.getHeight() - size) / 2;

    Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(output);

    final Paint paint = new Paint();
    final BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    // Shifting the shader moves the centered square to the output's origin; with no offset the
    // default mapping already fits.
    if (xOffset != 0 || yOffset != 0) {
      final Matrix matrix = new Matrix();
      matrix.setTranslate(-xOffset, -yOffset);
      shader.setLocalMatrix(matrix);
    }
    paint.setShader(shader);
    paint.setAntiAlias(true);

    final float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);

    // Picasso expects the source to be recycled when a new bitmap is returned.
    source.recycle();

    return output;
  }

  @Override
  public String key() {
    return "circle";
  }
}
