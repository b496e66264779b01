/*
 * Carries the list of ProviderSearchResult objects parsed from JSON. getWrapped and
 * getProviderSearchResults return the same list reference, and setProviderSearchResults replaces
 * it.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderSearchResultsWrapper extends AbsEntityWrapper<List<ProviderSearchResult>> {

    /**
     * Mapped from the key providers, which ProviderFutureAvailabilitySearchResultWrapper reads as
     * a single object; the field is null when the key is absent.
     */
    @Expose
    @SerializedName("providers")
    private List<ProviderSearchResult> providerSearchResults;

    public List<ProviderSearchResult> getProviderSearchResults() {
        return providerSearchResults;
    }

    public void setProviderSearchResults(List<ProviderSearchResult> providerSearchResults) {
        this.providerSearchResults = providerSearchResults;
    }

    @Override
    public List<ProviderSearchResult> getWrapped() {
        return providerSearchResults;
    }
}
