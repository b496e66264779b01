/*
 * Immutable-by-API value with three strings for a biological sex: an enum key, display text and a
 * symbol. Gson fills it through the no-arg constructor, while app code can build one directly
 * through the three-argument constructor. Parceling is handled by the shared creator and base
 * class.
 */
package com.taldavo.android.member.entities.member;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The consumer's biological sex (gender)
 *
 */
public class BiologicalSex extends AbsParcelableEntity {

    public static final AbsParcelableEntity.AbsParcelableCreator<BiologicalSex> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(BiologicalSex.class);

    /**
     * Each serialized name matches its field name, so renaming a field will not change the JSON
     * key.
     */
    @Expose @SerializedName("genderEnum")
    private String genderEnum;
    @Expose @SerializedName("genderText")
    private String genderText;
    @Expose @SerializedName("genderSymbol")
    private String genderSymbol;

    /**
     * Default constructor for gson serialization.
     */
    @SuppressWarnings("unused")
    public BiologicalSex() {
        // no op
    }

    /**
     * Stores the arguments as given and does no checks, so a null passed here is what the NonNull
     * getters return later.
     */
    public BiologicalSex(String genderEnum, String genderText, String genderSymbol) {
        this.genderEnum = genderEnum;
        this.genderText = genderText;
        this.genderSymbol = genderSymbol;
    }

    @NonNull
    public String getGenderEnum() {
        return genderEnum;
    }

    @NonNull
    public String getGenderSymbol() {
        return genderSymbol;
    }

    @NonNull
    public String getGenderText() {
        return genderText;
    }
}
