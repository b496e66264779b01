// Stands in for the CWAC-Camera library's PictureTransaction, which no registry serves.
package com.commonsware.cwac.camera;

public class PictureTransaction {

    private final CameraHost host;
    private boolean useFlash;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public CameraHost host() {
        return host;
    }

    public PictureTransaction useFlash(boolean useFlash) {
        this.useFlash = useFlash;
        return this;
    }
}
