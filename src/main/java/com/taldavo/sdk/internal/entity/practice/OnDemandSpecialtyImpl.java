/*
 * A concrete OnDemandSpecialty with no fields of its own; its id and all other state come from
 * AbsIdEntity.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.OnDemandSpecialty;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * Implementation of {@link OnDemandSpecialty}.
 */
public class OnDemandSpecialtyImpl extends AbsIdEntity implements OnDemandSpecialty {

    /**
     * Creator typed to OnDemandSpecialtyImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<OnDemandSpecialtyImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(OnDemandSpecialtyImpl.class);
}
