// Stands in for the Maps SDK's internal font of label text.
package com.google.android.m4b.maps.stroke;

public final class LabelFont {

    private final String name;

    LabelFont(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
