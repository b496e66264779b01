/*
 * Shows the providers that matched a search, with a search box in the options menu that turns away
 * queries shorter than three characters. setProviders installs a SearchedProvidersArrayAdapter,
 * then shows either the list or the "none found" view, re-checks the current row and reports
 * counts to the event tracker. The schedule flag and the query text are saved in the instance
 * bundle and read back in onActivityCreated, and initSearchMenu later writes the query back into
 * the expanded search box. Each row's click goes through the adapter to onListItemClick, which
 * stores currentCheckPosition and asks the listener for that provider's details. onCreateView must
 * run before setProviders or checkCurrent, because both use listView.
 */
package com.taldavo.android.member.activity.providers;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogFragment;

/**
 * Fragment that shows searched providers list.
 */
public class SearchedProviderListFragment extends ProviderWithEstimatedCostListFragment {

    @SuppressWarnings({"unused", "UnusedDeclaration"})
    private static final String LOG_TAG = SearchedProviderListFragment.class.getName();

    /**
     * Fragment tag for the too-short-query dialog, so showSimpleDialog can tell the dialog apart
     * from other dialogs.
     */
    protected static final String TAG_TOO_SHORT = "searchTextTooShortDialog";

    // fragment state constants
    private static final String PROVIDERS = "searchedProviders";
    private static final String SCHEDULE_MODE = "scheduleMode";
    private static final String SEARCH_TEXT = "searchText";

    // ui
    private MenuItem searchMenu = null;
    private SearchView searchView = null;
    private ListView listView = null;
    private View noneView = null;

    // state
    private boolean scheduleMode;
    /**
     * Query read from the saved bundle in onActivityCreated and put back into the search box by
     * initSearchMenu(Menu); it stays null on a first launch.
     */
    private CharSequence restoredQuery = null;

    /**
     * Re-selects the remembered row after the list changes: it requests that provider's details,
     * scrolls to the row and marks it checked in single-choice mode. It does nothing when there is
     * no adapter or currentCheckPosition is -1 or lower.
     */
    public void checkCurrent() {
        if (getListAdapter() != null && currentCheckPosition > -1) {
            final Provider provider = (Provider) getListAdapter().getItem(currentCheckPosition);
            listener.requestProviderDetails(provider, true, null, true);
            setSelection(currentCheckPosition);
            listView.setItemChecked(currentCheckPosition, true);
        }
    }

    /**
     * Sets up the shared search behaviour, then forces the action view open and non-iconified so
     * the restored query is visible in place of a collapsed search icon.
     */
    protected void initSearchMenu(Menu menu) {
        initSearchMenu(getActivity(), menu);

        // ensure the correct query is restored
        final MenuItem item = menu.findItem(R.id.providers_search);
        MenuItemCompat.expandActionView(item);
        final SearchView sv = (SearchView) MenuItemCompat.getActionView(item);
        sv.setIconified(false);
        sv.setIconifiedByDefault(false);
        sv.setQuery(restoredQuery, false);
    }

    /**
     * Shared by other screens, so the query rules come from the activity passed in. Searches are
     * sent to ShowPracticeProvidersActivity's searchable configuration, and the keyboard's action
     * key is set to "search".
     */
    public static void initSearchMenu(final FragmentActivity activity, final Menu menu) {
        final MenuItem item = menu.findItem(R.id.providers_search);

        final SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(activity.getApplicationContext(), ShowPracticeProvidersActivity.class)));
        searchView.setQueryHint(activity.getString(R.string.home_search_hint));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // use the query text listener to handle searches so we can limit them to >= 3 chars
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                // Returning false lets SearchView run its normal submit, which sends the search to
                // the searchable activity; returning true consumes the submit. For example, "ab"
                // (length 2) or null shows the dialog and consumes it, while "abc" goes through.
                if (query != null && query.length() >= 3) {
                    return false;
                }
                else {
                    CustomAlertDialogFragment.showSimpleDialog(activity, TAG_TOO_SHORT, R.string.provider_search_too_short);
                    return true;
                }
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Typing alone never starts a search; only a submit is checked.
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // restore scheduleMode flag
            scheduleMode = savedInstanceState.getBoolean(SCHEDULE_MODE);
            // getCharSequence gives null when nothing was saved, which leaves the search box
            // empty.
            restoredQuery = savedInstanceState.getCharSequence(SEARCH_TEXT);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.providers_search_menu, menu);
        // The menu must be inflated first, because initSearchMenu looks up R.id.providers_search
        // in it.
        initSearchMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.providers_searched, container, false);
        listView = (ListView) result.findViewById(android.R.id.list);
        // ensure that single selection mode is on
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        noneView = result.findViewById(R.id.providers_searched_none_found);
        return result;
    }

    @Override
    public void onListItemClick(final ListView parent, final View v, final int position, final long id) {
        // A provider click is tracked only when the provider exists and has a non-empty full name.
        // The position is stored and details are requested either way.
        final Provider provider = (Provider) getListAdapter().getItem(position);
        if (provider != null) {
            final String fullName = provider.fullName();
            if (!TextUtils.isEmpty(fullName)) {
                final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                if (eventTrackerCollection != null) {
                    eventTrackerCollection.trackProviderClick(fullName);
                }
            }
        }
        // indicate the current check position
        currentCheckPosition = position;
        listener.requestProviderDetails(provider, true, null, true);
        // Redraws every visible row so the new selection shows at once.
        getListView().invalidateViews();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (listener != null) {
            // All menu items, search included, are hidden while the menu drawer is open and shown
            // again when it closes. With no listener, visibility is left as it is.
            final boolean makeVisible = !listener.isMenuDrawerOpen();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(makeVisible);
            }
        }
        searchView.clearFocus();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // capture schedule mode
            outState.putBoolean(SCHEDULE_MODE, scheduleMode);
            // The query is saved only when a search view exists and has a non-null query, so
            // restoredQuery stays null otherwise.
            if (searchView != null && searchView.getQuery() != null) {
                outState.putCharSequence(SEARCH_TEXT, searchView.getQuery());
            }
        }
    }

    /**
     * Sets the provider list.
     * @param practice the practice to which the providers belong
     * @param providers the providers
     * @param query search query or null
     * @param scheduleMode schedule mode
     */
    public void setProviders(final Practice practice, final Provider[] providers, final String query, final boolean scheduleMode) {
        clearHandler();

        this.scheduleMode = scheduleMode;
        // A new adapter is built on each call, so the schedule flag and practice given here hold
        // for every row until the next call.
        setListAdapter(new SearchedProvidersArrayAdapter(getActivity(), practice, providers, scheduleMode, this));

        if (!TextUtils.isEmpty(query)) {
            // expand the search box when a query is set
            if (searchMenu != null) {
                MenuItemCompat.expandActionView(searchMenu);
            }
            if (searchView != null) {
                searchView.setQuery(query, false);
            }
        }

        // display the list if available or the message that there are none
        if (providers == null || providers.length == 0) {
            listView.setVisibility(View.GONE);
            noneView.setVisibility(View.VISIBLE);
        }
        else {
            listView.setVisibility(View.VISIBLE);
            noneView.setVisibility(View.GONE);
            checkCurrent();
        }
        // invalidate cached menu items
        if (getActivity() != null) {
            // Asks the activity to rebuild the options menu so onCreateOptionsMenu and
            // onPrepareOptionsMenu run again with the new state.
            getActivity().supportInvalidateOptionsMenu();
        }
        final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            int totalCount = 0;
            int blockedCount = 0;

            if (providers != null) {
                totalCount = providers.length;
                for (final Provider provider : providers) {
                    // The constant is on the left of equals, so a provider with no availability
                    // value counts as not offline.
                    if (MobileAvailability.OFFLINE.equals(provider.getMobileAvailability())) {
                        blockedCount++;
                    }
                }
            }
            // Reports the total and the number not offline. For example, 5 providers with 2
            // OFFLINE give totalCount 5 and 3 available; a null array gives 0 and 0.
            eventTrackerCollection.trackProviderCount(this, totalCount, totalCount - blockedCount);
        }
    }

    /**
     * Binds providers to rows whose layout depends on the schedule flag. In schedule mode it also
     * fills the visit-cost views through the owning fragment.
     */
    public static class SearchedProvidersArrayAdapter extends ArrayAdapter<Provider> {

        private Practice practice;
        private SearchedProviderListFragment fragment;

        private boolean scheduleMode;

        private Provider[] providers = null;

        public Provider[] getProviders() {
            return providers;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Inflated rows keep their holder in the view tag, so a recycled row skips
            // findViewById work.
            ProviderListFragment.ProviderViewHolder holder;
            if (convertView == null) {
                final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(scheduleMode ? R.layout.providers_schedule_list_item : R.layout.providers_available_list_item, parent, false);
                holder = new ProviderListFragment.ProviderViewHolder(convertView);
                convertView.setTag(holder);
            }
            else {
                holder = (ProviderListFragment.ProviderViewHolder) convertView.getTag();
            }

            final Provider provider = getItem(position);
            ProviderListFragment.handleProviderView(provider, holder, false, false, convertView, scheduleMode);

            if (scheduleMode) {
                // The estimated visit cost is filled only for schedule-mode rows, keyed by
                // provider id and row position.
                fragment.handleVisitCostView(practice, holder, provider.getId(), position, false);
            }

            // The listener is replaced on every bind so a recycled row reports its current
            // position. The position is passed as both position and id.
            holder.providerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    fragment.onListItemClick((ListView) parent, v, position, position);
                }
            });

            return convertView;
        }

        /**
         * Private, so only setProviders creates it. The layout resource passed up is 0 because
         * getView inflates its own layouts.
         */
        private SearchedProvidersArrayAdapter(final Context context, final Practice practice, final Provider[] providers, final boolean scheduleMode, final SearchedProviderListFragment fragment) {
            super(context, 0, providers);
            this.practice = practice;
            this.fragment = fragment;
            this.providers = providers;
            this.scheduleMode = scheduleMode;
        }
    }
}
