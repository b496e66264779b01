package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.Expose;

/**
 * This structure encapsulates the information returned when searching for available {@link Provider}s.
 */
public class ProviderAvailabilitySearchResult extends AbsEntity {

    /**
     * The Parcelable creator.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<ProviderAvailabilitySearchResult> CREATOR = new AbsParcelableEntity
            .AbsParcelableCreator<ProviderAvailabilitySearchResult>(ProviderAvailabilitySearchResult.class);
    @Expose
    private ProviderSearchResult providerSearchResult;
    /**
     * Gson leaves this null when the key is absent from the JSON, so callers must handle a null
     * array as well as an empty one.
     */
    @Expose
    private String[] availableAppointmentTimeSlots;

    /**
     * Constructor.
     */
    public ProviderAvailabilitySearchResult() {
    }

    /**
     * Returns the available appointment time slots.
     */
    public String[] getAvailableAppointmentTimeSlots() {
        return availableAppointmentTimeSlots;
    }

    /**
     * Returns the {@link ProviderSearchResult} of this result.
     */
    public ProviderSearchResult getProviderSearchResult() {
        return providerSearchResult;
    }

    /**
     * Sets the available appointment time slots.
     */
    public void setAvailableAppointmentTimeSlots(String[] availableAppointmentTimeSlots) {
        this.availableAppointmentTimeSlots = availableAppointmentTimeSlots;
    }

    /**
     * Sets the {@link ProviderSearchResult} of this result.
     */
    public void setProviderSearchResult(ProviderSearchResult providerSearchResult) {
        this.providerSearchResult = providerSearchResult;
    }
}
