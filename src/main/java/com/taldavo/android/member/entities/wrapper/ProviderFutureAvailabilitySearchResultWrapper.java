/*
 * Carries the future-availability provider search result parsed from JSON. getWrapped and
 * getProviderFutureAvailabilitySearchResult both return the one field, and the setter replaces it,
 * so either getter sees a value set in code.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderFutureAvailabilitySearchResultWrapper extends AbsEntityWrapper<ProviderFutureAvailabilitySearchResult> {

    /**
     * Read from the key providers, the same key ProviderSearchResultsWrapper maps to a list; the
     * wrapper class chosen decides which shape is parsed.
     */
    @Expose
    @SerializedName("providers")
    private ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult;

    public ProviderFutureAvailabilitySearchResult getProviderFutureAvailabilitySearchResult() {
        return providerFutureAvailabilitySearchResult;
    }

    public void setFutureAvailabilityProvidersSearchResultWrapper(ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult) {
        this.providerFutureAvailabilitySearchResult = providerFutureAvailabilitySearchResult;
    }

    @Override
    public ProviderFutureAvailabilitySearchResult getWrapped() {
        return providerFutureAvailabilitySearchResult;
    }
}
