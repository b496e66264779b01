/*
 * A pickable visit reason whose id and title are read-only, while the selected flag can be toggled
 * through setSelected, so a list of topics can track the member's picks.
 */
package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;

/**
 * A reason for a visit the member can pick.
 */
public class Topic extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Topic> CREATOR = new AbsParcelableCreator<>(Topic.class);

    private Identity id;
    private String title;
    private boolean selected;

    public Identity getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
