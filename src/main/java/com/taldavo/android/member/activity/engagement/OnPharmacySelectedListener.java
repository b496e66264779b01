package com.taldavo.android.member.activity.engagement;

import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;

/**
 * Implemented by the activity hosting the pharmacy list and map: holds the pharmacies and the one chosen.
 */
public interface OnPharmacySelectedListener {

    /**
     * Listeners added here are told when the pharmacies or the chosen pharmacy change; remove each
     * one again when it goes away.
     */
    void addSelectionChangedListener(OnPharmacySelectionChangedListener l);

    void removeSelectionChangedListener(OnPharmacySelectionChangedListener l);

    Pharmacies getCurrentPharmacies();

    Pharmacy getCurrentPharmacy();

    boolean isDualPane();

    void onPharmacySelected(Pharmacy p);

    void submitPharmacy(Pharmacy pharmacy);
}
