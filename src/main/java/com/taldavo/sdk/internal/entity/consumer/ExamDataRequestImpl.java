/*
 * Builds an exam data request from a key, a completion date and an exam url. The date is stored
 * twice: as the Date itself and as a string from Validator.formatIsoDateTime in the device's
 * default time zone. The fields written here are inherited from the abstract exam-data parent.
 */
package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.consumer.ExamDataRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.util.Validator;

import java.util.Date;
import java.util.TimeZone;

/**
 * Implementation of {@link ExamDataRequest}.
 */
public class ExamDataRequestImpl extends AbsExamDataImpl implements ExamDataRequest {
    
    public static final AbsParcelableEntity.EntityCreator<ExamDataRequestImpl> CREATOR
            = new EntityCreator<>(ExamDataRequestImpl.class);
    
    /**
     * Kept private so outside code must go through the three-argument constructor.
     */
    private ExamDataRequestImpl() {
    }
    
    private void setDateInTimeZone(@NonNull final Date completedOn) {
        // Because TimeZone.getDefault() is used, the same instant gives different strings on
        // devices set to different zones.
        completedOnDateTime = Validator.formatIsoDateTime(completedOn, TimeZone.getDefault());
    }
    
    public ExamDataRequestImpl(@NonNull final String key, @NonNull final Date completedOn, @NonNull final String url) {
        this.key = key;
        this.completedOn = completedOn;
        // Both date forms come from the same argument, so the Date and the string always describe
        // one instant.
        setDateInTimeZone(completedOn);
        examUrl = url;
    }
}
