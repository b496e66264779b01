/*
 * A full provider: everything in ProviderInfoImpl plus the provider's id in the video conference
 * service, read from "videoId".
 */
package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link Provider}.
 */
public class ProviderImpl extends ProviderInfoImpl implements Provider {

    /**
     * Declared again so that this creator is typed to ProviderImpl, hiding the inherited
     * ProviderInfoImpl one.
     */
    public static final AbsParcelableEntity.EntityCreator<ProviderImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ProviderImpl.class);

    @Expose
    @SerializedName("videoId")
    private String videoId;

    /**
     * @return the provider's id in the video conference service
     */
    public String getVideoId() {
        // This is null if the JSON has no "videoId".
        return videoId;
    }
}
