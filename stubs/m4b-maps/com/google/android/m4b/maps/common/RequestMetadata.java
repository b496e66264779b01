// Stands in for the Maps SDK's request-metadata message; the callers only hold a field of this type.
package com.google.android.m4b.maps.common;

public final class RequestMetadata {
}
