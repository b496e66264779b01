package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.providers.Provider;

/**
 * The answer to cancelling a visit before a transfer: whether the provider transferred to can
 * see the member now.
 */
public class CancelBeforeTransferResponse {

    /**
     * May be null; the two flags default to false when absent.
     */
    private Provider transferToProvider;
    private boolean providerAvailable;
    private boolean eligibleForQuickTransfer;

    public Provider getTransferToProvider() {
        return transferToProvider;
    }

    public boolean isEligibleForQuickTransfer() {
        return eligibleForQuickTransfer;
    }

    public boolean isProviderAvailable() {
        return providerAvailable;
    }
}
