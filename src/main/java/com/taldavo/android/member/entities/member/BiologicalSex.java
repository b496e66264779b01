package com.taldavo.android.member.entities.member;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

/**
 * The consumer's biological sex (gender)
 *
 */
public class BiologicalSex extends AbsParcelableEntity {

    public static final AbsParcelableEntity.AbsParcelableCreator<BiologicalSex> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(BiologicalSex.class);

    @a_2 @c_2("genderEnum")
    private String genderEnum;
    @a_2 @c_2("genderText")
    private String genderText;
    @a_2 @c_2("genderSymbol")
    private String genderSymbol;

    /**
     * Default constructor for gson serialization.
     */
    @SuppressWarnings("unused")
    public BiologicalSex() {
        // no op
    }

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
