package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsParcelableEntity;

import java.util.Date;

/**
 * An exam the member made with a Tyto home exam device.
 */
public class TytoExamData extends AbsParcelableEntity {

    public static final AbsParcelableCreator<TytoExamData> CREATOR = new AbsParcelableCreator<>(TytoExamData.class);

    private String id;
    private String type;
    /**
     * Read as milliseconds since the epoch by Date(long); 0 when unset.
     */
    private long date;
    private boolean selected;

    /**
     * @return when the exam was made
     */
    public Date getDate() {
        // A new Date on each call, so changing the returned object never alters the stored time;
        // an unset 0 gives the epoch itself, not null.
        return new Date(date);
    }

    public String getId() {
        return id;
    }

    /**
     * @return the kind of exam
     */
    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
