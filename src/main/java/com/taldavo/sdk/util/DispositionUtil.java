package com.taldavo.sdk.util;

import androidx.annotation.Nullable;

/**
 * Helpers for the disposition of a visit.
 */
public final class DispositionUtil {

    private DispositionUtil() {
        // non-instantiable
    }

    /**
     * Tells whether a visit with the given disposition has already connected the Consumer with the provider.
     *
     * @param disposition the visit's disposition
     * @return true if the visit is in progress or completed
     */
    public static boolean isAfterConnected(@Nullable String disposition) {
        // Case-sensitive. Any other disposition, null included, counts as not yet connected.
        return "InProgress".equals(disposition) || "Completed".equals(disposition);
    }
}
