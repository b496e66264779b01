/*
 * Shows a practice's schedulable providers under a tappable appointment date. Data arrives through
 * updatePracticeProviders, possibly before the view exists, and is kept in practiceProviders until
 * onActivityCreated installs the adapter and applies it through updateAdapter. Tapping the date
 * opens a picker that rejects past dates, and the picked date goes to the inherited listener to
 * reload providers. Tapping a row records the selection and asks the same listener for that
 * provider's details with the current appointment date.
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
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.ProviderListEmptyView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * {@link ListFragment} that displays the list of Scheduled Providers
 */
public class ProvidersScheduleListFragment extends ProviderWithEstimatedCostListFragment implements
		DatePickerDialogFragment.DatePickerDialogFragmentListener {

	// Logging
	private static final String LOG_TAG = ProvidersScheduleListFragment.class.getName();

	/**
	 * Lets a recreated fragment find the open picker in onCreate, and lets an old picker be
	 * removed before a new one is shown.
	 */
	private static final String DATE_PICKER_TAG = "datePickerDialog";

	private TextView appointmentTimeSelector;
	private View appointmentTimeSelectorDivider;
	/**
	 * Shown in the selector and sent with refresh and detail requests. It is set from the data's
	 * date, from the picker, or to the current time when the fragment starts without data.
	 */
	private Calendar appointmentDate;
	PracticeProviders practiceProviders;
	/**
	 * True when the activity layout also holds a details view.
	 */
	boolean dualPane;

	public ProvidersScheduleListFragment() {
	}

	/**
	 * Only the first character of the formatted date is upper-cased; the rest is kept. The touch
	 * handler is installed even when date is null.
	 */
	private void setupAppointmentTimeSelector(final Calendar date) {
		if (date != null) {
			String dateString = Utils.formatAppointmentDate(getContext(), date.getTime());
			dateString = dateString.substring(0, 1).toUpperCase() + dateString.substring(1);
			appointmentTimeSelector.setText(dateString);
		}
		appointmentTimeSelector.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the picker once per tap, on release; returning false leaves the event to
				// the view's normal handling.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The picker gets its own Calendar holding the selected instant, so it cannot
					// edit appointmentDate directly; the member's time zone is applied after
					// copying.
					final Calendar calendar = Calendar.getInstance();
					if (appointmentDate != null) {
						calendar.setTime(appointmentDate.getTime());
					}
					calendar.setTimeZone(Utils.getMemberTimeZone(getContext()));
					showDatePickerDialog(calendar);
				}
				return false;
			}

		});
	}

	private void showDatePickerDialog(final Calendar appointmentDate) {
		final FragmentManager fm = getFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		// A picker still registered under the tag is removed in the same transaction, so two
		// pickers are not stacked.
		final Fragment prev = fm.findFragmentByTag(DATE_PICKER_TAG);
		if (prev != null) {
			ft.remove(prev);
		}
		final DatePickerDialogFragment newFragment =
				DatePickerDialogFragment.newInstance(false, Constants.YEAR_OF_BIRTH_OFFSET_DEFAULT);
		final Calendar date;
		if (appointmentDate == null) {
			date = Calendar.getInstance();
			date.setTimeZone(Utils.getMemberTimeZone(getContext()));
		} else {
			date = appointmentDate;
		}
		newFragment.setInitialDate(date);
		newFragment.setAllowPastDates(false);
		newFragment.setListener(this);
		newFragment.show(ft, DATE_PICKER_TAG);
		// Commits the transaction at once, so the dialog is registered under the tag before this
		// method returns.
		fm.executePendingTransactions();
	}

	private void updateAdapter() {
		clearHandler();
		// There is no adapter before onActivityCreated, so nothing below runs and the stored data
		// waits for that method.
		final ProvidersScheduleAdapter adapter = (ProvidersScheduleAdapter) getListAdapter();
		if (adapter != null) {
			// setPracticeProviders appends rows, so the old rows must go first.
			adapter.clear();
			adapter.setPracticeProviders(practiceProviders);

			// Maintain selection after list update
			if (currentCheckPosition >= adapter.getCount()) {
				clearSelection();
			} else if (currentCheckPosition != ListView.INVALID_POSITION) {
				setSelection(currentCheckPosition);
			}
			final String newAppointmentDate = practiceProviders.getAppointmentDate();
			final ProviderListEmptyView emptyListView = getActivity().findViewById(R.id.providers_schedule_list_empty);
			// The date selector and the simplified empty view appear only when the data reports
			// scheduled providers. Otherwise the selector is hidden and the full empty view is
			// shown.
			if (practiceProviders.hasScheduledProvidersAvailable()) {
				appointmentTimeSelector.setVisibility(View.VISIBLE);
				appointmentTimeSelectorDivider.setVisibility(View.VISIBLE);

				emptyListView.showSimplifiedView();
				emptyListView.setMainText(R.string.home_no_schedule_providers_date_subtext);
				emptyListView.setSubText(R.string.home_no_schedule_providers_date_subtext);
			} else {
				appointmentTimeSelector.setVisibility(View.GONE);
				appointmentTimeSelectorDivider.setVisibility(View.GONE);

				emptyListView.showFullView();
				emptyListView.setSubText(R.string.home_no_schedule_providers_subtext);
			}
			// A blank date in the data keeps the previous appointmentDate. Otherwise the ISO
			// date-time is parsed and set to the member's time zone.
			if (!Utils.isBlank(newAppointmentDate)) {
				appointmentDate = Calendar.getInstance();
				appointmentDate.setTime(Utils.parseISODateTime(newAppointmentDate));
				appointmentDate.setTimeZone(Utils.getMemberTimeZone(getContext()));
			}
		}
	}

	/**
	 * The selection is dropped only when it lies beyond the row count, which is checked before the
	 * rows are removed.
	 */
	public void clear() {
		final ProvidersScheduleAdapter psla = (ProvidersScheduleAdapter) getListAdapter();
		if (psla != null) {
			if (currentCheckPosition > psla.getCount()) {
				clearSelection();
			}
			psla.clear();
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// If data arrived earlier through updatePracticeProviders, its practice goes to the
		// adapter and the data is applied right away.
		final Practice practice = (practiceProviders != null) ? practiceProviders.getPractice() : null;
		setListAdapter(new ProvidersScheduleAdapter(getActivity(), this, practice));
		if (practiceProviders != null) {
			updateAdapter();
		} else {
			// Without data the date defaults to now, and the selector is shown so a date can be
			// picked.
			if (appointmentDate == null) {
				appointmentDate = Calendar.getInstance();
				appointmentTimeSelector.setVisibility(View.VISIBLE);
				appointmentTimeSelectorDivider.setVisibility(View.VISIBLE);
			}
		}
		dualPane = getActivity().findViewById(R.id.details) != null;

		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		setupAppointmentTimeSelector(appointmentDate);
		if (dualPane) {
			((ProviderListEmptyView) getView().findViewById(R.id.providers_schedule_list_empty)).showTabletLayout();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the dialog fragment can still be registered under the tag while its
		// listener is not. The listener is pointed back at this instance.
		final DatePickerDialogFragment datePickerDialogFragment = (DatePickerDialogFragment) getFragmentManager().findFragmentByTag(DATE_PICKER_TAG);
		if (datePickerDialogFragment != null) {
			datePickerDialogFragment.setListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.providers_schedule_tab, container, false);

		appointmentTimeSelector = (TextView) rootView.findViewById(R.id.appointment_time_selector);
		appointmentTimeSelectorDivider = rootView.findViewById(R.id.appointment_time_selector_divider);

		return rootView;
	}

	@Override
	public void onDateChanged(final Calendar date) {
	}

	@Override
	public void onDateSet(final DatePicker dp, final Calendar date) {
		final Activity a = getActivity();
		// Picks made while detached or during a configuration change are dropped. Otherwise the
		// date is stored, shown capitalised, and passed to the listener for a reload.
		if ((a == null) || a.isChangingConfigurations()) {
			return;
		}
		appointmentDate = date;
		String dateString = Utils.formatAppointmentDate(getContext(), date.getTime());
		dateString = dateString.substring(0, 1).toUpperCase() + dateString.substring(1);
		appointmentTimeSelector.setText(dateString);
		listener.refreshProviderList(null, appointmentDate);
	}

	@Override
	public void onHiddenChanged(final boolean hidden) {
		LogUtil.d(LOG_TAG, "onHiddenChanged");
		super.onHiddenChanged(hidden);
		// Counts a screen view each time the tab is shown; onStart covers a tab that is already
		// visible when it starts. A missing tracker skips tracking.
		if (!hidden) {
			// track screen view
			final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
			if (eventTrackerCollection != null) {
				eventTrackerCollection.trackScreen(this);
			}
		}
	}

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
		// Stored before the details request and the redraw, so the updated selection is in place
		// for both.
		currentCheckPosition = position;
		final Provider provider = (Provider) getListAdapter().getItem(position);
		if (provider != null) {
			// track the provider click
			final String name = provider.fullName();
			// Only named providers are tracked. The details request below is made either way.
			if (!TextUtils.isEmpty(name)) {
				final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
				if (eventTrackerCollection != null) {
					eventTrackerCollection.trackProviderClick(name);
				}
			}
		}
		listener.requestProviderDetails(provider, true, appointmentDate, true);
		getListView().invalidateViews();
	}

	@Override
	public void onStart() {
		LogUtil.d(LOG_TAG, "onStart");
		super.onStart();
		if (isVisible()) {
			// track screen view
			final EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
			if (eventTrackerCollection != null) {
				eventTrackerCollection.trackScreen(this);
			}
		}
	}

	public void updatePracticeProviders(final PracticeProviders providers) {
		LogUtil.d(LOG_TAG, "update practice providers");
		practiceProviders = providers;
		updateAdapter();
	}

	/**
	 * Provides data in a form that an Android ListView can use.
	 */
	public static class ProvidersScheduleAdapter extends BaseAdapter {

		/**
		 * Rows in display order. lock guards changes to them, and the change notification is sent
		 * after the lock is released.
		 */
		private final List<Provider> providerList = new ArrayList<>();

		private Context context;
		private ProvidersScheduleListFragment fragment;
		private Practice practice;

		private final Object lock = new Object();

		private LayoutInflater layoutInflater;

		private ProvidersScheduleAdapter(final Context context, final ProvidersScheduleListFragment fragment, final Practice practice) {
			this.context = context;
			this.fragment = fragment;
			this.practice = practice;
			layoutInflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		public void clear() {
			synchronized (lock) {
				providerList.clear();
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return providerList.size();
		}

		@Override
		public Provider getItem(final int position) {
			return providerList.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Reuses the holder kept in a recycled row's tag, and inflates a new row only when
			// there is no holder.
			final Provider provider = getItem(position);
			ProviderListFragment.ProviderViewHolder holder = null;
			if (convertView != null) {
				holder = (ProviderListFragment.ProviderViewHolder) convertView.getTag();
			}

			// For a null provider the recycled view is returned unchanged.
			if (provider != null) {
				if (holder == null) {
					convertView = layoutInflater.inflate(R.layout.providers_schedule_list_item, parent, false);
					holder = new ProviderListFragment.ProviderViewHolder(convertView);
					convertView.setTag(holder);
				}

				ProviderListFragment.handleScheduleView(practice, provider, holder, false, context);
				fragment.handleVisitCostView(practice, holder, provider.getId(), position, false);

				// route clicks on the provider layout to the list item click handling
				holder.providerLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						// The position doubles as the id, matching getItemId.
						fragment.setSelection(position);
						fragment.onListItemClick(((ListView) parent), view, position, position);
					}
				});
			}

			return convertView;
		}

		public boolean isListEmpty() {
			return providerList.isEmpty();
		}

		public void setPracticeProviders(final PracticeProviders practiceProviders) {

			synchronized (lock) {
				// Appends the scheduled providers to the current rows; a null array adds nothing,
				// and updateAdapter clears the rows first.
				if (practiceProviders.getScheduledProviders() != null) {
					Collections.addAll(providerList, practiceProviders.getScheduledProviders());
				}
			}
			notifyDataSetChanged();
		}
	}


}
