package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.providers.ProviderAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.widget.ExpandableTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This fragment provides the tabbed viewpager framework for the lists of Providers of a Practice.
 * <p>
 * Activities containing this fragment MUST implement the {@link OnProviderListInteractionListener}
 * interface.
 * </p>
 */
public class ProvidersFragment extends Fragment {
    private static final String LOG_TAG = ProvidersFragment.class.getName();

    private static final int MAX_COLLAPSED_LINES = 3;

    private static final String CURRENT_TAB_POSITION = "currentTabPosition";
    private static final String SELECTED_ITEM_POSITION = "selectedItemPosition";

    private OnProviderListInteractionListener listener;

    private ViewPager viewPager;
    private TabLayout tablayout;

    private boolean searchEnabled;
    private boolean foundAvailableProviders;

    private boolean hasScheduledProvidersAvailable;

    private boolean otherProvidersAvailable;

    private int currentTabPosition = -1;
    private int selectedItemPosition = -1;

    private int scheduleTabPosition = 2;

    /**
     * Interface implemented by containing Activities
     */
    public interface OnProviderListInteractionListener {
        /**
         * Notifies the Activity to request a list of available Providers at the Practice.
         *
         * @param specialty  the Specialty filter for the list, or null.
         * @param startRange the date/time of the search.
         */
        void refreshProviderList(String specialty, Calendar startRange);

        /**
         * Returns the start date/time based on the user's schedule search.
         *
         * @return the start date/time.
         */
        Calendar getAppointmentDate();

        /**
         * Notifies the Activity to show the details of a selected Provider.
         *
         * @param provider                   the Provider
         * @param fromSchedule               true if started from the schedule list, else false.
         * @param appointmentDate            the start date of the appointment.
         * @param showAvailableDoctorMessage whether to show the Available doctor popup.
         */
        void requestProviderDetails(Provider provider, boolean fromSchedule, Calendar appointmentDate, boolean showAvailableDoctorMessage);

        void requestProviderDetails(ProviderSearchResult searchResult, boolean fromSchedule, Calendar appointmentDate, boolean showAvailableDoctorMessage);

        void requestProviderDetails(ProviderAvailabilitySearchResult availabilitySearchResult, boolean fromSchedule, Calendar appointmentDate, boolean showAvailableDoctorMessage);

        void requestEstimatedCost(String providerId, final ShowPracticeProvidersActivity.EstimatedCostListener theListener, int requestCode, boolean shouldCheckWellness);

        /**
         * Notifies the Activity to clear the Provider details.
         */
        void clearProviderDetails();

        /**
         * Notifies the Activity to refresh the Provider schedule list with a new date.
         *
         * @param appointmentDate the date of the schedule.
         */
        void refreshSubCategoryAvailability(Calendar appointmentDate);

        /**
         * Notifies the Activity to the user's Schedule Tab selection.
         *
         * @param scheduleTabSelected true if schedule tab selected, else false.
         */
        void trackScheduleTabSelection(boolean scheduleTabSelected);


        boolean isMenuDrawerOpen();
    }

    /**
     * Creates a new instance of this fragment.
     */
    public static ProvidersFragment newInstance() {
        return new ProvidersFragment();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            currentTabPosition = savedInstanceState.getInt(CURRENT_TAB_POSITION);
            selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION);
            // viewPager already exists here because onCreateView runs before onActivityCreated. A
            // value of -1 means no tab was saved.
            if (currentTabPosition > -1) {
                viewPager.setCurrentItem(currentTabPosition);
            }
        } else {
            currentTabPosition = -1;
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // make sure parent activity has implemented our listener
        try {
            // Fails early with a readable message when the host activity does not implement the
            // listener.
            listener = (OnProviderListInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnProviderListInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.providers_menu, menu);
        menu.findItem(R.id.providers_search).setVisible(searchEnabled);
        if (searchEnabled) {
            SearchedProviderListFragment.initSearchMenu(getActivity(), menu);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.providers, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        // Pages within two of the current one stay alive, so with up to three tabs none is
        // destroyed and each list keeps its state.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ProvidersFragmentPagerAdapter(getChildFragmentManager(), getActivity()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The selection is cleared only on a real tab change, not when the same page is
                // reported again.
                if (currentTabPosition != position) {
                    clearItemSelection(position);
                }
                currentTabPosition = position;
                checkSearchEnabled(position);
                if (getActivity() != null) {
                    // Rebuilds the options menu so onPrepareOptionsMenu sees the new searchEnabled
                    // value.
                    getActivity().supportInvalidateOptionsMenu();
                }
                listener.trackScheduleTabSelection(currentTabPosition == scheduleTabPosition);
            }
        });
        tablayout = view.findViewById(R.id.tabs);
        tablayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so callbacks after detaching do not reach the old activity. Callers that check
        // for null skip their calls while detached.
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.providers_refresh) {
            if (listener != null) {
                // A null specialty requests the list without a filter, for the appointment date
                // the activity holds. With no listener, handling falls through to the checks
                // below.
                listener.refreshProviderList(null, listener.getAppointmentDate());
                return true;
            }

        }

        if (itemId == R.id.providers_search) {
            getActivity().onSearchRequested();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (listener != null) {
            // While the drawer is open every item is hidden. The search item also needs
            // searchEnabled.
            boolean menuDrawerIsNotOpen = !listener.isMenuDrawerOpen();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                int menuItemId = menuItem.getItemId();
                if (menuItemId == R.id.providers_search) {
                    menuItem.setVisible(menuDrawerIsNotOpen && searchEnabled);
                } else {
                    menuItem.setVisible(menuDrawerIsNotOpen);
                }


            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_POSITION, selectedItemPosition);
        outState.putInt(CURRENT_TAB_POSITION, currentTabPosition);
    }

    /**
     * Clears the selected provider of the current Tab and resets the Tab position.
     */
    public void clear() {
        clearCurrentSelection();
        // Reset to -1 so the next updatePracticeProviders chooses the default tab again.
        currentTabPosition = -1;
    }

    /**
     * Clears the currently selected provider the list of the current Tab position.
     */
    public void clearCurrentSelection() {
        // Syncs the stored tab with the pager before clearing that tab's selection.
        currentTabPosition = viewPager.getCurrentItem();
        clearItemSelection(currentTabPosition);
    }

    private void clearItemSelection(final int position) {
        selectedItemPosition = -1;
        ProvidersFragmentPagerAdapter adapter = (ProvidersFragmentPagerAdapter) viewPager.getAdapter();
        adapter.clearSelection(position);
    }

    private void checkSearchEnabled(final int currentPosition) {
        ProvidersFragmentPagerAdapter adapter = (ProvidersFragmentPagerAdapter) viewPager.getAdapter();
        // Assumes every page is a ProviderListFragment; any other page type throws
        // ClassCastException.
        ProviderListFragment providerListFragment = (ProviderListFragment) adapter.getItem(currentPosition);
        searchEnabled = providerListFragment.isSearchEnabled();
    }

    private String getModalityMessage(Practice practice) {
        String message;
        if (practice != null) {
            ArrayList<Modality> availableModalities = practice.getAvailableModalities();
            // More than one modality gives the video/phone text and a single phone modality gives
            // the phone text. Anything else, including no modalities, gives the video text.
            message = availableModalities.size() > 1 ? getString(R.string.practice_modality_video_phone)
                    : availableModalities.size() == 1 && availableModalities.get(0).isPhone()
                    ? getString(R.string.practice_modality_phone) : getString(R.string.practice_modality_video);
        } else {
            // A null practice gives an empty message.
            message = "";
        }
        return message;
    }

    /**
     * Returns the currently selected item position of the current Tab position.
     *
     * @return the position of the item.
     */
    public int getSelectedItemPosition() {
        currentTabPosition = viewPager.getCurrentItem();
        ProvidersFragmentPagerAdapter adapter = (ProvidersFragmentPagerAdapter) viewPager.getAdapter();
        ListFragment fragment = (ListFragment) adapter.getItem(currentTabPosition);
        selectedItemPosition = -1;
        // Returns -1 unless the current page's fragment is visible. As a side effect it also
        // resyncs currentTabPosition and selectedItemPosition.
        if (fragment != null && fragment.isVisible()) {
            selectedItemPosition = fragment.getSelectedItemPosition();
        }
        return selectedItemPosition;
    }

    /**
     * Returns true if the practice has scheduled providers available.
     *
     * @return whether the practice has scheduled providers available.
     */
    public boolean hasScheduledProvidersAvailable() {
        return hasScheduledProvidersAvailable;
    }

    /**
     * Returns true if the Available Tab is selected.
     *
     * @param practice the selected practice.
     *
     * @return true if the first tab is selected.
     */
    public boolean isAvailableTabSelected(Practice practice) {
        // practice must not be null. The result is true only on the first tab, and only for a
        // practice that shows available-now.
        return tablayout.getSelectedTabPosition() == 0 && practice.isShowAvailableNow();
    }

    public boolean isFoundAvailableProviders() {
        return foundAvailableProviders;
    }

    public boolean isOtherProvidersAvailable() {
        return otherProvidersAvailable;
    }

    /**
     * Returns true if the Schedule Tab is selected.
     *
     * @return true if the last tab is selected.
     */
    public boolean isScheduleTabSelected() {
        return tablayout.getSelectedTabPosition() == scheduleTabPosition;
    }


    /**
     * Selects the Available Tab.
     */
    public void selectAvailableTab() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Selects the Scheduled Tab.
     */
    public void selectScheduleTab() {
        viewPager.setCurrentItem(scheduleTabPosition);
    }

    /**
     * Sets the selected item of for Current Tab position.
     *
     * @param position the position of the item.
     */
    public void setSelectedItemPosition(final int position) {
        int currentPosition = viewPager.getCurrentItem();
        ProvidersFragmentPagerAdapter adapter = (ProvidersFragmentPagerAdapter) viewPager.getAdapter();
        ListFragment fragment = (ListFragment) adapter.getItem(currentPosition);
        // The position is remembered only when the page fragment exists.
        if (fragment != null) {
            fragment.setSelection(position);
            selectedItemPosition = position;
        }
    }


    /**
     * Updates this fragment with Practice Provider data.
     *
     * @param practiceProviders the PracticeProviders
     */
    public void updatePracticeProviders(final PracticeProviders practiceProviders) {
        Practice practice = practiceProviders.getPractice();

        // Searched providers count as well, so foundAvailableProviders can be true with no online
        // or offline providers.
        int numProviders = practiceProviders.getOnlineProvidersCount() + practiceProviders.getOfflineProvidersCount()
                + practiceProviders.getSearchedProvidersCount();
        foundAvailableProviders = numProviders > 0;

        hasScheduledProvidersAvailable = practiceProviders.hasScheduledProvidersAvailable();
        // getOnlineProviders must return non-null here. Two or more online providers count as
        // other providers being available.
        otherProvidersAvailable = practiceProviders.getOnlineProviders().length > 1;

        // The welcome message is skipped while the view does not exist. An empty message hides the
        // text view entirely.
        if (getView() != null) {
            ExpandableTextView textView = getView().findViewById(R.id.practice_welcome_message);
            String welcomeMessage = practiceProviders.getPractice().getWelcomeMessage();
            if (!TextUtils.isEmpty(practiceProviders.getPractice().getWelcomeMessage())) {
                textView.setText(welcomeMessage);
                textView.setMaxCollapsedLines(MAX_COLLAPSED_LINES);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        // A new adapter is built on every update, and the tabs are bound to it again below so they
        // match its pages.
        ProvidersFragmentPagerAdapter adapter = new ProvidersFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);

        adapter.update(practiceProviders);
        tablayout.setupWithViewPager(viewPager);

        if (practice.isShowScheduling()) {
            // The schedule tab is the last page; with three pages it sits at position 2.
            scheduleTabPosition = adapter.getCount() - 1;
        } else {
            // -2 keeps isScheduleTabSelected and onPageSelected from ever matching. TabLayout
            // reports -1 when no tab is selected, and page positions start at 0.
            scheduleTabPosition = -2;
        }
        // Scheduling is preferred only when available-now is shown but nothing can start now (no
        // online providers and no on-demand specialties), scheduling is shown, and scheduled
        // providers exist.
        boolean needsToSelectScheduleTab = practice.isShowAvailableNow() && practiceProviders.getOnlineProviders().length == 0
                && practiceProviders.getOnDemandSpecialties().length == 0 && practice.isShowScheduling() && hasScheduledProvidersAvailable();
        int tabPosition = needsToSelectScheduleTab ? 1 : 0;
        // A restored or previous tab takes precedence. The computed default applies only when no
        // tab is known (-1), for example after clear().
        if (currentTabPosition == -1) {
            currentTabPosition = tabPosition;
        }
        // Clamped because the new adapter may have fewer pages: a saved position 2 with only two
        // pages becomes 0.
        if (currentTabPosition >= adapter.getCount()) {
            currentTabPosition = 0;
        }

        LogUtil.d(LOG_TAG, "Setting tab to position=" + currentTabPosition);
        viewPager.setCurrentItem(currentTabPosition);
        // Read back from the pager after setting it, so the search state follows the page actually
        // shown.
        checkSearchEnabled(viewPager.getCurrentItem());

        // The tab strip is hidden when there is only a single page.
        if (adapter.getCount() > 1) {
            tablayout.setVisibility(View.VISIBLE);
        } else {
            tablayout.setVisibility(View.GONE);
        }
        // Restores the list selection after the pager is rebuilt. With no saved selection, the
        // activity is told to clear any provider details it shows.
        if (selectedItemPosition != -1) {
            setSelectedItemPosition(selectedItemPosition);
        } else if (listener != null) {
            listener.clearProviderDetails();
        }
    }

}
