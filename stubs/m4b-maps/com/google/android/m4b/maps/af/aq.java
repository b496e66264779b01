// Stands in for the Maps SDK's internal touch target of the map view.
package com.google.android.m4b.maps.af;

final class aq implements com.google.android.m4b.maps.au.cw {
}
