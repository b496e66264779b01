package com.taldavo.android.member.tracking;

import android.app.Application;

/**
 * Tracks for AdWords conversions. No conversion is sent from this build: all tracking methods are those of
 * {@link BaseEventTracker}, which do nothing.
 */
public class AdWordsTracker extends BaseEventTracker {

    /**
     * Left empty because no conversion is sent, so there is nothing to set up or release.
     */
    @Override
    public void initializeTracking(final Application application) {

    }

    @Override
    public void destroyTracking() {

    }
}
