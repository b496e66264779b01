/*
 * Copies a map of String keys to Parcelable values into a Bundle and back, one Bundle entry per
 * map key. A null map or null Bundle gives an empty result instead of an exception, and null
 * values put in by toBundle come back as null map values.
 */
package com.taldavo.sdk.internal.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility for putting a map into a Bundle.
 *
 */
public class ParcelableMapBundler {

    public <T extends Parcelable>Bundle toBundle(final Map<String, T> map) {
        final Bundle bundle = new Bundle();
        if (map != null) {
            for (final Map.Entry<String, T> entry : map.entrySet()) {
                bundle.putParcelable(entry.getKey(), entry.getValue());
            }
        }

        return bundle;
    }

    public <T extends Parcelable>Map<String, T> fromBundle(final Bundle bundle) {
        final Map<String, T> map = new HashMap<>();
        if (bundle != null && bundle.keySet() != null) {
            for (final String key : bundle.keySet()) {
                final T value = bundle.getParcelable(key);
                map.put(key, value);
            }
        }

        return map;
    }
}
