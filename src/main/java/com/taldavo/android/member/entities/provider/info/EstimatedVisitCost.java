package com.taldavo.android.member.entities.provider.info;

/**
 * What a visit with a provider is estimated to cost the member.
 */
public class EstimatedVisitCost {

    /**
     * Kept as a string; nothing here parses or rounds it.
     */
    private String memberCost;

    public String getMemberCost() {
        return memberCost;
    }
}
