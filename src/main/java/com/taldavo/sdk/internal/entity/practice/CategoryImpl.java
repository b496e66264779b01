/*
 * A category read from JSON with an optional list of sub-categories. SubCategoryImpl extends this
 * class, so each sub-category is itself a Category that may hold further sub-categories.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.practice.Category;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Implementation of {@link Category}.
 */
public class CategoryImpl extends AbsIdEntity implements Category {

    public static final AbsParcelableEntity.EntityCreator<CategoryImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(CategoryImpl.class);

    @Expose
    @SerializedName("subCategories")
    private List<SubCategoryImpl> subCategories;

    @Override
    @SuppressWarnings("unchecked")
    public List<Category> getSubCategories() {
        // A missing "subCategories" key leaves the field null, and then an immutable empty list is
        // returned, so adding to it throws. Otherwise the stored list itself comes back, not a
        // copy. The cast goes through List<?> because a List<SubCategoryImpl> is not a
        // List<Category>.
        return subCategories != null ? (List<Category>) (List<?>) subCategories : Collections.<Category>emptyList();
    }
}
