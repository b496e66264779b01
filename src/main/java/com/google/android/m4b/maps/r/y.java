/*
 * Sends camera-position changes across a binder to a remote listener named by its interface
 * descriptor, marshalling the position into a request parcel.
 */
package com.google.android.m4b.maps.r;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.m4b.maps.model.CameraPosition;

public final class y extends com.google.android.m4b.maps.ipc.ServiceProxy implements w {

  y(IBinder target) {
    super(target, "com.google.android.m4b.maps.internal.IOnCameraChangeListener");
  }

  @Override
  public final void a(CameraPosition camera) throws android.os.RemoteException {
    Parcel parcel = newRequestParcel();
    com.google.android.m4b.maps.c.c_2.a(parcel, camera);
    // Code 1 must match the receiver's code.
    transactVoid(1, parcel);
  }
}
