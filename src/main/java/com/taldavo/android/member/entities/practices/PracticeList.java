package com.taldavo.android.member.entities.practices;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * An entity representing a list of available practices.
 */
public class PracticeList extends AbsEntity {

    /**
     * Parceling goes through the shared creator, built for this class.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<PracticeList> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(
        PracticeList.class);

    /**
     * Each list is null when its key is missing, and the getters return it without copying.
     */
    @Expose
    private List<Practice> practices;
    @Expose
    private List<PracticeCategory> categories;

    /**
     * Get a {@link List} of {@link PracticeCategory} objects.
     *
     * @return a {@link List} of {@link PracticeCategory} objects
     */
    public List<PracticeCategory> getCategories() {
        return categories;
    }

    /**
     * Get a {@link List} of {@link Practice} objects.
     *
     * @return a {@link List} of {@link Practice} objects
     */
    public List<Practice> getPractices() {
        return practices;
    }
}
