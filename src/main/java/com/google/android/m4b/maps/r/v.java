/*
 * Receives remote calls for a map view delegate and routes each one to an abstract method of u
 * that a subclass implements. The parent stub is given an interface descriptor.
 * dispatchTransaction turns each numbered transaction into a single call: it reads the arguments
 * from the data parcel, runs the method, then writes a no-exception header followed by any result
 * to the reply. Codes 1 through 13 are handled, and any other code returns false.
 */
package com.google.android.m4b.maps.r;

import android.os.Bundle;
import android.os.Parcel;

public abstract class v extends com.google.android.m4b.maps.ipc.ServiceStub implements u {

  public v() {
    super("com.google.android.m4b.maps.internal.IMapViewDelegate");
  }

  // Unmarshals each incoming call by its transaction code and forwards it to the delegate.
  @Override
  protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    switch (code) {
      case 1: {
        j result = a();
        // The no-exception header goes before the result, because the reading side expects that
        // header first.
        reply.writeNoException();
        com.google.android.m4b.maps.c.c_2.a(reply, result);
        return true;
      }
      case 2: {
        Bundle bundle = com.google.android.m4b.maps.c.c_2.a(data, Bundle.CREATOR);
        a(bundle);
        reply.writeNoException();
        return true;
      }
      case 3: {
        b();
        reply.writeNoException();
        return true;
      }
      case 4: {
        c();
        reply.writeNoException();
        return true;
      }
      case 5: {
        d();
        reply.writeNoException();
        return true;
      }
      case 6: {
        e();
        reply.writeNoException();
        return true;
      }
      case 7: {
        Bundle bundle = com.google.android.m4b.maps.c.c_2.a(data, Bundle.CREATOR);
        b(bundle);
        reply.writeNoException();
        // The bundle is written back after b runs, so any changes the delegate made to it return
        // to the caller.
        com.google.android.m4b.maps.c.c_2.b(reply, bundle);
        return true;
      }
      case 8: {
        com.google.android.gms.dynamic.IObjectWrapper result = f();
        reply.writeNoException();
        com.google.android.m4b.maps.c.c_2.a(reply, result);
        return true;
      }
      case 9: {
        a(bq.a(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      case 10: {
        Bundle bundle = com.google.android.m4b.maps.c.c_2.a(data, Bundle.CREATOR);
        c(bundle);
        reply.writeNoException();
        return true;
      }
      case 11: {
        g();
        reply.writeNoException();
        return true;
      }
      case 12: {
        h();
        reply.writeNoException();
        return true;
      }
      case 13: {
        i();
        reply.writeNoException();
        return true;
      }
    }
    return false;
  }
}
