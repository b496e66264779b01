package com.taldavo.android.member.entities.pairedAccounts;

/**
 * An account paired with the device.
 */
public class PairedAccount {

    /**
     * Null unless filled by reflection; there is no setter or constructor.
     */
    private String accountKey;

    public String getAccountKey() {
        return accountKey;
    }
}
