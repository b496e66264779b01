// Stands in for the Maps SDK's binder interface of the callback that the map view delegate's call 9
// receives; a(IBinder) is its asInterface. The callers make no call on it.
package com.google.android.m4b.maps.r;

import android.os.IBinder;
import android.os.IInterface;

public interface bq extends IInterface {

    static bq a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        if (binder instanceof bq) {
            return (bq) binder;
        }
        return () -> binder;
    }
}
