/*
 * A language with its code and display name, equal to another LanguageImpl by code alone, with a
 * comparator that sorts any Language by name.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Implementation of {@link Language}.
 */
public class LanguageImpl extends AbsHashableEntity implements Language {

    public static final AbsParcelableEntity.EntityCreator<LanguageImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(LanguageImpl.class);

    @Expose
    @SerializedName("languageCode")
    private String languageCode;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * @return the code of the language sent in searches
     */
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    protected Object[] getHashable() {
        return new Object[] { languageCode };
    }

    /**
     * Orders languages by name.
     */
    public static class LanguageComparator implements Comparator<Language> {

        @Override
        public int compare(Language lhs, Language rhs) {
            // String.valueOf turns a null name into the text "null", so the compare never throws
            // and such a language sorts as if it had that name; letter case is ignored, so
            // "english" comes before "French".
            return String.valueOf(lhs.getName()).compareToIgnoreCase(String.valueOf(rhs.getName()));
        }
    }
}
