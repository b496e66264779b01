/*
 * Holds one practice subcategory from JSON: its identity, its name and a count of practices, each
 * marked @Expose for Gson, with setters for identity and name and a toString that gives the name.
 */
package com.taldavo.android.member.entities.filter;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.google.gson.annotations.Expose;

/**
 * An Entity that represents practice sub categories
 */
@SuppressWarnings("serial")
public class PracticeSubCategory extends AbsParcelableEntity {

    public static final AbsParcelableCreator<PracticeSubCategory> CREATOR =
            new AbsParcelableCreator<>(PracticeSubCategory.class);

    @Expose
    private Identity id;
    @Expose
    String name;

    /**
     * A primitive, so it reads 0 until a value is assigned; no setter exists, so only
     * deserialization fills it.
     */
    @Expose
    int practiceCount;
    
    /**
     * @return The id.
     */
    public Identity getId(){
        return id;
    }
    
    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The practice count
     */
    public int getPracticeCount() {
        return practiceCount;
    }

    public void setId(Identity id){
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Returns null when no name has been set.
        return name;
    }

}
