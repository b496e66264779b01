package com.taldavo.sdk.internal.entity.practice;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * A sub-category of a {@link CategoryImpl}; practices name the ids of the sub-categories they belong to.
 */
public class SubCategoryImpl extends CategoryImpl {

    /**
     * Declared here rather than inherited, so reading a parcel yields a SubCategoryImpl and not a
     * CategoryImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<SubCategoryImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(SubCategoryImpl.class);
}
