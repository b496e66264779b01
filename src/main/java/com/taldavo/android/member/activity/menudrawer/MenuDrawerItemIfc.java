package com.taldavo.android.member.activity.menudrawer;

/**
 * An entry of the menu drawer built by {@link AbsMenuDrawerActivity}.
 */
public interface MenuDrawerItemIfc {

    /**
     * Does what the item stands for (opens its screen, calls its method).
     */
    public abstract void go();

    /**
     * @return true if a click on the item is to call {@link #go()}; false lets the list handle the click.
     */
    public abstract boolean isActionable();

    /**
     * @return true if the item stands for the screen being shown.
     */
    public abstract boolean isSelected();

    /**
     * Binds the item to the views it draws into; updateViews works on these views.
     */
    public abstract void setViewHolder(AbsMenuDrawerActivity.MenuDrawerItemViewHolderIfc viewHolder);

    /**
     * Shows the item's text and counter in the views of its view holder.
     */
    public abstract void updateViews();

}
