/*
 * Carries the list of Modality values parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.Modality;
import com.google.gson.annotations.Expose;

import java.util.List;

public class AvailableModalitiesWrapper extends AbsEntityWrapper<List<Modality>> {

    /**
     * Read from the key availableModalities under default Gson naming; it stays null if that key
     * is absent.
     */
    @Expose
    private List<Modality> availableModalities;

    @Override
    public List<Modality> getWrapped() {
        return availableModalities;
    }
}
