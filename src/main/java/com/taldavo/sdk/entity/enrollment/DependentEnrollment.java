package com.taldavo.sdk.entity.enrollment;

import com.taldavo.sdk.entity.consumer.BaseConsumerUpdate;

/**
 * The details of a new dependent of a consumer.
 */
public interface DependentEnrollment extends BaseConsumerUpdate {
}
