package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * Exam data to add to the consumer's health record.
 */
public interface ExamDataRequest extends SDKEntity {
}
