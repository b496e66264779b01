/*
 * Holds one practice category read from JSON: its identity, its title and the list of
 * PracticeSubCategory entries under it, each field marked @Expose for Gson. Getters and setters
 * give plain access, and toString yields the title so a category prints as its name.
 */
package com.taldavo.android.member.entities.filter;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * An Entity that represents practice categories
 */
@SuppressWarnings("serial")
public class PracticeCategory extends AbsEntity {

    /**
     * Built from the class object so the shared creator can recreate PracticeCategory instances
     * from a parcel.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<PracticeCategory> CREATOR =
            new AbsParcelableEntity.AbsParcelableCreator<>(PracticeCategory.class);

    @Expose
    private Identity id;
    @Expose
    String title;

    @Expose
    List<PracticeSubCategory> subCategories;
    
    /**
     * @return The id.
     */
    public Identity getId(){
        return id;
    }
    
    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The subcategories
     */
    public List<PracticeSubCategory> getSubCategories() {
        return subCategories;
    }

    public void setId(Identity id){
        this.id = id;
    }

    public void setSubCategories(List<PracticeSubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public void setTittle(String title) {
        this.title = title;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Returns null when no title has been set.
        return title;
    }

}
