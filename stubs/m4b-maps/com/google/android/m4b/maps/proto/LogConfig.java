// Stands in for the Maps SDK's log-config message; the callers only hold a field of this type.
package com.google.android.m4b.maps.proto;

public final class LogConfig {
}
