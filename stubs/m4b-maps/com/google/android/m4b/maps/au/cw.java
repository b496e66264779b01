// Stands in for the Maps SDK's internal target of touches on the map view.
package com.google.android.m4b.maps.au;

public interface cw {
}
