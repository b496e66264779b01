/*
 * Binds provider data into list rows and tracks which row is selected. Three static helpers fill a
 * ProviderViewHolder from a ProviderSearchResult, a Provider, or a Provider's appointment slots;
 * the first two map MobileAvailability to status text, colour and icon. The fragment keeps the
 * single-choice position in currentCheckPosition and mirrors it into the ListView only while a
 * view exists. It saves and restores that position across recreation, and reports screen views on
 * start and when unhidden. It also talks to a host-supplied listener that is held only between
 * onAttach and onDetach.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.Utils;

import java.util.Locale;

/**
 * Base {@link ListFragment} for lists of {@link Provider}s. The Provider data for the list items can come from
 * various sources, so this base class provides the selection handling and the list item binding helpers needed
 * by various subclasses.
 */
public class ProviderListFragment extends ListFragment {

    /**
     * Caches every child view of one provider row so the binding helpers can set them directly.
     * findViewById returns null for an id missing from the inflated layout, so the row layout must
     * contain each view that the chosen helper touches.
     */
    public static class ProviderViewHolder {
        public View providerDivider;
        public LinearLayout providerLayout;
        public TextView textViewName;
        public TextView practiceName;
        public TextView textViewType;
        public ImageView imageViewProvider;
        public TextView textViewAvailability;
        public ImageView imageViewAvailability;
        public GridView availabilityGrid;
        public TextView apptAvailabilityText;
        public View visitCostLayout;
        public TextView visitCopayText;
        public TextView visitCost;
        public ProgressBar visitCostProgressBar;

        public ProviderViewHolder(@NonNull View view) {
            this.providerDivider = view.findViewById(R.id.practice_provider_list_provider_divider);
            this.providerLayout = view.findViewById(R.id.practice_providers_list_item_layout);
            this.textViewName = view.findViewById(R.id.practice_providers_list_item_provider_name);
            this.textViewType = view.findViewById(R.id.practice_providers_list_item_provider_type);
            this.imageViewProvider = view.findViewById(R.id.practice_providers_list_item_provider_image);
            this.textViewAvailability = view.findViewById(R.id.practice_providers_list_item_provider_availability);
            this.imageViewAvailability = view.findViewById(R.id.practice_providers_list_item_provider_availability_icon);
            this.availabilityGrid = view.findViewById(R.id.practice_providers_availability_grid);
            this.apptAvailabilityText = view.findViewById(R.id.practice_providers_list_item_provider_appt_availability);
            this.visitCostLayout = view.findViewById(R.id.practice_providers_list_item_visit_cost_layout);
            this.visitCopayText = view.findViewById(R.id.practice_providers_list_item_visit_copay_text);
            this.visitCost = view.findViewById(R.id.practice_providers_list_item_visit_cost_text);
            this.visitCostProgressBar = view.findViewById(R.id.practice_providers_list_item_visit_cost_progressbar);
            this.practiceName = view.findViewById(R.id.practice_providers_list_item_practice_name);
        }
    }

    /**
     * Bundle key under which the selected position is saved and restored.
     */
    protected static final String CURRENT_CHECK_POSITION = "currentCheckPosition";
    /**
     * Set from the host context in onAttach and cleared in onDetach, so every use checks for null
     * first.
     */
    protected ProvidersFragment.OnProviderListInteractionListener listener;
    /**
     * Cached selected row; ListView.INVALID_POSITION means nothing is selected.
     */
    protected int currentCheckPosition = ListView.INVALID_POSITION;

    /**
     * Fills a row from a search result and always shows the practice name. It has no disabled or
     * hide-availability options, and it expects the result's specialty and practice to be
     * non-null.
     */
    public static void handleProviderSearchResultView(final ProviderSearchResult result,
                                                      final ProviderViewHolder holder,
                                                      final boolean showDivider,
                                                      final @NonNull View view) {
        final Resources res = view.getResources();
        final Context ctx = view.getContext();
        // GONE removes the divider's space entirely, so rows without a divider sit flush.
        if (showDivider) {
            holder.providerDivider.setVisibility(View.VISIBLE);
        } else {
            holder.providerDivider.setVisibility(View.GONE);
        }
        holder.imageViewProvider.setVisibility(View.VISIBLE);

        // The display name is first and last name joined by one space.
        final String name = result.getFirstName() + " " + result.getLastName();
        final String type = result.getSpecialty().getName();
        final MobileAvailability availability = result.getVisibility();
        holder.textViewName.setText(name);
        holder.textViewType.setText(type);
        // The practice line is made visible here because this row type always names the practice.
        holder.practiceName.setVisibility(View.VISIBLE);
        holder.practiceName.setText(result.getPractice().getName());

        // The placeholder drawable id is passed along with the result's image URL for the photo
        // view.
        ImageUtils.loadImageIntoImageView(result.getImageUrl(), holder.imageViewProvider, R.drawable.img_provider_photo_placeholder);
        // Calling equals on the constants means a null availability never matches, so it falls
        // through to the final unavailable branch.
        if (MobileAvailability.WEB_AVAILABLE.equals(availability)) {
            holder.textViewAvailability.setText(R.string.home_provider_available);
            holder.textViewAvailability.setVisibility(View.VISIBLE);
            holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_available));
            holder.imageViewAvailability.setImageResource(R.drawable.img_provider_availability_icon_availablevideo);
            holder.imageViewAvailability.setVisibility(View.VISIBLE);
        } else if (MobileAvailability.WEB_BUSY.equals(availability)) {
            holder.textViewAvailability.setText(R.string.home_provider_busy);
            holder.textViewAvailability.setVisibility(View.VISIBLE);
            holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_busy));
            holder.imageViewAvailability.setImageResource(R.drawable.img_provider_availability_icon_seeingapatient);
            holder.imageViewAvailability.setVisibility(View.VISIBLE);
            final long waitingRoomCount = result.getWaitingRoomCount();
            final String waitingText;
            // A count of 0 or 1 uses the singular string. A count of 3, for example, goes to the
            // plural string formatted with 3.
            if (waitingRoomCount == 1 || waitingRoomCount == 0) {
                waitingText = res.getString(R.string.home_provider_patients_waiting_one);
            } else {
                waitingText = res.getString(R.string.home_provider_patients_waiting_many, waitingRoomCount);
            }
            holder.textViewAvailability.setText(waitingText);
        } else if (MobileAvailability.PHONE_AVAILABLE.equals(availability)) {
            holder.textViewAvailability.setText(R.string.home_provider_available);
            holder.textViewAvailability.setVisibility(View.VISIBLE);
            holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_phone_available));
            holder.imageViewAvailability.setImageResource(R.drawable.img_provider_availability_icon_availablephone);
            holder.imageViewAvailability.setVisibility(View.VISIBLE);
        } else {
            holder.textViewAvailability.setText(R.string.home_provider_unavailable);
            holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_unavilable));
            holder.textViewAvailability.setVisibility(View.VISIBLE);
            // INVISIBLE hides the icon but keeps its space, so text alignment matches rows that
            // show an icon.
            holder.imageViewAvailability.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills a row from a Provider. Unlike the search-result helper it shows the specialty title
     * and never touches the practice-name view. When disabled is true, each available or busy
     * state keeps its text but uses the default colour and hides the icon.
     */
    public static void handleProviderView(final Provider provider,
                                          final ProviderViewHolder holder,
                                          final boolean showDivider,
                                          final boolean disabled,
                                          final @NonNull View view, final boolean hideAvailability) {
        final Resources res = view.getResources();
        final Context ctx = view.getContext();
        if (showDivider) {
            holder.providerDivider.setVisibility(View.VISIBLE);
        } else {
            holder.providerDivider.setVisibility(View.GONE);
        }
        holder.imageViewProvider.setVisibility(View.VISIBLE);

        final String name = provider.getFirstName() + " " + provider.getLastName();
        // The specialty title is used here, not the name used for search results.
        final String type = provider.getSpecialty().getTitle();
        final MobileAvailability availability = provider.getMobileAvailability();
        holder.textViewName.setText(name);
        holder.textViewType.setText(type);

        ImageUtils.loadImageIntoImageView(provider.getProviderImageURL(), holder.imageViewProvider, R.drawable.img_provider_photo_placeholder);
        // When hideAvailability is true, the availability text and icon are left exactly as they
        // were, including any state from an earlier binding of the same holder.
        if (!hideAvailability) {
            if (MobileAvailability.WEB_AVAILABLE.equals(availability)) {
                holder.textViewAvailability.setText(R.string.home_provider_available);
                holder.textViewAvailability.setVisibility(View.VISIBLE);
                // A disabled row still says available but drops the status colour and icon.
                if (disabled) {
                    holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_default));
                    holder.imageViewAvailability.setVisibility(View.INVISIBLE);
                } else {
                    holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_available));
                    holder.imageViewAvailability.setImageResource(R.drawable.img_provider_availability_icon_availablevideo);
                    holder.imageViewAvailability.setVisibility(View.VISIBLE);
                }
            } else if (MobileAvailability.WEB_BUSY.equals(availability)) {
                holder.textViewAvailability.setText(R.string.home_provider_busy);
                holder.textViewAvailability.setVisibility(View.VISIBLE);
                if (disabled) {
                    holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_default));
                    holder.imageViewAvailability.setVisibility(View.INVISIBLE);
                } else {
                    holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_busy));
                    holder.imageViewAvailability.setImageResource(R.drawable.img_provider_availability_icon_seeingapatient);
                    holder.imageViewAvailability.setVisibility(View.VISIBLE);
                }
                // The count uses the same rule as search results: 0 or 1 gives the singular text,
                // anything larger the formatted plural.
                final long waitingRoomCount = provider.getWaitingRoomCount();
                final String waitingText;
                if (waitingRoomCount == 1 || waitingRoomCount == 0) {
                    waitingText = res.getString(R.string.home_provider_patients_waiting_one);
                } else {
                    waitingText = res.getString(R.string.home_provider_patients_waiting_many, waitingRoomCount);
                }
                holder.textViewAvailability.setText(waitingText);
            } else if (MobileAvailability.PHONE_AVAILABLE.equals(availability)) {
                holder.textViewAvailability.setText(R.string.home_provider_available);
                holder.textViewAvailability.setVisibility(View.VISIBLE);
                if (disabled) {
                    holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_default));
                    holder.imageViewAvailability.setVisibility(View.INVISIBLE);
                } else {
                    holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_phone_available));
                    holder.imageViewAvailability.setImageResource(R.drawable.img_provider_availability_icon_availablephone);
                    holder.imageViewAvailability.setVisibility(View.VISIBLE);
                }
            } else {
                holder.textViewAvailability.setText(R.string.home_provider_unavailable);
                holder.textViewAvailability.setTextColor(ContextCompat.getColor(ctx, R.color.provider_unavilable));
                holder.textViewAvailability.setVisibility(View.VISIBLE);
                holder.imageViewAvailability.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills a row for scheduling, showing how many appointment time slots the provider offers.
     * Availability status views are not touched.
     */
    public static void handleScheduleView(final Practice practice,
                                          final Provider provider,
                                          final ProviderViewHolder holder,
                                          final boolean showDivider,
                                          final Context context) {
        if (showDivider) {
            holder.providerDivider.setVisibility(View.VISIBLE);
        } else {
            holder.providerDivider.setVisibility(View.GONE);
        }
        holder.imageViewProvider.setVisibility(View.VISIBLE);

        final String name = provider.getFirstName() + " " + provider.getLastName();
        final String type = provider.getSpecialty().getTitle();
        holder.textViewName.setText(name);
        holder.textViewType.setText(type);

        ImageUtils.loadImageIntoImageView(provider.getProviderImageURL(), holder.imageViewProvider, R.drawable.img_provider_photo_placeholder);
        // The formatting locale comes from the app's supported locale rather than the system
        // default, so the number is rendered in the app's chosen locale.
        final Locale locale = Utils.getSupportedLocale(context);
        final String[] timeSlots = provider.getAvailableAppointmentTimeSlots();
        // A null slot array counts as zero slots.
        final int numTimeSlots = (timeSlots != null) ? timeSlots.length : 0;
        // Only exactly one slot uses the singular string. A count of 0 or 4 uses the plural
        // string, and 4 slots would be passed as the format argument 4.
        final String timesText = (numTimeSlots == 1) ? context.getResources().getString(R.string.appointment_times_text_1) : context.getResources().getString(R.string.appointment_times_text);
        holder.apptAvailabilityText.setText(String.format(locale, timesText, numTimeSlots));
        holder.apptAvailabilityText.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the currently selected provider.
     */
    public void clearSelection() {
        // getView is checked first so the ListView is only read once the fragment has a view.
        if (getView() != null && getListView() != null) {
            getListView().clearChoices();
            // The list adapter is cast to BaseAdapter, so any adapter set on this fragment must
            // extend it.
            final BaseAdapter adapter = (BaseAdapter) getListAdapter();
            if (adapter != null) {
                // The rows are refreshed so they redraw without their checked state.
                adapter.notifyDataSetChanged();
            }
        }
        // The cache is reset even without a view, so later reads and saved state report no
        // selection.
        currentCheckPosition = ListView.INVALID_POSITION;
        if (listener != null) {
            // The host is told to clear any provider details it is showing for the old selection.
            listener.clearProviderDetails();
        }
    }

    /**
     * Checks if searching through the contents of the list is supported. This class provides base
     * functionality for various kinds of List, so subclasses may override this to indicate whether search
     * support is implemented.
     *
     * @return True if searching through the contents of the list is supported, otherwise false.
     */
    public boolean isSearchEnabled() {
        // The base list reports search as supported.
        return true;
    }

    /**
     * Gets the position of the current selected item.
     *
     * @return The position of the current selected item.
     */
    @Override
    public int getSelectedItemPosition() {
        // While the list exists, its checked position refreshes the cache. Otherwise the last
        // stored value is returned, which keeps the position readable after the view is gone.
        if (getView() != null && getListView() != null) {
            currentCheckPosition = getListView().getCheckedItemPosition();
        }
        return currentCheckPosition;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Single-choice mode lets setItemChecked keep at most one row checked.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Restore state
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 if the key is absent.
            currentCheckPosition = savedInstanceState.getInt(CURRENT_CHECK_POSITION);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Check that the activity is using the right listener interface
        try {
            // The host must implement the listener interface. A failed cast is rethrown with a
            // message naming the context.
            listener = (ProvidersFragment.OnProviderListInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnProviderListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops later calls from reaching a host this fragment is no longer
        // attached to.
        listener = null;
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onStart again, so the screen view is recorded
        // here on reveal.
        if (!hidden) {
            // Tracking is skipped when no tracker collection is available.
            final EventTrackerCollection trackers = MemberAppData.getInstance().getEventTrackerCollection();
            if (trackers != null) {
                trackers.trackScreen(this);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the position of the currently selected item
        outState.putInt(CURRENT_CHECK_POSITION, currentCheckPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start records a screen view when trackers exist.
        final EventTrackerCollection trackers = MemberAppData.getInstance().getEventTrackerCollection();
        if (trackers != null) {
            trackers.trackScreen(this);
        }
    }

    /**
     * Sets the user's currently selected provider.
     */
    @Override
    public void setSelection(final int position) {
        // The position is cached first, so a selection made before the view exists is still kept
        // and saved.
        currentCheckPosition = position;

        if (getView() != null && getListView() != null) {
            // In single-choice mode, checking this row unchecks the one before it, and the adapter
            // refresh redraws both.
            getListView().setItemChecked(currentCheckPosition, true);
            final BaseAdapter adapter = (BaseAdapter) getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
