package com.taldavo.android.member.activity.menudrawer;

/**
 * A menu drawer item that only heads its child items: a click expands or collapses it.
 */
public class GroupMenuDrawerItem extends AbsSimpleTextMenuDrawerItem {

    private boolean isExpanded = false;
    private boolean manuallyCollapsed = false;

    public GroupMenuDrawerItem(AbsMenuDrawerActivity activity, int menuTextId) {
        super(activity, menuTextId, null, false);
    }

    @Override
    public void go() {
    }

    @Override
    public boolean isActionable() {
        // Never actionable, so the list handles the click and expands or collapses the group.
        return false;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
        // Expanding clears the manual collapse, so the group may again be opened for a selected
        // child.
        if (isExpanded) {
            manuallyCollapsed = false;
        }
    }

    /**
     * @return true once the member has collapsed the group, so that it is no longer opened for a selected child.
     */
    public boolean isManuallyCollapsed() {
        return manuallyCollapsed;
    }

    public void setManuallyCollapsed(boolean manuallyCollapsed) {
        this.manuallyCollapsed = manuallyCollapsed;
    }
}
