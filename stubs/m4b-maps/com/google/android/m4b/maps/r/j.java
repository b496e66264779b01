// Stands in for the Maps SDK's binder interface of the map that the map view delegate hands out
// (its call 1); the callers make no call on it.
package com.google.android.m4b.maps.r;

import android.os.IInterface;

public interface j extends IInterface {
}
