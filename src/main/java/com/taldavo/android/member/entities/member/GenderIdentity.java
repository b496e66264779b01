/*
 * Gender identity value with a key and display text, plus an id field that only the getter reads.
 * Gson fills it through the no-arg constructor, and app code can build one from key and text. The
 * shared creator and base class handle parceling.
 */
package com.taldavo.android.member.entities.member;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User's gender identity.
 *
 */
@SuppressWarnings("PMD.LawOfDemeter")
public class GenderIdentity extends AbsParcelableEntity {

    public static final AbsParcelableEntity.AbsParcelableCreator<GenderIdentity> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(GenderIdentity.class);

    /**
     * Default constructor for gson serialization.
     */
    @SuppressWarnings("unused")
    public GenderIdentity() {
        // no op
    }

    @Expose @SerializedName("genderText")
    private String genderText;
    @Expose @SerializedName("genderKey")
    private String genderKey;

    /**
     * Has no Expose annotation and no setter; neither constructor assigns it, so it stays null
     * unless something else fills it.
     */
    private Identity id;

    /**
     * Sets only key and text, so getId on an instance built here returns null despite its NonNull
     * mark.
     */
    public GenderIdentity(String genderKey, String genderText) {
        this.genderKey = genderKey;
        this.genderText = genderText;
    }

    public String getGenderKey() {
        return genderKey;
    }

    @NonNull
    public String getGenderText() {
        return genderText;
    }

    @SuppressWarnings("unused")
    @NonNull
    public Identity getId() {
        return id;
    }

}
