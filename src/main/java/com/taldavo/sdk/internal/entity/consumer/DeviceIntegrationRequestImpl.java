/*
 * Carries, as the JSON field "prerequisiteVisitId", the encrypted id of the visit a device
 * integration follows, or null when there is none.
 */
package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.consumer.DeviceIntegrationRequest;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link DeviceIntegrationRequest}.
 */
public class DeviceIntegrationRequestImpl extends AbsParcelableEntity implements DeviceIntegrationRequest {

    public static final AbsParcelableEntity.EntityCreator<DeviceIntegrationRequestImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(DeviceIntegrationRequestImpl.class);

    @Expose
    @SerializedName("prerequisiteVisitId")
    private String prerequisiteVisitId;

    /**
     * @param prerequisiteVisit the visit the integration follows, if any
     */
    public DeviceIntegrationRequestImpl(@Nullable Visit prerequisiteVisit) {
        // The visit must extend AbsIdEntity or the cast throws ClassCastException. A null visit
        // gives a null id instead of a NullPointerException.
        prerequisiteVisitId = prerequisiteVisit != null ? ((AbsIdEntity) prerequisiteVisit).getId().getEncryptedId() : null;
    }
}
