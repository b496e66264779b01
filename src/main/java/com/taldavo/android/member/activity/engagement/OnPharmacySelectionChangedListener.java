package com.taldavo.android.member.activity.engagement;

import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;

/**
 * Told when the pharmacies on offer or the pharmacy chosen among them change.
 */
public interface OnPharmacySelectionChangedListener {

    /**
     * Receives the pharmacy chosen before and the pharmacy chosen now.
     */
    void pharmacySelectionChanged(Pharmacy oldPharmacy, Pharmacy newPharmacy);

    void setPharmacies(Pharmacies pharmacies);
}
