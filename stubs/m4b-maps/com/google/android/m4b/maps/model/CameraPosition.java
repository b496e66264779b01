// Stands in for the Maps SDK's camera position that the camera-change listener is given. The callers
// here only pass it through a parcel and read none of its fields, so it has none.
package com.google.android.m4b.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CameraPosition implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
