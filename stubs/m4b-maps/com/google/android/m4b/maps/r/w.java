// Stands in for the Maps SDK's camera-change listener interface (IOnCameraChangeListener).
package com.google.android.m4b.maps.r;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.m4b.maps.model.CameraPosition;

public interface w extends IInterface {

    void a(CameraPosition camera) throws RemoteException;
}
