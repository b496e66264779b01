/*
 * A practice read from JSON, holding the ids of the sub-categories it belongs to. ProviderInfoImpl
 * also hands instances of it out as a PracticeInfo.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Implementation of {@link Practice} and {@link com.taldavo.sdk.entity.practice.PracticeInfo}.
 */
public class PracticeImpl extends AbsIdEntity implements Practice {

    public static final AbsParcelableEntity.EntityCreator<PracticeImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(PracticeImpl.class);

    /**
     * Read from "subCategoryIds" as Id objects, which are compared with the ids of SubCategoryImpl
     * entries.
     */
    @Expose
    @SerializedName("subCategoryIds")
    private List<Id> subCategoryIds;

    /**
     * @return the ids of the sub-categories the practice belongs to
     */
    public List<Id> getSubCategoryIds() {
        // When the key is absent, the field is null and an immutable empty list is returned
        // instead. Otherwise this is the stored list itself, so changing it changes the practice.
        return subCategoryIds != null ? subCategoryIds : Collections.<Id>emptyList();
    }
}
