package com.taldavo.android.member.activity.menudrawer;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.taldavo.android.member.entities.MemberAppData;

/**
 * A menu drawer item that shows a text and, for a {@link AbsMenuDrawerActivity.CountType}, the current count.
 */
public abstract class AbsSimpleTextMenuDrawerItem implements MenuDrawerItemIfc {

    private static final String LOG_TAG = AbsSimpleTextMenuDrawerItem.class.getName();

    protected final AbsMenuDrawerActivity activity;
    protected final int menuTextId;
    protected final AbsMenuDrawerActivity.CountType countType;
    protected final boolean actionableWhenSelected;
    protected AbsMenuDrawerActivity.MenuDrawerItemViewHolderIfc viewHolder;

    /**
     * @param activity               the activity holding the menu drawer
     * @param menuTextId             the string resource shown for the item
     * @param countType              the count shown beside the text, or null for none
     * @param actionableWhenSelected whether the item still acts when it stands for the screen being shown
     */
    protected AbsSimpleTextMenuDrawerItem(AbsMenuDrawerActivity activity, int menuTextId,
                                          AbsMenuDrawerActivity.CountType countType, boolean actionableWhenSelected) {
        this.activity = activity;
        this.menuTextId = menuTextId;
        this.countType = countType;
        this.actionableWhenSelected = actionableWhenSelected;
    }

    @Override
    public boolean isActionable() {
        // An unselected item always acts. A selected item acts only if actionableWhenSelected is
        // set.
        return actionableWhenSelected || !isSelected();
    }

    @Override
    public boolean isSelected() {
        // Items are never selected here, so they are always actionable; subclasses override this.
        return false;
    }

    @Override
    public void setViewHolder(AbsMenuDrawerActivity.MenuDrawerItemViewHolderIfc viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void updateViews() {
        // Nothing is drawn until a view holder is set.
        if (viewHolder == null) {
            return;
        }
        TextView itemText = viewHolder.getItemTextView();
        if (itemText != null) {
            itemText.setText(menuTextId);
        }
        TextView counterText = viewHolder.getCounterTextView();
        if (counterText != null) {
            int count = getCount();
            // A count of zero or less hides the counter.
            if (count > 0) {
                counterText.setText(String.valueOf(count));
                counterText.setVisibility(View.VISIBLE);
            } else {
                counterText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return the count of the item's {@link AbsMenuDrawerActivity.CountType} as {@link MemberAppData} holds it,
     * 0 when the item has none.
     */
    protected int getCount() {
        if (countType == null) {
            return 0;
        }
        try {
            // Calls the CountType's method on the MemberAppData singleton without arguments. A
            // non-numeric result counts as 0, and any failure is logged and counts as 0, so the
            // drawer still draws.
            Object count = countType.getCountMethod().invoke(MemberAppData.getInstance());
            return count instanceof Number ? ((Number) count).intValue() : 0;
        } catch (Exception e) {
            Log.e(LOG_TAG, "could not read the count of " + countType, e);
            return 0;
        }
    }
}
