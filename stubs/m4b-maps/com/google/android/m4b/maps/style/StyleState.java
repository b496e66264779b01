// Stands in for the Maps SDK's internal style state that styled features are drawn with.
package com.google.android.m4b.maps.style;

public class StyleState {

    public static boolean isSame(StyleState a, StyleState b) {
        return a == b || (a != null && a.equals(b));
    }
}
