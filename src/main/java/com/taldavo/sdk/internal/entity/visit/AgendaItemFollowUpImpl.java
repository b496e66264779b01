/*
 * A follow-up item from a visit agenda, deserialized by Gson with its id handled by AbsIdEntity.
 * It exposes a description, type, duration, frequency and recurring flag exactly as received, with
 * no conversion.
 */
package com.taldavo.sdk.internal.entity.visit;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.visit.AgendaItemFollowUp;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgendaItemFollowUpImpl extends AbsIdEntity implements AgendaItemFollowUp {

    /**
     * Built from this class through the generic EntityCreator, the same pattern the other concrete
     * entities use.
     */
    public static final AbsParcelableEntity.EntityCreator<AgendaItemFollowUpImpl> CREATOR =
            new AbsParcelableEntity.EntityCreator<>(AgendaItemFollowUpImpl.class);

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Mapped from the JSON key isRecurring.
     */
    @Expose
    @SerializedName("isRecurring")
    private boolean recurring;

    /**
     * Duration and frequency stay raw strings; no parsing or unit handling happens here.
     */
    @Expose
    @SerializedName("duration")
    private String duration;

    @Expose
    @SerializedName("frequency")
    private String frequency;

    @Expose
    @SerializedName("type")
    private String type;

    @NonNull
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getFrequency() {
        return frequency;
    }

    @NonNull
    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isRecurring() {
        return recurring;
    }
}
