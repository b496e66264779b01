// Stands in for the Maps SDK's internal data request: one request of its older request/response stack.
package com.google.android.m4b.maps.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class DataRequest {

    /**
     * Called once the response was read.
     */
    public void onComplete() {
    }

    /**
     * Called when the request could not be served.
     */
    public void onFailure() {
    }

    /**
     * Returns the request's type number.
     */
    public abstract int getRequestType();

    /**
     * Writes the request's body.
     */
    public abstract void writeRequestData(DataOutputStream os) throws IOException;

    /**
     * Reads the response's body; returns true when the request is done.
     */
    public abstract boolean readResponseData(DataInputStream is) throws IOException;
}
