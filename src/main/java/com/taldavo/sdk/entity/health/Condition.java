package com.taldavo.sdk.entity.health;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A condition the consumer may declare in the health record.
 */
public interface Condition extends SDKEntity {

    /**
     * @return true if the consumer has the condition
     */
    boolean isCurrent();

    /**
     * True when the consumer has this condition.
     */
    void setCurrent(boolean current);
}
