package com.taldavo.android.member.entities.enrollment;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * A relationship of a member to a health plan's primary subscriber.
 */
public class Relationship extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Relationship> CREATOR = new AbsParcelableCreator<>(Relationship.class);

    private Integer warehouseValue;
    private String displayName;

    /**
     * Leaves both fields null.
     */
    public Relationship() {
    }

    /**
     * Either argument may be null; nothing is checked.
     */
    public Relationship(Integer warehouseValue, String displayName) {
        this.warehouseValue = warehouseValue;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the code of the relationship
     */
    public Integer getWarehouseValue() {
        // Integer, not int, so it may be null, and unboxing it to int then throws
        // NullPointerException.
        return warehouseValue;
    }
}
