// Stands in for the Maps SDK's internal part of a label text: text, icon, padding and style.
package com.google.android.m4b.maps.model;

public interface TextPart {

    boolean hasText();

    String getText();

    boolean hasStyle();

    FeatureStyle getStyle();

    boolean hasIcon();

    boolean hasPadding();

    int getPadding();
}
