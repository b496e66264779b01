package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * A visit the consumer may start again without repeating its intake.
 */
public class SpeedPassImpl extends VisitImpl {

    /**
     * Has its own creator, so parcelling rebuilds a SpeedPassImpl and not a VisitImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<SpeedPassImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(SpeedPassImpl.class);
}
