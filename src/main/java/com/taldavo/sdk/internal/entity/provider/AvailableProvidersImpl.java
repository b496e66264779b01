/*
 * A concrete AvailableProviders with no fields of its own; all of its state comes from
 * AbsSDKEntity.
 */
package com.taldavo.sdk.internal.entity.provider;

import com.taldavo.sdk.entity.provider.AvailableProviders;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * Implementation of {@link AvailableProviders}.
 */
public class AvailableProvidersImpl extends AbsSDKEntity implements AvailableProviders {

    /**
     * Creator typed to AvailableProvidersImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<AvailableProvidersImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(AvailableProvidersImpl.class);
}
