/*
 * Holds one snapshot of a first-available-provider request: its current Status, the provider it
 * reached, and the count and times of the search. No setters exist, so every value comes from code
 * that writes the fields directly, and a fresh instance returns null from every getter.
 */
package com.taldavo.android.member.entities.matchmaker;

import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;

/**
 * The state of a "first available provider" (matchmaker) request.
 */
public class MatchmakerStatus {

    /**
     * The states of a matchmaker request.
     */
    public enum Status {
        CREATED,
        AWAITING_CONTACT_PERMISSION,
        CONTACTING_PROVIDER,
        PROVIDER_AVAILABLE,
        PROVIDER_ACCEPTED,
        PROVIDER_LIST_EXHAUSTED,
        TICKET_ACQUIRED
    }

    /**
     * Null on a fresh instance, so callers that switch on it must check for null first; switching
     * on a null enum throws NullPointerException.
     */
    private Status matchmakerStatus;
    private Provider provider;
    private ProviderInfo providerInfo;
    private String providerSearchType;
    private Long firstAvailProvAskCount;
    private String firstAvailSearchStartTm;
    private String firstAvailSearchEndTm;

    /**
     * @return how many providers were asked
     */
    public Long getFirstAvailProvAskCount() {
        return firstAvailProvAskCount;
    }

    public String getFirstAvailSearchEndTm() {
        return firstAvailSearchEndTm;
    }

    public String getFirstAvailSearchStartTm() {
        return firstAvailSearchStartTm;
    }

    public Status getMatchmakerStatus() {
        return matchmakerStatus;
    }

    public Provider getProvider() {
        return provider;
    }

    public ProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public String getProviderSearchType() {
        return providerSearchType;
    }
}
