// Stands in for the Maps SDK's internal style of a feature or a part of its label.
package com.google.android.m4b.maps.model;

public interface FeatureStyle {

    /**
     * The text part of a style.
     */
    interface TextStyle {
        int getSize();
    }

    boolean hasTextStyle();

    TextStyle getTextStyle();
}
