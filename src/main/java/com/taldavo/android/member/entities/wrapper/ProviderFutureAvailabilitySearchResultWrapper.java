package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

public class ProviderFutureAvailabilitySearchResultWrapper extends AbsEntityWrapper<ProviderFutureAvailabilitySearchResult> {

    @a_2
    @c_2("providers")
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
