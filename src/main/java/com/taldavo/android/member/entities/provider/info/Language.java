package com.taldavo.android.member.entities.provider.info;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * A language spoken by providers.
 */
public class Language extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Language> CREATOR = new AbsParcelableCreator<>(Language.class);

    /**
     * No setter or constructor exists, so key and displayName stay null unless filled by
     * reflection.
     */
    private String key;
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the language's key: the language key prefix and the language code
     */
    public String getKey() {
        return key;
    }
}
