// Stands in for the Maps SDK's map view delegate interface (IMapViewDelegate): its calls, in the
// order of their transaction codes 1 to 13 as r.v dispatches them.
package com.google.android.m4b.maps.r;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface u extends IInterface {

    j a();

    void a(Bundle bundle);

    void b();

    void c();

    void d();

    void e();

    void b(Bundle bundle);

    IObjectWrapper f();

    void a(bq callback);

    void c(Bundle bundle);

    void g();

    void h();

    void i();
}
