/*
 * Shows a list of practices in a tabbed ViewPager and lets the user filter it by a category or a
 * sub-category picked in a separate activity. Data enters through updatePractices, which stores
 * the full PracticeList and the filter. One of the two filter methods then narrows the practices
 * and passes them to updatePages. updatePages rebuilds the pager adapter, restores the saved tab
 * and row highlight, and shows or hides the filter button. The button starts the category picker
 * with request code 105, and onActivityResult reads the chosen filter back and filters again. The
 * host activity must implement OnPracticeListInteractionListener, which is told of each filter
 * change and whether filtering is offered.
 */
package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.practices.PracticeList;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PracticesFragment extends Fragment {

    private static final String LOG_TAG = PracticesFragment.class.getName();

    private ViewPager viewPager;
    private PracticeList practiceList;
    private PracticeCategory currentCategory;
    private PracticeSubCategory currentSubCategory;
    /**
     * -1 means no tab chosen yet. updatePages turns it into 0, and clear() sets it back to -1 so
     * the next update opens on the first tab.
     */
    private int currentTabPosition = -1;
    /**
     * Row to highlight in the visible tab's list, or -1 for none. It is saved across recreation
     * and applied again by updatePages once the pages are rebuilt.
     */
    private int selectedItemPosition = -1;
    private ImageButton filterButton;
    private TabLayout tablayout;

    private static final String CURRENT_TAB_POSITION = "currentTabPosition";
    private static final String SELECTED_ITEM_POSITION = "selectedItemPosition";

    /**
     * Interface for interaction with the tablet activity.
     */
    interface OnPracticeListInteractionListener {
        void requestPracticeProvidersList(Practice mPractice, Boolean showImmediateCare);
        /**
         * Called after every filter pass with at most one argument non-null; both are null when
         * the full list is shown.
         */
        void onPracticeCategoryFilterUpdated(PracticeCategory category, PracticeSubCategory subCategory);
        /**
         * Receives the same flag showFilter uses for the button, so the host knows whether
         * filtering is on offer.
         */
        void setFilterEnabled(boolean enabled);
        /**
         * Checked by onPrepareOptionsMenu, which hides the menu items while this returns true.
         */
        boolean isMenuDrawerOpen();
        void showSubCategoryAvailability(PracticeSubCategory subCategory, Calendar date);
    }

    private OnPracticeListInteractionListener getListener() {
        // Returns null while detached; an attached host that does not implement the interface
        // causes a ClassCastException here.
        return (OnPracticeListInteractionListener) getActivity();
    }

    public PracticesFragment() {
        // Required empty public constructor
    }

    public static PracticesFragment newInstance() {
        return new PracticesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search menu is registered only when accessibility is off; onCreateOptionsMenu checks
        // the same condition again before inflating.
        setHasOptionsMenu(!AccessibilityHelper.isAccessibilityEnabled(getContext()));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View thisView = inflater.inflate(R.layout.practices, container, false);

        viewPager = (ViewPager) thisView.findViewById(R.id.viewpager);
        // The adapter holds at most three pages, so a limit of two keeps every page alive while
        // any one is shown.
        viewPager.setOffscreenPageLimit(2);
        // No update has been called on this adapter, so its page count is 0 and the pager stays
        // empty until updatePages installs a filled one.
        viewPager.setAdapter(new PracticesFragmentPagerAdapter(getChildFragmentManager(), getActivity()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // do nothing
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // do nothing
            }

            @Override
            public void onPageSelected(int pos) {
                // Moving to a different tab drops the row highlight; selecting the same position
                // again keeps it.
                if (currentTabPosition != pos) {
                    clearItemSelection(pos);
                }
                currentTabPosition = pos;
                if (getActivity() != null) {
                    // Rebuilds the options menu so onPrepareOptionsMenu runs again.
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
        });
        tablayout = (TabLayout) thisView.findViewById(R.id.tabs);
        // The tab strip reads its titles from the adapter, so this linking is repeated after each
        // adapter change in updatePages.
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        filterButton = (ImageButton) thisView.findViewById(R.id.filter_button);

        return thisView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!AccessibilityHelper.isAccessibilityEnabled(getContext())) {
            inflater.inflate(R.menu.practices_menu, menu);
            menu.findItem(R.id.search).setVisible(true);
            NameSearchResultListFragment.initSearchMenu(getActivity(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Update the practice ViewPager with tabbed information about Practices
     *
     * @param practices The Practices listed on tabs (All, Availability, Scheduling)
     * @param category The category that should be selected if any
     * @param subCategory The Sub Category that should be selected if any
     */
    private void updatePages(List<Practice> practices, PracticeCategory category, PracticeSubCategory subCategory, boolean saveMemberData, String currentUsername) {
        if (category != null) {
            LogUtil.d(LOG_TAG, "Updating practice pages with filter practiceCategory=" + category.getTitle());
        } else if (subCategory != null) {
            LogUtil.d(LOG_TAG, "Updating practice pages with filter practiceSubCategory=" + subCategory.getName());
        } else {
            LogUtil.d(LOG_TAG, "Updating practice pages");
        }

        // Set the adapter to the view pager
        final PracticesFragmentPagerAdapter adapter = new PracticesFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        // A new adapter is set each time, and its update() makes new list fragments, so no page
        // from an earlier filter is reused.
        viewPager.setAdapter(adapter);
        adapter.update(practices, category, subCategory, saveMemberData, currentUsername);
        // Relinks the tabs so they pick up the new adapter's page count and titles.
        tablayout.setupWithViewPager(viewPager);

        // If no current position set to default of 0
        if (currentTabPosition == -1) {
            currentTabPosition = 0;
        }

        // Ensure that the current tab position cannot be beyond the number of tabs available
        if (currentTabPosition >= adapter.getCount()) {
            // Example: tab 2 was saved, but the new filter leaves one page, so getCount() is 1 and
            // the position falls back to 0.
            currentTabPosition = 0;
        }

        // Set the current tab depending on the currently set position (resuming from a configuration change or Android kill)
        LogUtil.d(LOG_TAG, "Setting tab to position=" + currentTabPosition);
        viewPager.setCurrentItem(currentTabPosition);

        // Show tabs depending on the number of pages
        if (adapter.getCount() > 1) {
            tablayout.setVisibility(View.VISIBLE);
        } else {
            // With only the "all" page there is nothing to switch between, so the strip is hidden.
            tablayout.setVisibility(View.GONE);
        }

        // User could have selected a Practice item in a prior orientation or in prior activity - ensure it has the highlight.
        if (selectedItemPosition != -1) {
            // Runs after setCurrentItem, because setSelectedItemPosition highlights the row in
            // whichever page is current.
            setSelectedItemPosition(selectedItemPosition);
        }

        showFilter();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The click handler disabled the button to block a second launch; any result from any
        // request enables it again.
        if (filterButton.getVisibility() == View.VISIBLE) {
            filterButton.setEnabled(true);
        }

        // With request 105, result 106 carries a category and 107 a sub-category, and the two are
        // kept mutually exclusive. A plain RESULT_OK clears both, which shows the full list.
        if (requestCode == 105 && resultCode == 106) {
            currentCategory = data.getParcelableExtra("SELECTED_CATEGORY");
            currentSubCategory = null;
            filterPracticesByCategory(false, null);
        } else if ((requestCode == 105) && (resultCode == 107)) {
            currentSubCategory = data.getParcelableExtra("SELECTED_SUB_CATEGORY");
            currentCategory = null;
            filterPracticesBySubCategory(false, null);
        } else if ((requestCode == 105) && (resultCode == Activity.RESULT_OK)) {
            currentSubCategory = null;
            currentCategory = null;
            filterPracticesByCategory(false, null);
        }
    }

    /**
     * Filters the practices by the currently selected category.
     */
    void filterPracticesByCategory(boolean saveMemberData, String currentUsername) {
        // Nothing is done before data arrives; the listener is not called either.
        if (practiceList == null) return;

        List<Practice> practices = new ArrayList<>();

        if (currentCategory == null) {
            currentCategory = null;
            practices = practiceList.getPractices();
        } else {
            // A practice is kept when any of its sub-category ids matches any sub-category of the
            // category. The contains check adds it only once. Example: sub-categories A and B with
            // a practice tagged [B, A] yields that practice once, added while A is checked.
            for (PracticeSubCategory subCategory : currentCategory.getSubCategories()) {
                for (Practice practice : practiceList.getPractices()) {
                    for (Identity subCategoryId : practice.getSubCategoryIds()) {
                        if (TextUtils.equals(subCategoryId.getPersistentId(), subCategory.getId().getPersistentId())
                                && !practices.contains(practice)) {
                            practices.add(practice);
                        }
                    }
                }
            }
        }

        // Only the category is passed on. The adapter offers the immediate-care option only for a
        // sub-category filter.
        updatePages(practices, currentCategory, null, saveMemberData, currentUsername);
        getListener().onPracticeCategoryFilterUpdated(currentCategory, null);
    }

    void filterPracticesBySubCategory(boolean saveMemberData, String currentUsername) {
        if (practiceList == null) return;
        List<Practice> practices = new ArrayList<>();

        if (currentSubCategory == null) {
            currentSubCategory = null;
            practices = practiceList.getPractices();
        } else {
            for (Practice practice : practiceList.getPractices()) {
                for (Identity subCategoryId : practice.getSubCategoryIds()) {
                    // Keeps practices tagged with the selected sub-category's persistent id, in
                    // the order of the full list.
                    if (TextUtils.equals(subCategoryId.getPersistentId(), currentSubCategory.getId().getPersistentId())) {
                        practices.add(practice);
                    }
                }
            }
        }

        updatePages(practices, null, currentSubCategory, saveMemberData, currentUsername);
        getListener().onPracticeCategoryFilterUpdated(null, currentSubCategory);
    }

    /**
     * Public entry for new data. The fragment's view must exist, because the filter methods end in
     * updatePages, which uses the pager and tab strip.
     */
    public void updatePractices(PracticeList practiceList, PracticeCategory practiceCategory, PracticeSubCategory practiceSubCategory, boolean saveMemberData, String currentUsername) {

        this.practiceList = practiceList;
        this.currentCategory = practiceCategory;
        this.currentSubCategory = practiceSubCategory;

        // A category wins when both are given; the sub-category is still stored and is passed to
        // the picker as the current selection. With both null, the sub-category path shows every
        // practice.
        if (practiceCategory != null) {
            filterPracticesByCategory(saveMemberData, currentUsername);
        } else {
            filterPracticesBySubCategory(saveMemberData, currentUsername);
        }
    }

    /**
     * True when there are no categories, or exactly one category holding exactly one sub-category,
     * since then there is no choice to make. Example: one category with two sub-categories returns
     * false, so the button is shown.
     */
    private boolean hasOneSubCategory() {
        final List<PracticeCategory> categories = practiceList.getCategories();
        int totalCategories = categories.size();

        if (totalCategories == 0 || totalCategories == 1 && categories.get(0).getSubCategories().size() == 1) {
            return true;
        }
        return false;
    }

    private void showFilter() {
        // Called from updatePages; it does nothing until both the view and the data exist.
        if (filterButton == null || practiceList == null) return;

        // The ids are read now, so the picker opens with the filter that was active at the last
        // update, not one set later through the setters.
        final String categoryId = currentCategory != null ? currentCategory.getId().getPersistentId() : null;

        final String subCategoryId = currentSubCategory != null ? currentSubCategory.getId().getPersistentId() : null;

        final boolean showFilterButton = !hasOneSubCategory() && !AccessibilityHelper.isAccessibilityEnabled(getContext());

        if (showFilterButton) {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setEnabled(true);
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Stays disabled until onActivityResult enables it again.
                    filterButton.setEnabled(false);
                    Intent intent = PracticeCategoriesActivity.makeIntent(getActivity(), practiceList.getCategories(), categoryId, subCategoryId);
                    startActivityForResult(intent, 105);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
                }
            });
        } else {
            filterButton.setVisibility(View.GONE);
        }

        // The host is told on every call, including when the button is hidden.
        getListener().setFilterEnabled(showFilterButton);
    }

    /**
     * Clears the currently selected item in the current fragment
     *
     * @param position - the position in the viewpage that we want to clear.
     */
    private void clearItemSelection(int position) {
        // Drops the stored highlight even if the page is not visible; the adapter clears the
        // list's own selection only for a visible page.
        selectedItemPosition = -1;
        ((PracticesFragmentPagerAdapter) viewPager.getAdapter()).clearSelection(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores state after recreation. The pager may still hold the empty first adapter here,
        // so updatePages applies the tab again later.
        if (savedInstanceState != null) {
            currentTabPosition = savedInstanceState.getInt(CURRENT_TAB_POSITION);
            selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION);
            if (currentTabPosition > -1) {
                viewPager.setCurrentItem(currentTabPosition);
            }
        } else {
            // A fresh start has no saved tab, so the next updatePages opens on the first tab.
            currentTabPosition = -1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_POSITION, selectedItemPosition);
        outState.putInt(CURRENT_TAB_POSITION, currentTabPosition);
    }

    /**
     * Sets the filter without re-filtering; it takes effect on the next filter call or showFilter.
     */
    public void setCurrentCategory(PracticeCategory category) {
        currentCategory = category;
    }

    public void setCurrentSubCategory(PracticeSubCategory subCategory) {
        currentSubCategory = subCategory;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.search) {
            // Hands the search request to the activity, which opens its search UI.
            getActivity().onSearchRequested();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The listener is null while detached, and then the menu is left as it is.
        if (getListener() != null) {
            boolean visible = !getListener().isMenuDrawerOpen();

            // Every item gets the same visibility, so the whole menu is hidden while the drawer is
            // open.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);

                if (item.getItemId() == R.id.search) {
                    item.setVisible(visible);
                } else {
                    item.setVisible(visible);
                }
            }
        }
    }

    /**
     * Sets the position of any item that is in the view pager - used to highlight the item in the list
     *
     * @param position - the position for which we want the item highlighted
     */
    public void setSelectedItemPosition(int position) {
        final int currentItem = viewPager.getCurrentItem();
        // Fetches the adapter's own fragment for the visible tab by index. While the pager holds
        // the empty first adapter, this is null and nothing is stored.
        final ListFragment fragment = (ListFragment) ((PracticesFragmentPagerAdapter) viewPager.getAdapter()).getItem(currentItem);
        if (fragment != null) {
            fragment.setSelection(position);
            // Stored only after the list accepted the selection, so a failed attempt keeps the old
            // value.
            selectedItemPosition = position;
        }
    }

    public void clearCurrentSelection() {
        // Records the visible tab before clearing, so the highlight on that page is the one
        // removed.
        currentTabPosition = viewPager.getCurrentItem();
        clearItemSelection(currentTabPosition);
    }

    public void clear() {
        clearCurrentSelection();
        // Unlike clearCurrentSelection, this also forgets the tab, so the next update starts on
        // the first tab.
        currentTabPosition = -1;
    }

    public PracticeList getPracticeList() {
        return practiceList;
    }

    /**
     * Linear search of the full list by persistent id, returning null when nothing matches.
     * updatePractices must have supplied a list first.
     */
    public Practice getValidPractice(final String practiceId) {
        Practice value = null;

        for (final Practice practice : practiceList.getPractices()) {
            // equals is called on the practice's id, so a null practiceId gives no match instead
            // of an exception.
            if (practice.getId().getPersistentId().equals(practiceId)) {
                value = practice;
                break;
            }
        }

        return value;
    }

    public PracticeCategory getValidPracticeCategory(final String categoryId) {
        PracticeCategory value = null;

        for (final PracticeCategory category : practiceList.getCategories()) {
            final String id = category.getId().getPersistentId();
            // Categories with an empty id are skipped, so they can never match.
            if (!TextUtils.isEmpty(id) && id.equals(categoryId)) {
                value = category;
                break;
            }
        }

        return value;
    }

    /**
     * Searches the sub-categories of every category for the persistent id and returns a match, or
     * null when there is none.
     */
    public PracticeSubCategory getValidSubCategory(final String subCategoryId) {
        PracticeSubCategory practiceSubCategory = null;

        for (final PracticeCategory practiceCategory : practiceList.getCategories()) {
            for (final PracticeSubCategory subCategory : practiceCategory.getSubCategories()) {
                if (subCategory.getId().getPersistentId().equals(subCategoryId)) {
                    practiceSubCategory = subCategory;
                    break;
                }
            }
        }

        return practiceSubCategory;
    }
}
