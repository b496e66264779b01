// Stands in for the Braze (Appboy) SDK's endpoint provider interface, which no registry serves.
package com.appboy;

import android.net.Uri;

public interface IAppboyEndpointProvider {

    Uri getApiEndpoint(Uri appboyDefaultApiEndpoint);
}
