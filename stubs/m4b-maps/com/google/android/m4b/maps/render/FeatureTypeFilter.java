// Stands in for the Maps SDK's internal filter of vector-tile feature types (one bit a type number).
package com.google.android.m4b.maps.render;

public final class FeatureTypeFilter {

    /** Keeps every feature type. */
    public static final FeatureTypeFilter ALL = new FeatureTypeFilter(-1L);

    private final long typeBits;

    public FeatureTypeFilter(long typeBits) {
        this.typeBits = typeBits;
    }

    public boolean contains(int type) {
        return type >= 0 && type < 64 && (typeBits & (1L << type)) != 0;
    }
}
