/*
 * Builds the JSON body of a readiness update from an AppointmentReadinessImpl. It copies the pass
 * flag and visit id and formats the pass date as an ISO date-time string.
 */
package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.util.Validator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.TimeZone;

/**
 * Request body of an appointment readiness update.
 */
public class AppointmentReadinessRequest extends AbsParcelableEntity {

    public static final AbsParcelableEntity.EntityCreator<AppointmentReadinessRequest> CREATOR = new AbsParcelableEntity.EntityCreator<>(AppointmentReadinessRequest.class);

    @Expose
    @SerializedName("isTechCheckPassed")
    private boolean techCheckPassed;

    @Expose
    @SerializedName("visitId")
    private String visitId;

    @Expose
    @SerializedName("datePassedTechCheck")
    private String datePassedTechCheck;

    /**
     * readiness must not be null, since its getters are called without a check.
     */
    public AppointmentReadinessRequest(AppointmentReadinessImpl readiness) {
        techCheckPassed = readiness.isTechCheckPassed();
        visitId = readiness.getVisitId();
        // A null date is skipped, leaving datePassedTechCheck null. Otherwise the date is
        // formatted in the device's default time zone, so the same instant gives different text on
        // devices set to different zones.
        if (readiness.getDatePassedTechCheck() != null) {
            datePassedTechCheck = Validator.formatIsoDateTime(readiness.getDatePassedTechCheck(), TimeZone.getDefault());
        }
    }
}
