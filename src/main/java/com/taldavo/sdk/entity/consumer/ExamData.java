package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The data of an exam taken with a device.
 */
public interface ExamData extends SDKEntity {

    /**
     * The address where the exam's data is kept.
     */
    String getUrl();
}
