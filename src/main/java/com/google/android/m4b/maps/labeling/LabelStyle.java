/*
 * Immutable bundle of label rendering settings: fonts, sizes, outline and shadow ranges, padding,
 * scale and text flags. Instances come only from the static presets, because the constructor is
 * private. LabelPlacer reads the sizes, padding, colors and shadow values, and the bold, underline
 * and uppercase flags.
 */
package com.google.android.m4b.maps.labeling;

import com.google.android.m4b.maps.stroke.LabelFont;
import com.google.android.m4b.maps.stroke.LabelTextCache;

public final class LabelStyle {

  public final LabelFont labelColor;

  /**
   * LabelPlacer uses this as the line text size when the camera zoom is above 14.5, adding the
   * zoom excess unless the zoom is below the tile minimum.
   */
  public final int labelWidth;

  /**
   * Line text size at camera zoom 14.5 or below, before scaling by density.
   */
  public final int labelHeight;

  public final LabelFont outlineColor;

  public final float outlineWidth;

  public final int outlineMinSize;

  public final int outlineMaxSize;

  public final LabelFont shadowColor;

  public final float shadowScale;

  public final int shadowMinSize;

  public final int shadowMaxSize;

  public final float paddingX;

  public final float paddingY;

  public final float scale;

  /**
   * Adds 10 to the expand width that LabelPlacer passes for line text labels.
   */
  public final boolean bold;

  public final boolean italic;

  public final boolean underline;

  /**
   * When true, LabelPlacer keeps a carried-over label whose bounds merely intersect the view,
   * instead of requiring isVisible.
   */
  public final boolean uppercase;

  private LabelStyle(LabelFont labelColor, int labelWidth, int labelHeight,
      LabelFont outlineColor, float outlineWidth, int outlineMinSize, int outlineMaxSize,
      LabelFont shadowColor, float shadowScale, int shadowMinSize, int shadowMaxSize,
      float paddingX, float paddingY, float scale,
      boolean bold, boolean italic, boolean underline, boolean uppercase) {
    this.labelColor = labelColor;

    this.labelWidth = labelWidth;

    this.labelHeight = labelHeight;

    this.outlineColor = outlineColor;

    this.outlineWidth = outlineWidth;

    this.outlineMinSize = outlineMinSize;

    this.outlineMaxSize = outlineMaxSize;

    this.shadowColor = shadowColor;

    // The shadow scale is always 1.2, whatever is passed in.
    this.shadowScale = 1.2f;

    this.shadowMinSize = shadowMinSize;

    this.shadowMaxSize = shadowMaxSize;

    this.paddingX = paddingX;

    this.paddingY = paddingY;

    this.scale = scale;

    this.bold = bold;

    this.italic = italic;

    this.underline = underline;

    this.uppercase = uppercase;
  }

  /**
   * For example, at zoom 16 and density 2 the DEFAULT line text size is (18 + 1.5) * 2 = 39.
   */
  public static final LabelStyle DEFAULT = new LabelStyle(
      LabelTextCache.FONT_EMPHASIS, 18, 12, LabelTextCache.FONT_OUTLINE, 1.6f, 14, 32,
      LabelTextCache.FONT_DEFAULT,
      1.2f, 8, 16, 1.85f, 1.5f, 1.0f, true, false, false, false);

  private static final LabelStyle MINIMAL = new LabelStyle(
      LabelTextCache.FONT_DEFAULT, 13, 13, LabelTextCache.FONT_DEFAULT, 1.2f, 10, 28,
      LabelTextCache.FONT_DEFAULT,
      1.2f, 10, 20, 1.2f, 1.0f, 1.3f, false, true, true, true);

  public static final LabelStyle COMPACT = new LabelStyle(
      LabelTextCache.FONT_DEFAULT, 11, 11, LabelTextCache.FONT_DEFAULT, 1.0f, 8, 24,
      LabelTextCache.FONT_DEFAULT,
      1.2f, 8, 16, 1.2f, 1.0f, 1.0f, false, true, true, true);

  public static final LabelStyle LARGE = new LabelStyle(
      LabelTextCache.FONT_DEFAULT, 13, 13, LabelTextCache.FONT_DEFAULT, 1.2f, 10, 28,
      LabelTextCache.FONT_DEFAULT,
      1.2f, 10, 20, 1.2f, 1.25f, 1.5f, false, true, true, true);

}
