// Stands in for the Maps SDK's internal listener of marker taps of a map view.
package com.google.android.m4b.maps.view;

public interface ch {
}
