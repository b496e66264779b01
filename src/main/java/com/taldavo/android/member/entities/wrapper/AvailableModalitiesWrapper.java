package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.Modality;
import com.google.gson.a.a_2;

import java.util.List;

public class AvailableModalitiesWrapper extends AbsEntityWrapper<List<Modality>> {

    @a_2
    private List<Modality> availableModalities;

    @Override
    public List<Modality> getWrapped() {
        return availableModalities;
    }
}
