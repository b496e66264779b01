// Stands in for the Maps SDK's detail proto holder; the callers only hold a field of type Detail.
package com.google.android.m4b.maps.detail;

public final class DetailProtos {

    public static final class Detail {
    }
}
