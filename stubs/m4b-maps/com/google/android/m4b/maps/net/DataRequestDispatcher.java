// Stands in for the Maps SDK's internal data request dispatcher, which sends data requests to the server.
package com.google.android.m4b.maps.net;

public interface DataRequestDispatcher {

    void addDataRequest(DataRequest request);

    void stopProcessing();
}
