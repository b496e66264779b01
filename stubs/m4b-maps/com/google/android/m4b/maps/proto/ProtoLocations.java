// Stands in for the Maps SDK's location proto holder; the callers only hold a field of type Location.
package com.google.android.m4b.maps.proto;

public final class ProtoLocations {

    public static final class Location {
    }
}
