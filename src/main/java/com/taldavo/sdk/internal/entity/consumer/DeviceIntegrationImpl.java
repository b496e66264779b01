/*
 * Declares nothing beyond a CREATOR for rebuilding it from a parcel, so all its data and links
 * come from AbsSDKEntity under the DeviceIntegration type.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.DeviceIntegration;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * Implementation of {@link DeviceIntegration}.
 */
public class DeviceIntegrationImpl extends AbsSDKEntity implements DeviceIntegration {

    public static final AbsParcelableEntity.EntityCreator<DeviceIntegrationImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(DeviceIntegrationImpl.class);
}
