package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * This structure encapsulates the {@link Provider}s available for appointments on a date.
 */
public class ProviderFutureAvailabilitySearchResult extends AbsEntity {

    /**
     * The Parcelable creator.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<ProviderFutureAvailabilitySearchResult> CREATOR = new AbsParcelableEntity
            .AbsParcelableCreator<ProviderFutureAvailabilitySearchResult>(ProviderFutureAvailabilitySearchResult.class);

    @Expose
    private String date;
    @Expose
    private List<ProviderAvailabilitySearchResult> futureAvailableProviders;

    /**
     * Returns the date searched.
     */
    public String getDate() {
        // The date is a raw string; nothing here parses or checks it.
        return date;
    }

    /**
     * Returns the providers available on the date, with their appointment time slots.
     */
    public List<ProviderAvailabilitySearchResult> getFutureAvailableProviders() {
        // The list itself is returned, not a copy, and may be null.
        return futureAvailableProviders;
    }
}
