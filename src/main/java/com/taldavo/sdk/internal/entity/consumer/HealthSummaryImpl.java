/*
 * Holds a health summary made of four record lists: allergies, diagnoses, prescriptions and
 * procedures. Gson fills each one as a list of concrete HealthSummaryRecordImpl objects, and the
 * getters hand the same lists back under the public HealthSummaryRecord interface type.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.HealthSummary;
import com.taldavo.sdk.entity.health.HealthSummaryRecord;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.health.HealthSummaryRecordImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementation of {@link HealthSummary}.
 */
public class HealthSummaryImpl extends AbsSDKEntity implements HealthSummary {
    
    public static final AbsParcelableEntity.EntityCreator<HealthSummaryImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(HealthSummaryImpl.class);
    
    /**
     * The concrete element type in the declaration tells Gson which class to build for each array
     * element. Each list stays null if its key is missing.
     */
    @SerializedName("allergies")
    @Expose
    private List<HealthSummaryRecordImpl> allergies;
    
    @SerializedName("diagnoses")
    @Expose
    private List<HealthSummaryRecordImpl> diagnoses;
    
    @SerializedName("prescriptions")
    @Expose
    private List<HealthSummaryRecordImpl> prescriptions;
    
    @SerializedName("procedures")
    @Expose
    private List<HealthSummaryRecordImpl> procedures;
    
    @Override
    public List<HealthSummaryRecord> getAllergies() {
        // The double cast through List<?> is unchecked and makes no copy, so changes through the
        // returned list reach the field. The other three getters behave the same way.
        return (List<HealthSummaryRecord>) (List<?>) allergies;
    }
    
    @Override
    public List<HealthSummaryRecord> getDiagnoses() {
        return (List<HealthSummaryRecord>) (List<?>) diagnoses;
    }
    
    @Override
    public List<HealthSummaryRecord> getPrescriptions() {
        return (List<HealthSummaryRecord>) (List<?>) prescriptions;
    }
    
    @Override
    public List<HealthSummaryRecord> getProcedures() {
        return (List<HealthSummaryRecord>) (List<?>) procedures;
    }
    
}
