package com.taldavo.android.member.activity.menudrawer;

import android.content.Intent;

/**
 * A menu drawer item that opens a screen. The item is selected while one of its target activities is shown.
 */
public class ActivityMenuDrawerItem extends AbsSimpleTextMenuDrawerItem {

    private final Class<?>[] targetActivityClasses;

    /**
     * Pass at least one target class: getTargetActivityClass reads index 0 and throws when there
     * is none.
     */
    public ActivityMenuDrawerItem(AbsMenuDrawerActivity activity, int menuTextId, boolean actionableWhenSelected,
                                  Class<?>... targetActivityClasses) {
        this(activity, menuTextId, null, actionableWhenSelected, targetActivityClasses);
    }

    /**
     * @param targetActivityClasses the activity opened by the item first, then the other activities for which the
     *                              item is shown as selected
     */
    public ActivityMenuDrawerItem(AbsMenuDrawerActivity activity, int menuTextId,
                                  AbsMenuDrawerActivity.CountType countType, boolean actionableWhenSelected,
                                  Class<?>... targetActivityClasses) {
        super(activity, menuTextId, countType, actionableWhenSelected);
        this.targetActivityClasses = targetActivityClasses;
    }

    public Class<?> getTargetActivityClass() {
        return targetActivityClasses[0];
    }

    @Override
    public void go() {
        Intent intent = new Intent(activity, getTargetActivityClass());
        // If the screen is already in the task, the activities above it are finished rather than
        // another copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public boolean isSelected() {
        for (Class<?> target : targetActivityClasses) {
            // Only an exact class match counts; a subclass of a target activity does not select
            // the item.
            if (target.equals(activity.getClass())) {
                return true;
            }
        }
        return false;
    }
}
