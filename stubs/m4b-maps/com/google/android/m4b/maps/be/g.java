// Stands in for the Maps SDK's internal latitude/longitude pair.
package com.google.android.m4b.maps.be;

public final class g {

    private final double latitude;
    private final double longitude;

    public g(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** latitude */
    public double a() {
        return latitude;
    }

    /** longitude */
    public double b() {
        return longitude;
    }
}
