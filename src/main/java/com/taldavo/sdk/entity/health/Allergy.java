package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * An allergy the consumer may declare in the health record.
 */
public interface Allergy extends SDKEntity {

    /**
     * @return true if the consumer has the allergy
     */
    boolean isCurrent();

    /**
     * True when the consumer has this allergy.
     */
    void setCurrent(boolean current);
}
