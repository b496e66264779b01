package com.taldavo.android.member.entities;

/**
 * <p>
 * One of the appointment reminder choices offered by the installation.
 * </p>
 */
public class ReminderOption extends AbsParcelableEntity {

    /**
     * Android looks up this static CREATOR to unparcel the entity.
     */
    public static final AbsParcelableCreator<ReminderOption> CREATOR = new AbsParcelableCreator<>(ReminderOption.class);
}
