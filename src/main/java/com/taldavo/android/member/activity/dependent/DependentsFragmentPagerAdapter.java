/*
 * Supplies the tabs of the add-dependent screen to a pager. Page 0 is the form for entering a new
 * dependent, and page 1 asks the other parent to share a dependent. The page count is read from
 * the installation configuration on every call: 2 when multi-parent dependents are enabled, else
 * 1. The link page therefore only exists with that setting on.
 */
package com.taldavo.android.member.activity.dependent;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;

/**
 * Pages of the add dependent screen: add a dependent by entering the data, or, where dependents may have
 * more than one parent, ask the other parent to share a dependent.
 */
public class DependentsFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    /**
     * Only the add page receives this flag.
     */
    private final boolean ignoreEligibility;

    public DependentsFragmentPagerAdapter(FragmentManager fm, Context context, boolean ignoreEligibility) {
        super(fm);
        this.context = context;
        this.ignoreEligibility = ignoreEligibility;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return AddDependentFragment.newInstance(ignoreEligibility);
        }
        // Any position other than 0 yields the link page.
        return LinkDependentFragment.newInstance(false);
    }

    @Override
    public int getCount() {
        // Read from the MemberAppData singleton on every call rather than kept in the adapter.
        return MemberAppData.getInstance().getInstallationConfiguration().isEnableMultiParentDependents() ? 2 : 1;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.add_dependent_tab_add);
            case 1:
                return context.getString(R.string.add_dependent_tab_link);
            // Positions past 1 get no title.
            default:
                return null;
        }
    }
}
