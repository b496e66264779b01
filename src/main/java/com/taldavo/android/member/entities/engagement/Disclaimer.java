package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsIdEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * A disclaimer (terms of use, privacy notice) the member reads or accepts.
 */
public class Disclaimer extends AbsIdEntity {

    /**
     * Declared on this class so that unparceling yields a Disclaimer.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<Disclaimer> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(Disclaimer.class);

    /**
     * The type is a free string, not an enum, so any value the data carries is kept.
     */
    private String type;
    private String title;
    private String content;

    /**
     * @return the disclaimer's text as HTML
     */
    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
