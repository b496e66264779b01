// Stands in for the CWAC-Camera library's ZoomTransaction, which no registry serves.
package com.commonsware.cwac.camera;

public class ZoomTransaction {

    private final int level;

    ZoomTransaction(int level) {
        this.level = level;
    }
}
