// Stands in for the Maps SDK's internal access to its formatted string resources.
package com.google.android.m4b.maps.cache;

public interface ResourceStrings {

    String getString(int resId, Object... formatArgs);
}
