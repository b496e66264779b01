// Stands in for the Maps SDK's internal id of an indoor building or level.
package com.google.android.m4b.maps.model;

public interface IndoorId {
}
