/*
 * Records whether the consumer passed the technical check, for which visit, and when. Values come
 * from JSON or from the setters. AppointmentReadinessRequest copies these three values into a
 * request body, turning the date into a string.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.AppointmentReadiness;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Implementation of {@link AppointmentReadiness}: whether the consumer passed the technical check for a visit.
 */
public class AppointmentReadinessImpl extends AbsSDKEntity implements AppointmentReadiness {

    public static final AbsParcelableEntity.EntityCreator<AppointmentReadinessImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(AppointmentReadinessImpl.class);

    @Expose
    @SerializedName("isTechCheckPassed")
    private boolean techCheckPassed;

    @Expose
    @SerializedName("visitId")
    private String visitId;

    /**
     * Held as a Date here, whereas the request body holds it as a formatted string.
     */
    @Expose
    @SerializedName("datePassedTechCheck")
    private Date datePassedTechCheck;

    @Override
    public boolean isTechCheckPassed() {
        return techCheckPassed;
    }

    @Override
    public void setTechCheckPassed(boolean techCheckPassed) {
        this.techCheckPassed = techCheckPassed;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public Date getDatePassedTechCheck() {
        return datePassedTechCheck;
    }

    public void setDatePassedTechCheck(Date datePassedTechCheck) {
        this.datePassedTechCheck = datePassedTechCheck;
    }
}
