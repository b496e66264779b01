/*
 * A response pairing a list of practices with a list of categories, both filled by Gson. The
 * getters re-type the internal lists to the public Practice and Category types without copying
 * them, so callers share the stored lists.
 */
package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.entity.PracticesCategories;
import com.taldavo.sdk.entity.practice.Category;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementation of {@link PracticesCategories}.
 */
public class PracticesCategoriesImpl extends AbsSDKEntity implements PracticesCategories {

    public static final AbsParcelableEntity.EntityCreator<PracticesCategoriesImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(PracticesCategoriesImpl.class);

    /**
     * Read as PracticeImpl, so each entry keeps its sub-category ids.
     */
    @Expose
    @SerializedName("practices")
    private List<PracticeImpl> practices;

    @Expose
    @SerializedName("categories")
    private List<CategoryImpl> categories;

    @Override
    @SuppressWarnings("unchecked")
    public List<Practice> getPractices() {
        // There is no null check here, unlike in CategoryImpl and PracticeImpl: when the
        // "practices" key is missing, this returns null. The cast goes through List<?> because a
        // List<PracticeImpl> is not a List<Practice>.
        return (List<Practice>) (List<?>) practices;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Category> getCategories() {
        // This works as getPractices does: it returns null when "categories" is missing, and
        // otherwise returns the same list, re-typed.
        return (List<Category>) (List<?>) categories;
    }
}
