/*
 * Builds the pager's provider tabs from one PracticeProviders snapshot. update decides which of
 * the two tabs to show (available providers, scheduled providers), init rebuilds the title and
 * fragment arrays with new fragments, and the data is pushed into those fragments before the pager
 * is told to refresh. page_count, titles and fragments are shared with the pager callbacks, so
 * getCount returns 0 until update has run.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.PracticeProviders;

public class ProvidersFragmentPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Sizes both arrays: each of the two flags handled in init adds at most one tab.
	 */
	public static final int MAX_TAB_COUNT = 2;

	private Context context;

	final String[] titles = new String[MAX_TAB_COUNT];

	private ProviderListFragment[] fragments = new ProviderListFragment[MAX_TAB_COUNT];
	private ProvidersAvailableListFragment providersAvailableListFragment;
	private ProvidersScheduleListFragment providersScheduleListFragment;

	private int page_count;

	public ProvidersFragmentPagerAdapter(final FragmentManager fragmentManager, final Context context) {
		super(fragmentManager);
		this.context = context;
	}

	/**
	 * Refills the tabs from slot 0 with new fragment instances, always with the available tab
	 * before the schedule tab. With only showSchedule set, the schedule tab takes position 0.
	 */
	private synchronized void init(final boolean showAvailable, final boolean showOnDemand, final boolean showSchedule) {
		page_count = 0;

		if (showAvailable) {
			titles[page_count] = context.getString(R.string.providers_available_tab);
			providersAvailableListFragment = ProvidersAvailableListFragment.newInstance(showOnDemand);
			fragments[page_count] = providersAvailableListFragment;
			page_count++;
		}
		if (showSchedule) {
			titles[page_count] = context.getString(R.string.providers_schedule_tab);
			providersScheduleListFragment = new ProvidersScheduleListFragment();
			fragments[page_count] = providersScheduleListFragment;
			page_count++;
		}
	}

	/**
	 * position indexes the array directly, so it must be below MAX_TAB_COUNT; a missing or hidden
	 * tab is left alone.
	 */
	public void clearSelection(final int position) {
		final ProviderListFragment fragment = fragments[position];
		if ((fragment != null) && fragment.isVisible()) {
			fragment.clearSelection();
		}
	}

	@Override
	public int getCount() {
		return page_count;
	}

	@Override
	public Fragment getItem(final int pageNumber) {
		return fragments[pageNumber];
	}

	/**
	 * Fragments replaced by init are no longer found, so POSITION_NONE makes the pager drop them
	 * and call getItem for the new ones.
	 */
	@Override
	public int getItemPosition(final Object object) {
		for (int i = 0; i < page_count; i++) {
			if (fragments[i] == object) {
				return i;
			}
		}
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		return titles[position];
	}

	public void update(final PracticeProviders newProviders) {
		final Practice practice = newProviders.getPractice();
		// A setting only yields a tab when there is at least one online or offline provider.
		final boolean hasProviders = (newProviders.getOnlineProviders().length > 0) || (newProviders.getOfflineProviders().length > 0);
		boolean showAvailable = practice.isShowAvailableNow() && hasProviders;
		boolean showOnDemand = showAvailable && (newProviders.getOnDemandSpecialtiesCount() > 0);
		boolean showSchedule = practice.isShowScheduling() && hasProviders;

		// nothing to show yet: pick a tab from the practice settings
		if (!(showAvailable || showOnDemand || showSchedule)) {
			// Guarantees one tab. For example, with available-now off, scheduling off, no
			// on-demand specialties and no online providers, the available tab is shown without
			// on-demand.
			if (!practice.isShowAvailableNow()) {
				if (practice.isShowScheduling()) {
					showSchedule = true;
				} else if ((newProviders.getOnDemandSpecialtiesCount() > 0) || (newProviders.getOnlineProviders().length > 0)) {
					showAvailable = true;
					showOnDemand = true;
				} else {
					showAvailable = true;
				}
			} else {
				showAvailable = true;
			}
		}

		// The fragments get their data right after creation, possibly before their views exist.
		init(showAvailable, showOnDemand, showSchedule);

		if (providersAvailableListFragment != null) {
			providersAvailableListFragment.updatePracticeProviders(newProviders);
		}
		if (providersScheduleListFragment != null) {
			providersScheduleListFragment.updatePracticeProviders(newProviders);
		}

		notifyDataSetChanged();
	}
}
