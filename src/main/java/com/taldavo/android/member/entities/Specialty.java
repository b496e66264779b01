package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * <p>
 * A provider specialty (provider type).
 * </p>
 */
public class Specialty extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Specialty> CREATOR = new AbsParcelableCreator<>(Specialty.class);

    @Expose
    private String key;
    @Expose
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is the only settable field; the key keeps the value it was read with.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the title, as screens show the specialty in a text
     */
    @Override
    public String toString() {
        // May return null, since the title is never given a default.
        return title;
    }
}
