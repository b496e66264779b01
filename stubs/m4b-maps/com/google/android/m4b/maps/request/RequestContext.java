// Stands in for the Maps SDK's internal request context, handed through to the tile pyramid.
package com.google.android.m4b.maps.request;

public class RequestContext {
}
