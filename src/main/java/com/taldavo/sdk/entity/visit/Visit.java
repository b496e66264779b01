package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.provider.Provider;

/**
 * A visit of a consumer with a provider.
 */
public interface Visit extends SDKEntity {

    /**
     * The consumer the visit is for and the provider assigned to it.
     */
    Consumer getConsumer();

    Provider getAssignedProvider();

    /**
     * @return the stage the visit is in, e.g. "InProgress"
     */
    String getDisposition();
}
