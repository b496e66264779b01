// Stands in for the Maps SDK's internal manager of the GL resources that labels hold (renderer part).
package com.google.android.m4b.maps.render;

public interface ResourceManager {
}
