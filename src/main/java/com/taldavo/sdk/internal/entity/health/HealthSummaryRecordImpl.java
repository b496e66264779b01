/*
 * A concrete HealthSummaryRecord with no fields of its own; all of its state comes from
 * AbsSDKEntity.
 */
package com.taldavo.sdk.internal.entity.health;

import com.taldavo.sdk.entity.health.HealthSummaryRecord;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * Implementation of {@link HealthSummaryRecord}.
 */
public class HealthSummaryRecordImpl extends AbsSDKEntity implements HealthSummaryRecord {

    /**
     * Creator typed to this class, separate from any in AbsSDKEntity.
     */
    public static final AbsParcelableEntity.EntityCreator<HealthSummaryRecordImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(HealthSummaryRecordImpl.class);
}
