// Stands in for the Maps SDK's response-metadata message; the callers only hold a field of this type.
package com.google.android.m4b.maps.common;

public final class ResponseMetadata {
}
