package com.taldavo.android.member.entities.providers;

/**
 * Whether a provider can take a visit now.
 */
public enum MobileAvailability {
    /**
     * Renaming or reordering constants changes the name() and ordinal() that callers may store.
     */
    OFFLINE,
    PHONE_AVAILABLE,
    WEB_AVAILABLE,
    WEB_BUSY
}
