// Stands in for the bundled Maps SDK's public UiSettings (com.google.android.m4b.maps), which is not in the tree.
package com.google.android.m4b.maps;

public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        this.mapToolbarEnabled = enabled;
    }
}
