package com.taldavo.android.member.activity.providers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.practices.Practice;

import java.util.ArrayList;
import java.util.List;

/**
 * A view pager adapter to hold the three tabs for Practices practices
 */
class PracticesFragmentPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Maximum tabs that we will show.
     */
    private static final int MAX_TAB_COUNT = 3;
    /**
     * Array of tab titles
     */
    private final String[] titles = new String[MAX_TAB_COUNT];
    private PracticeListFragment[] fragments = new PracticeListFragment[MAX_TAB_COUNT];
    private int pageCount;
    private Context context;

    private PracticeListFragment allPracticeListFragment;
    /**
     * These are set only when tabs are used and stay null otherwise, hence the null checks in
     * update.
     */
    private PracticeListFragment availableNowPracticeListFragment;
    private PracticeListFragment schedulingPracticeListFragment;

    /**
     * Constructor for the adapter
     *
     * @param fm      The Fragment Manager
     * @param context The activity context
     */
    PracticesFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

    }

    /**
     * Update this adapter and all the fragments with given data
     *
     * @param practices   The list of practices to display
     * @param category    A category that was filtered on - may be null.
     * @param subCategory A subcategory filtered on - may be null.
     */
    public void update(List<Practice> practices, PracticeCategory category, PracticeSubCategory subCategory, boolean saveMemberData, String currentUsername) {
        final List<Practice> availableNowPractices = new ArrayList<>(practices.size());
        final List<Practice> schedulingPractices = new ArrayList<>(practices.size());

        for (final Practice practice : practices) {
            // A practice can appear in both the Available and Scheduling lists.
            if (practice.isShowAvailableNow()) {
                availableNowPractices.add(practice);
            }
            if (practice.isShowScheduling()) {
                schedulingPractices.add(practice);
            }
        }

        // Only use tabs if a filter is set, more than one practice is displayed and both the available and scheduling lists are non-empty.
        final boolean useTabs = (category != null || subCategory != null) && practices.size() > 1
                && availableNowPractices.size() > 0 && schedulingPractices.size() > 0;

        // init creates new fragments, so getItemPosition returns POSITION_NONE for the old ones
        // and notifyDataSetChanged replaces them.
        init(useTabs);

        if (allPracticeListFragment != null) {
            // The All page gets the sub category and the immediate care flag only when it is the
            // single page and some practice offers scheduling.
            if (useTabs || schedulingPractices.isEmpty()) {
                allPracticeListFragment.updatePractices(practices, null, false, saveMemberData, currentUsername);
            } else {
                final boolean useImmediateCare = (subCategory != null && schedulingPractices.size() > 0);
                allPracticeListFragment.updatePractices(practices, subCategory, useImmediateCare, saveMemberData, currentUsername);
            }
        }

        if (availableNowPracticeListFragment != null) {
            availableNowPracticeListFragment.updatePractices(availableNowPractices, null, false, saveMemberData, currentUsername);
        }
        if (schedulingPracticeListFragment != null) {
            // The immediate care flag is true whenever a sub category filter is set.
            schedulingPracticeListFragment.updatePractices(schedulingPractices, subCategory, subCategory != null, saveMemberData, currentUsername);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Only the first pageCount slots count as live pages.
        for (int i = 0; i < pageCount; i++) {
            if (fragments[i] == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Initializes this adapter: the title for all tabs, and the fragments invoked by these tabs
     *
     * @param init if the tab + associated fragments are to be initialized.
     */
    private synchronized void init(boolean init) {
        // There is always at least the All page. Slots 1 and 2 are filled only when tabs are used.
        pageCount = 1;

        titles[0] = context.getString(R.string.practices_all_tab);
        allPracticeListFragment = new PracticeListFragment();
        fragments[0] = allPracticeListFragment; // All

        if (init) {

            titles[1] = context.getString(R.string.practices_available_tab);
            availableNowPracticeListFragment = new PracticeListFragment();
            fragments[1] = availableNowPracticeListFragment; // Available

            titles[2] = context.getString(R.string.practices_scheduling_tab);
            schedulingPracticeListFragment = new PracticeListFragment();
            fragments[2] = schedulingPracticeListFragment; // Scheduling

            pageCount = 3;
        }

    }

    /**
     * Clear selected item position at position if it is visible
     *
     * @param position position to check
     */
    public void clearSelection(int position) {
        // Position must be 0 to 2. An unfilled slot is null and is ignored, and only a visible
        // page is cleared.
        final PracticeListFragment fragment = fragments[position];
        if (fragment != null && fragment.isVisible()) {
            fragment.clearSelection();
        }
    }
}
