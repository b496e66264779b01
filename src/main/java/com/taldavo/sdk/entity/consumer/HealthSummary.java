/*
 * Groups the health record summary into four lists of the same record type: allergies, diagnoses,
 * prescriptions and procedures.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.health.HealthSummaryRecord;

import java.util.List;

/**
 * The summary of the consumer's health record.
 */
public interface HealthSummary extends SDKEntity {

    List<HealthSummaryRecord> getAllergies();

    List<HealthSummaryRecord> getDiagnoses();

    List<HealthSummaryRecord> getPrescriptions();

    List<HealthSummaryRecord> getProcedures();
}
