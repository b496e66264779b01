// Stands in for the Maps SDK's binder client type that ServiceStub keeps a static slot for; the
// callers make no call on it.
package com.google.android.m4b.maps.ipc;

public interface ServiceClient {
}
