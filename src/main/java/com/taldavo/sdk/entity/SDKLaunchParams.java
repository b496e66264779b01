package com.taldavo.sdk.entity;

import androidx.annotation.NonNull;

/**
 * What the app was launched for, read from the launch {@link android.net.Uri}.
 */
public interface SDKLaunchParams extends SDKEntity {

    /**
     * @param feature the feature name, e.g. "APPOINTMENT"
     * @return true if the app was launched for the feature
     */
    boolean hasFeature(@NonNull String feature);
}
