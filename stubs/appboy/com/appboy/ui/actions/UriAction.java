// Stands in for the Braze (Appboy) SDK's URI action, which no registry serves.
package com.appboy.ui.actions;

import android.net.Uri;

public class UriAction {

    private final Uri uri;

    public UriAction(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
