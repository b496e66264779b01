package com.taldavo.android.member.entities.pairedAccounts;

/**
 * The accounts paired with the device, and whether one of them cannot be used with this app.
 */
public class PairedAccounts {

    private PairedAccount[] pairedAccounts;
    /**
     * False unless set, and independent of whether the pairedAccounts array is empty or null.
     */
    private boolean hasIncompatibleAccount;

    public PairedAccount[] getPairedAccounts() {
        return pairedAccounts;
    }

    public boolean isHasIncompatibleAccount() {
        return hasIncompatibleAccount;
    }
}
