// Stands in for the Maps SDK's internal kinds of tile parameter.
package com.google.android.m4b.maps.model;

public enum ParameterType {
    INDOOR
}
