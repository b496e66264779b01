// Stands in for the Maps SDK's internal authentication parameters of a map view.
package com.google.android.m4b.maps.bc;

public interface q {

    /** the API key */
    String a();

    /** the client id */
    String e();
}
