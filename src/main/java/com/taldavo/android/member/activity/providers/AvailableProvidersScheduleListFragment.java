/*
 * Shows providers with future appointment availability for one chosen date, with a date selector
 * above the list and a nested adapter that binds each provider row. The views are captured in
 * onCreateView; onActivityCreated then installs the adapter and wires the selector, so that order
 * is required. Picking a date in the dialog stores it in appointmentDate and asks the listener to
 * refresh availability; a later call to updateProviderAvailabilitySearchResult stores the result,
 * derives scheduledProvidersAvailable and rebuilds the list and empty view through updateAdapter.
 * Row clicks record the position and request provider details for the current appointmentDate.
 */
package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.providers.ProviderAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.ProviderListEmptyView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A List Fragment that displays a list of available future providers at a Practice.
 */
public class AvailableProvidersScheduleListFragment extends ProviderWithEstimatedCostListFragment implements
        DatePickerDialogFragment.DatePickerDialogFragmentListener, ShowPracticeProvidersActivity.EstimatedCostListener {

    private static final String LOG_TAG = AvailableProvidersScheduleListFragment.class.getName();

    /**
     * Fragment-manager tag used both to find a date picker that survived recreation and to replace
     * an existing one before showing a new one.
     */
    private static final String DATE_PICKER_TAG = "datePickerDialog";

    ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult;
    /**
     * Index of the last clicked row; -1 means no row is selected.
     */
    private int currentCheckPosition = -1;
    boolean dualPane;

    private TextView appointmentTimeSelector;
    private View appointmentTimeSelectorDivider;
    /**
     * Date whose availability is shown; set from the picker, from the date returned in a search
     * result, or to the current time when no result exists yet.
     */
    private Calendar appointmentDate;

    // Tracks if we have scheduled providers available
    boolean scheduledProvidersAvailable;

    /**
     * Writes the formatted date into the selector (when given) and makes taps on it open the date
     * picker; appointmentTimeSelector must already be set by onCreateView.
     */
    private void setupAppointmentTimeSelector(Calendar initialDate) {
        if (initialDate != null) {
            String displayDate = Utils.formatAppointmentDate(getContext(), initialDate.getTime());
            // Upper-cases only the first character of the formatted date, so the formatted string
            // must not be empty or substring(0, 1) throws.
            appointmentTimeSelector.setText(displayDate.substring(0, 1).toUpperCase() + displayDate.substring(1));
        }
        // Returns false so the touch is not consumed; the picker is opened once per gesture, on
        // ACTION_UP only.
        appointmentTimeSelector.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Builds a fresh Calendar and copies only the instant from appointmentDate, so
                    // the picker works on its own object; falls back to the current time when no
                    // date is set.
                    Calendar initialDate = Calendar.getInstance();
                    if (appointmentDate != null) {
                        initialDate.setTime(appointmentDate.getTime());
                    }
                    TimeZone memberTimeZone = Utils.getMemberTimeZone(getContext());
                    initialDate.setTimeZone(memberTimeZone);
                    showDatePickerDialog(initialDate);
                }
                return false;
            }
        });
    }


    /**
     * Determine if the scheduled providers are available.
     *
     * @return true only if we have scheduled providers available
     */
    public boolean hasScheduledProvidersAvailable() {
        return scheduledProvidersAvailable;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A new adapter is installed on every onActivityCreated, so the list is rebuilt from the
        // stored search result rather than from old adapter contents.
        ProvidersScheduleAdapter adapter = new ProvidersScheduleAdapter(getActivity(), this);

        setListAdapter(adapter);

        // With a stored result the list is refilled at once; with no result and no date yet, today
        // becomes the default date and the selector is made visible.
        if (providerFutureAvailabilitySearchResult != null) {
            updateAdapter();
        } else if (appointmentDate == null) {
            appointmentDate = Calendar.getInstance();
            appointmentTimeSelector.setVisibility(View.VISIBLE);
            appointmentTimeSelectorDivider.setVisibility(View.VISIBLE);
        }

        // Check to see if we have a frame in which to embed the details fragment directly in the containing UI.
        View detailsFrame = getActivity().findViewById(R.id.details);
        // Dual-pane mode holds when the hosting activity's layout contains a details frame.
        dualPane = detailsFrame != null;

        // Select this item in the list.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Called after appointmentDate has been settled above, so the selector shows either the
        // result's date or the default one.
        setupAppointmentTimeSelector(appointmentDate);

        if (dualPane) {
            View fragmentView = getView();
            ProviderListEmptyView listEmptyView = fragmentView.findViewById(R.id.providers_schedule_list_empty);
            listEmptyView.showTabletLayout();
        }
    }

    /**
     * Update the adapter with current availability search result values.
     */
    private void updateAdapter() {

        // Expects providerFutureAvailabilitySearchResult to be non-null, since it is read below
        // without a check.
        clearHandler();

        ProvidersScheduleAdapter adapter = (ProvidersScheduleAdapter) getListAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.setProviderSearchResultList(providerFutureAvailabilitySearchResult.getFutureAvailableProviders());

            // A stored position that no longer exists in the new list is dropped; for example,
            // with 3 rows position 3 is cleared while position 2 stays selected.
            if (currentCheckPosition >= adapter.getCount()) {
                clearSelection();
            } else {
                //if we have a current selected position, then select that list item
                if (currentCheckPosition != -1) {
                    setSelection(currentCheckPosition);
                }
            }

            String returnedDate = providerFutureAvailabilitySearchResult.getDate();
            ProviderListEmptyView listEmptyView = (ProviderListEmptyView) getActivity().findViewById(R.id.providers_schedule_list_empty);
            // When providers are scheduled, the date selector stays usable and the empty view
            // switches to its simplified form; otherwise the selector and its divider are hidden
            // and the full empty view is shown.
            if (scheduledProvidersAvailable) {
                appointmentTimeSelector.setVisibility(View.VISIBLE);
                appointmentTimeSelectorDivider.setVisibility(View.VISIBLE);
                listEmptyView.showSimplifiedView();
                listEmptyView.setMainText(R.string.home_no_schedule_providers_date_subtext);
                listEmptyView.setSubText(R.string.home_no_schedule_providers_date_subtext);
            } else {
                appointmentTimeSelector.setVisibility(View.GONE);
                appointmentTimeSelectorDivider.setVisibility(View.GONE);
                listEmptyView.showFullView();
                listEmptyView.setMainText(R.string.home_no_schedule_providers_text);
                listEmptyView.setSubText(R.string.home_no_schedule_providers_subtext);
            }

            // A non-blank date in the result replaces appointmentDate, parsed from ISO form and
            // moved to the member's time zone, so later picker openings and detail requests use
            // the date the result was computed for.
            if (!Utils.isBlank(returnedDate)) {
                appointmentDate = Calendar.getInstance();
                appointmentDate.setTime(Utils.parseISODateTime(returnedDate));
                TimeZone memberTimeZone = Utils.getMemberTimeZone(getContext());
                appointmentDate.setTimeZone(memberTimeZone);
            }
        }
    }

    /**
     * Empties the list; the selection is cleared only when the stored position is greater than the
     * row count before clearing.
     */
    public void clear() {
        ProvidersScheduleAdapter adapter = (ProvidersScheduleAdapter) getListAdapter();
        if (adapter != null) {
            if (currentCheckPosition > adapter.getCount()) {
                clearSelection();
            }
            adapter.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-attaches this fragment as listener to a date picker that survived recreation, so its
        // callbacks still reach onDateSet.
        FragmentManager fragmentManager = getFragmentManager();
        DatePickerDialogFragment dateFragment = (DatePickerDialogFragment) fragmentManager.findFragmentByTag(DATE_PICKER_TAG);
        if (dateFragment != null) {
            dateFragment.setListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The selector and its divider are kept in fields for onActivityCreated, updateAdapter and
        // onDateSet.
        View fragmentView = inflater.inflate(R.layout.providers_schedule_tab, container, false);
        appointmentTimeSelector = (TextView) fragmentView.findViewById(R.id.appointment_time_selector);
        appointmentTimeSelectorDivider = fragmentView.findViewById(R.id.appointment_time_selector_divider);
        return fragmentView;
    }

    private void showDatePickerDialog(Calendar initialDate) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Any earlier picker is removed in the same transaction that adds the new one, so at most
        // one dialog with this tag exists.
        Fragment prev = fragmentManager.findFragmentByTag(DATE_PICKER_TAG);
        if (prev != null) {
            transaction.remove(prev);
        }

        DatePickerDialogFragment dateFragment = DatePickerDialogFragment.newInstance(false, Constants.YEAR_OF_BIRTH_OFFSET_DEFAULT);
        // A null date falls back to the current time in the member's time zone.
        if (initialDate == null) {
            initialDate = Calendar.getInstance();
            TimeZone memberTimeZone = Utils.getMemberTimeZone(getContext());
            initialDate.setTimeZone(memberTimeZone);
        }
        dateFragment.setInitialDate(initialDate);
        // The picker is told to refuse past dates, matching the search for future availability.
        dateFragment.setAllowPastDates(false);
        dateFragment.setListener(this);
        dateFragment.show(transaction, DATE_PICKER_TAG);

        // Runs the transaction at once so the new dialog is registered under its tag before any
        // further lookup by that tag.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onDateSet(DatePicker view, Calendar date) {
        Activity activity = getActivity();
        // Callbacks that arrive without an activity or while it is changing configuration are
        // ignored, so no availability query is started then.
        if (activity != null && !activity.isChangingConfigurations()) {
            appointmentDate = date;
            String displayDate = Utils.formatAppointmentDate(getContext(), appointmentDate.getTime());
            appointmentTimeSelector.setText(displayDate.substring(0, 1).toUpperCase() + displayDate.substring(1));
            // query backend for availability
            listener.refreshSubCategoryAvailability(appointmentDate);
        }
    }

    /**
     * Live changes while the picker is open are ignored; only onDateSet acts on a date.
     */
    @Override
    public void onDateChanged(Calendar date) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The screen is tracked when the fragment becomes shown; onStart covers the case where it
        // starts out visible.
        LogUtil.d(LOG_TAG, "onHiddenChanged");

        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
            if (tracker != null) {
                tracker.trackScreen(this);
            }
        }

    }


    @Override
    public void onListItemClick(ListView parent, View view, int position, long id) {

        // The position is stored before the detail request so updateAdapter can restore the
        // selection later.
        currentCheckPosition = position;
        // Items come from ProvidersScheduleAdapter, so the cast holds; getItem throws for a
        // position outside the list.
        ProviderAvailabilitySearchResult providerResult = (ProviderAvailabilitySearchResult) getListAdapter().getItem(position);
        ProviderSearchResult providerSearchResult = providerResult.getProviderSearchResult();
        if (providerSearchResult != null) {
            String name = providerSearchResult.analyticsFullName();
            if (!TextUtils.isEmpty(name)) {
                EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
                if (tracker != null) {
                    tracker.trackProviderClick(name);
                }
            }
        }
        // Details are requested for the currently chosen appointmentDate.
        listener.requestProviderDetails(providerResult, true, appointmentDate, true);

        // Calling invalidateViews because the adapter has not changed but the layer background changes in each view depending on position
        getListView().invalidateViews();
    }

    @Override
    public void onStart() {
        LogUtil.d(LOG_TAG, "onStart");
        super.onStart();
        // Tracks the screen only when the fragment is visible at start, avoiding tracking for a
        // hidden fragment.
        if (isVisible()) {
            EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
            if (tracker != null) {
                tracker.trackScreen(this);
            }
        }
    }


    /**
     * Updates the subcategory providers available for a timeframe.
     *
     * @param searchResult the future availability search result
     */
    public void updateProviderAvailabilitySearchResult(ProviderFutureAvailabilitySearchResult searchResult, String loadError) {
        LogUtil.d(LOG_TAG, "update practice providers");

        providerFutureAvailabilitySearchResult = searchResult;
        // True when a load error is present or the result carries a date; for example, error text
        // with a blank date gives true, and no error with a blank date gives false. searchResult
        // must be non-null since it is read here.
        scheduledProvidersAvailable = Utils.isBlank(loadError) == false || Utils.isBlank(searchResult.getDate()) == false;
        updateAdapter();
    }

    /**
     * Static nested adapter holding a fragment reference so it can call its cost and click
     * handling; writes to the list happen under lock, reads do not.
     */
    public static class ProvidersScheduleAdapter extends BaseAdapter {
        private Context context;
        private AvailableProvidersScheduleListFragment fragment;
        private final Object lock = new Object();
        private LayoutInflater layoutInflater;
        private final List<ProviderAvailabilitySearchResult> providerAvailabilitySearchResultList = new ArrayList<>();


        /**
         * Constructor
         *
         * @param context An Android context
         */
        private ProvidersScheduleAdapter(Context context, AvailableProvidersScheduleListFragment fragment) {
            this.context = context;
            this.fragment = fragment;
            this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return providerAvailabilitySearchResultList.size();
        }

        @Override
        public ProviderAvailabilitySearchResult getItem(int position) {
            // Throws for positions outside the list, as List.get does.
            return providerAvailabilitySearchResultList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds the provider row for the given position and routes clicks on it to the fragment.
         *
         * {@link android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)}
         * BaseAdapter override method
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            ProviderAvailabilitySearchResult providerAvailabilitySearchResult = getItem(position);
            ProviderListFragment.ProviderViewHolder holder = null;
            // A recycled view is reused only through its holder tag; without a holder a new row is
            // inflated.
            if (convertView != null) {
                holder = (ProviderListFragment.ProviderViewHolder) convertView.getTag();
            }

            if (providerAvailabilitySearchResult != null) {
                if (holder == null) {
                    convertView = layoutInflater.inflate(R.layout.providers_schedule_list_item, parent, false);
                    holder = new ProviderListFragment.ProviderViewHolder(convertView);
                    convertView.setTag(holder);
                }

                // handle the list view for eligible providers with the looks
                handleScheduleView(providerAvailabilitySearchResult, holder,false, context);

                ProviderSearchResult providerSearchResult = providerAvailabilitySearchResult.getProviderSearchResult();
                // show the estimated visit cost for this provider
                fragment.handleVisitCostView(providerSearchResult.getPractice(), holder, providerSearchResult.getId(), position, true);

                // A new listener is set on every bind, replacing the one from the row's previous
                // position; the position doubles as the id, matching getItemId.
                holder.providerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.setSelection(position);
                        fragment.onListItemClick((ListView) parent, view, position, position);
                    }
                });
            }

            return convertView;
        }

        /**
         * Set values for views of each list row of providers available
         * @param providerAvailabilitySearchResult providers
         * @param holder view holder
         * @param showDivider whether the divider should be shown.
         * @param context context
         */
        public void handleScheduleView(ProviderAvailabilitySearchResult providerAvailabilitySearchResult, ProviderListFragment.ProviderViewHolder holder, boolean showDivider, Context context) {

            // The divider visibility is set in both cases so a recycled row does not keep the
            // previous state.
            if (showDivider) {
                holder.providerDivider.setVisibility(View.VISIBLE);
            } else {
                holder.providerDivider.setVisibility(View.GONE);
            }

            holder.imageViewProvider.setVisibility(View.VISIBLE);

            ProviderSearchResult providerSearchResult = providerAvailabilitySearchResult.getProviderSearchResult();
            String firstName = providerSearchResult.getFirstName();
            String lastName = providerSearchResult.getLastName();
            String name = holder.textViewName.getResources().getString(R.string.providerDetails_details_name, firstName, lastName);
            String speciality = providerSearchResult.getSpecialty().getName();
            holder.textViewName.setText(name);
            holder.textViewType.setText(speciality);
            ImageUtils.loadImageIntoImageView(providerSearchResult.getImageUrl(), holder.imageViewProvider, R.drawable.img_provider_photo_placeholder);

            Locale locale = Utils.getSupportedLocale(context);
            String[] appointmentTimeSlots = providerAvailabilitySearchResult.getAvailableAppointmentTimeSlots();
            // A null slot array counts as zero times.
            int numAppointmentTimes = (appointmentTimeSlots != null) ? appointmentTimeSlots.length : 0;
            String formatString;
            // Only exactly one time uses the singular string; zero and larger counts use the
            // plural string, so 0 slots format the plural text with 0.
            if (numAppointmentTimes == 1) {
                formatString = context.getResources().getString(R.string.appointment_times_text_1);
            } else {
                formatString = context.getResources().getString(R.string.appointment_times_text);
            }

            // The count is formatted with the app's supported locale rather than the device
            // default.
            String text = String.format(locale, formatString, numAppointmentTimes);
            holder.apptAvailabilityText.setText(text);
            holder.apptAvailabilityText.setVisibility(View.VISIBLE);
            holder.practiceName.setText(providerSearchResult.getPractice().getName());
            holder.practiceName.setVisibility(View.VISIBLE);
        }

        /**
         * Check if the list of providers is empty.
         * @return true if there are no items.
         */
        public boolean isListEmpty() {
            return providerAvailabilitySearchResultList.isEmpty();
        }

        /**
         * Clear the list of providers.
         */
        public void clear() {
            // The list is emptied under the lock, and the change is announced after the lock is
            // released.
            synchronized (lock) {
                providerAvailabilitySearchResultList.clear();
            }
            this.notifyDataSetChanged();
        }

        /**
         * Replace the list of providers with the given list.
         *
         * @param providerSearchResultsList The providers to show.
         */
        public void setProviderSearchResultList(List<ProviderAvailabilitySearchResult> providerSearchResultsList) {
            // Clears and refills within one locked block so readers of the lock never see a
            // half-replaced list; the argument must be non-null or addAll throws.
            synchronized (lock) {
                if (providerAvailabilitySearchResultList != null) {
                    providerAvailabilitySearchResultList.clear();
                    providerAvailabilitySearchResultList.addAll(providerSearchResultsList);
                }
            }
            // Notifies after the lock is released so the list view redraws with the new rows.
            this.notifyDataSetChanged();
        }
    }

}
