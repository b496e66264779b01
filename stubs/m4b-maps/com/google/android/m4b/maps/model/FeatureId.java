// Stands in for the Maps SDK's internal feature id.
package com.google.android.m4b.maps.model;

public class FeatureId {

    /** The id of features without one. */
    public static final FeatureId NONE = new FeatureId(0);

    private final long id;

    public FeatureId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((FeatureId) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return Long.toHexString(id);
    }
}
