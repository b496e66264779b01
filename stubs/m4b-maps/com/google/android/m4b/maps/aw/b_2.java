// Stands in for the Maps SDK's internal camera move (an animation of the camera).
package com.google.android.m4b.maps.aw;

public interface b_2 {
}
