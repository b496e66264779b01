/*
 * Turns a member's stored address fields into a multi-line shipping address, and narrows a
 * Pharmacies collection to mail-order or retail entries. getFormattedShippingAddress picks either
 * the alternate or the primary address fields and reduces the state object to its code. It then
 * hands the pieces to formatAddress, which returns an empty string unless isAddressValid accepts
 * them. The string-typed getFilteredPharmacies maps a type name onto the boolean overload, which
 * does the actual filtering.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Pharmacy Utilities
 */

public class PharmacyUtils {

    public static final String TAG = PharmacyUtils.class.getSimpleName();
    private static final String NEWLINE = "\n";

    /**
     * Builds line1, then an optional line2, then "city, state zip", ending each line but the last
     * with a newline. For example, "L1", "", "Town", "ST", "00000" gives "L1\nTown, ST 00000".
     * Returns an empty string when any required part is missing.
     */
    private static String formatAddress(String line1, String line2, String city, String state, String zipCode) {
        final StringBuilder address = new StringBuilder();
        if (isAddressValid(line1, line2, city, state, zipCode)) {
            address.append(line1);
            // Address line 2 is optional and only added when present.
            address.append(NEWLINE);
            if (line2 != null && !TextUtils.isEmpty(line2)) {
                address.append(line2);
                address.append(NEWLINE);
            }
            address.append(city);
            address.append(", ");
            address.append(state);
            address.append(" ");
            address.append(zipCode);
        }
        return address.toString();
    }

    /**
     * Only "MailOrder" and "Retail" filter the entries; any other type returns whatever
     * getPharmacies gives, unfiltered. A null collection yields an empty array instead of null.
     */
    public static Pharmacy[] getFilteredPharmacies(@Nullable Pharmacies pharmacies, String pharmacyType) {
        if (pharmacies == null) {
            LogUtil.e(TAG, "Trying to get filtered pharmacies but the input pharmacies is null");
            return new Pharmacy[]{};
        }

        Pharmacy[] filteredArray;
        switch (pharmacyType) {
            case "MailOrder":
                filteredArray = getFilteredPharmacies(pharmacies, true);
                break;
            case "Retail":
                filteredArray = getFilteredPharmacies(pharmacies, false);
                break;
            default:
                filteredArray = pharmacies.getPharmacies();
        }

        return filteredArray;
    }

    public static String getFormattedShippingAddress(Context context, Member member) {
        if (member == null) {
            return "";
        }

        // A null state object becomes an empty code, which makes isAddressValid fail, so the
        // result is an empty string rather than an address without a state.
        if (member.useAlternateAddress()) {
            String alternateAddressState = "";
            boolean hasState = member.getAlternateAddressState() != null;
            if (hasState) {
                alternateAddressState = member.getAlternateAddressState().getCode();
            }
            return formatAddress(member.getAlternateAddress1(),
                    member.getAlternateAddress2(),
                    member.getAlternateCity(),
                    alternateAddressState,
                    member.getAlternateZipCode());
        } else {
            String addressState = "";
            boolean hasState = member.getAddressState() != null;
            if (hasState) {
                addressState = member.getAddressState().getCode();
            }
            return formatAddress(member.getAddress1(),
                    member.getAddress2(),
                    member.getCity(),
                    addressState,
                    member.getZipCode());
        }
    }

    private static boolean isAddressValid(String line1, String line2, String city, String state, String zipCode) {
        return !(line1 == null || line1.isEmpty())
                && !(city == null || city.isEmpty())
                && !(state == null || state.isEmpty())
                && !(zipCode == null || zipCode.isEmpty());
    }


    /**
     * Keeps the entries whose mail-order flag equals isMailOrder, in their original order; a null
     * inner array gives an empty result.
     */
    public static Pharmacy[] getFilteredPharmacies(@NonNull Pharmacies pharmacies, boolean isMailOrder) {
        List<Pharmacy> filteredList = new ArrayList<>();
        if(pharmacies.getPharmacies() != null) {
            for (Pharmacy pharmacy : pharmacies.getPharmacies()) {
                if (pharmacy.isMailOrder() == isMailOrder) {
                    filteredList.add(pharmacy);
                }
            }
        }
        return filteredList.toArray(new Pharmacy[filteredList.size()]);
    }
}
