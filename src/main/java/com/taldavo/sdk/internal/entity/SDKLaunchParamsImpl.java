package com.taldavo.sdk.internal.entity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKLaunchParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link SDKLaunchParams}: the features named by the launch {@link Uri}'s "feature" parameters
 * and the visit named by its "visitId" parameter.
 */
public class SDKLaunchParamsImpl extends AbsParcelableEntity implements SDKLaunchParams {

    public static final AbsParcelableEntity.EntityCreator<SDKLaunchParamsImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(SDKLaunchParamsImpl.class);

    private List<String> features = new ArrayList<>();

    private String visitId;

    public SDKLaunchParamsImpl(@Nullable Uri launchData) {
        // An opaque Uri would make getQueryParameters throw. A null or opaque Uri gives no
        // features and a null visitId.
        if (launchData != null && launchData.isHierarchical()) {
            // Repeated parameters all count, e.g. "?feature=a&feature=b" gives [a, b].
            features.addAll(launchData.getQueryParameters("feature"));
            visitId = launchData.getQueryParameter("visitId");
        }
    }

    @Override
    public boolean hasFeature(@NonNull String feature) {
        return features.contains(feature);
    }

    /**
     * @return the encrypted id of the visit the app was launched for
     */
    public String getVisitId() {
        return visitId;
    }
}
