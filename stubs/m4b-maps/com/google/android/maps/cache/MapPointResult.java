// Stands in for the Maps SDK's internal result of a map point lookup: its address line and detail text.
package com.google.android.maps.cache;

public final class MapPointResult {

    private final String addressLine;
    private final String detail;

    public MapPointResult(String addressLine, String detail) {
        this.addressLine = addressLine;
        this.detail = detail;
    }
}
