// Stands in for the bundled Maps SDK's public MapsInitializer (com.google.android.m4b.maps), which is not in the tree.
package com.google.android.m4b.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
