// Stands in for the Maps SDK's internal types of render pass.
package com.google.android.m4b.maps.stroke;

public enum PassType {
    AMBIENT
}
