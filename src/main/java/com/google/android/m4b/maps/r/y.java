package com.google.android.m4b.maps.r;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.m4b.maps.model.CameraPosition;

public final class y extends com.google.android.m4b.maps.c.a_2 implements w {

  y(IBinder target) {
    super(target, "com.google.android.m4b.maps.internal.IOnCameraChangeListener");
  }

  @Override
  public final void a(CameraPosition camera) {
    Parcel parcel = b_();
    com.google.android.m4b.maps.c.c_2.a(parcel, camera);
    b(1, parcel);
  }
}
