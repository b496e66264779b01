package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.List;

public class ProviderSearchResultsWrapper extends AbsEntityWrapper<List<ProviderSearchResult>> {

    @a_2
    @c_2("providers")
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
