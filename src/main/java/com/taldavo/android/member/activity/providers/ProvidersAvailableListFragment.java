/*
 * Shows a practice's providers as a list, optionally led by a "first available" row that starts an
 * on-demand visit instead of opening one provider. Data enters through updatePracticeProviders,
 * which stores the PracticeProviders and refills the PracticeProvidersAdapter once
 * onActivityCreated has attached it; data that arrives earlier is applied in onActivityCreated.
 * The adapter flattens online then offline providers into one list and shifts positions by one
 * while the first-available row is shown, so getCount, getItem and getView must all apply the same
 * offset. List taps are tracked when the row has a named provider and are then passed to the
 * listener. The first-available button calls the host activity with the on-demand specialty held
 * in a static field that every adapter instance shares.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.tracking.OptimizelyTracker;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.widget.ProviderListEmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This subclass of {@link ProviderListFragment} displays the online and offline Providers
 * of a Practice, optionally preceded by a first available item.
 * <p>
 * Activities containing this fragment MUST implement the
 * {@link PracticeProvidersAdapter.OnFirstAvailableSpecialtyListener} interface.
 * </p>
 */
public class ProvidersAvailableListFragment extends ProviderListFragment {
    /**
     * View type of a provider row; together with the next constant it must stay within
     * 0..getViewTypeCount()-1 so ListView can recycle rows by type.
     */
    private static final int TYPE_PROVIDER_ITEM = 0;
    private static final int TYPE_FIRST_AVAILABLE_ITEM = 1;

    private static final String LOG_TAG = ProvidersAvailableListFragment.class.getName();

    /**
     * Argument key read back in onCreateView, so the flag passed to newInstance is what decides
     * whether the first-available row is shown.
     */
    private static String SHOW_FIRSTAVAILABLE_BUTTON = "show_firstavailable_button";
    /**
     * Last data passed to updatePracticeProviders, kept so onActivityCreated can fill an adapter
     * created after the data arrived.
     */
    PracticeProviders practiceProviders;

    /**
     * True when the host layout also contains a details pane, checked once in onActivityCreated.
     */
    boolean dualPane;

    /**
     * Set after the first call to updatePracticeProviders and not read anywhere in this class.
     */
    boolean refreshEnabled = false;
    boolean showFirstAvailableButton = false;

    /**
     * Stores the flag in the fragment arguments rather than a field, so it is still available when
     * onCreateView runs on a recreated fragment.
     */
    public static ProvidersAvailableListFragment newInstance(boolean showFirstAvailableButton) {
        ProvidersAvailableListFragment fragment = new ProvidersAvailableListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_FIRSTAVAILABLE_BUTTON, showFirstAvailableButton);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException unless the host activity implements
        // OnFirstAvailableSpecialtyListener; the adapter must exist before updateAdapter can do
        // anything.
        setListAdapter(new PracticeProvidersAdapter(getActivity(), (PracticeProvidersAdapter.OnFirstAvailableSpecialtyListener) getActivity()));
        // load data if we have it
        if (practiceProviders != null) {
            // Replays data delivered by updatePracticeProviders before the adapter existed, when
            // updateAdapter had returned without doing anything.
            updateAdapter();
        }

        // The single-pane or two-pane decision is made from the activity's layout, so it depends
        // on the activity having inflated its views first.
        dualPane = getActivity().findViewById(R.id.details) != null;

        if (dualPane) {
            ProviderListEmptyView emptyView = getView().findViewById(R.id.providers_available_list_empty);
            emptyView.showTabletLayout();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Defaults to false when the fragment was built without arguments, for example without
        // going through newInstance.
        showFirstAvailableButton = getArguments() != null && getArguments().getBoolean(SHOW_FIRSTAVAILABLE_BUTTON);
        return inflater.inflate(R.layout.providers_available_tab, container, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The raw list position is stored, so with the first-available row shown, tapping the
        // first provider stores 1, not 0.
        currentCheckPosition = position;
        Item item = (Item) getListAdapter().getItem(position);

        // Tracking happens only for a provider with a non-empty full name; the first-available row
        // carries no provider, so it is never tracked here.
        if (item != null) {
            Provider provider = item.provider;
            if (provider != null) {
                String fullName = provider.fullName();

                if (!TextUtils.isEmpty(fullName)) {
                    EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                    if (eventTrackerCollection != null) {
                        eventTrackerCollection.trackProviderClick(fullName);
                    }
                }
            }
        }

        // The provider is passed as not from the schedule, with no appointment date and no
        // available-doctor popup.
        if (listener != null) {
            listener.requestProviderDetails(item.provider, false, null, false);
        }
        // Forces every visible row to rebind through getView, so each row redraws against the new
        // currentCheckPosition.
        getListView().invalidateViews();
    }

    /**
     * Populates the list with a new set of practice providers.
     *
     * @param practiceProviders the practice providers.
     */
    public void updatePracticeProviders(final PracticeProviders practiceProviders) {
        LogUtil.d(LOG_TAG, "update practice providers");
        this.practiceProviders = practiceProviders;
        // Does nothing while the adapter is not attached yet; onActivityCreated then applies the
        // stored data.
        updateAdapter();
        refreshEnabled = true;
        EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (trackerCollection != null) {
            // Reports the total and the online count, for example 2 online and 3 offline gives
            // trackProviderCount(this, 5, 2); practiceProviders must not be null here.
            int onlineProvidersCount = practiceProviders.getOnlineProvidersCount();
            trackerCollection.trackProviderCount(this, onlineProvidersCount + practiceProviders.getOfflineProvidersCount(), onlineProvidersCount);
        }
     }

    /**
     * Rebuilds the adapter from the stored data and then keeps the previous selection only if that
     * position still exists.
     */
    private void updateAdapter() {
        PracticeProvidersAdapter updateAdapter = (PracticeProvidersAdapter) getListAdapter();
        if (updateAdapter != null) {
            // Clearing first is required because setPracticeProviders appends to the list; without
            // it a second update would show every provider twice.
            updateAdapter.clear();
            updateAdapter.setPracticeProviders(practiceProviders);
            // Set after filling so the getCount check below already counts the extra
            // first-available row.
            updateAdapter.setFirstAvailableShown(showFirstAvailableButton);
            //clear the last item selection if it's been eliminated by a new search
            if (currentCheckPosition >= updateAdapter.getCount()) {
                // For example, a selection at position 5 with only 3 rows left after a new search
                // is cleared instead of pointing past the end.
                clearSelection();
            }
            //otherwise restore the selection
            else if (currentCheckPosition != -1) {
                setSelection(currentCheckPosition);
            }
        }
    }

    /**
     * One row of the list: a provider row carries a provider, and the first-available row carries
     * only its type, with provider left null.
     */
    private static class Item {
        public Provider provider;

        public int itemType;

        public boolean firstAvailable;

        public Item(int itemType) {
            this.itemType = itemType;
        }

        public Item(Provider provider) {
            this.itemType = TYPE_PROVIDER_ITEM;
            this.provider = provider;
        }

        public Item(boolean firstAvailable) {
            this.itemType = TYPE_FIRST_AVAILABLE_ITEM;
            this.firstAvailable = firstAvailable;
        }
    }

    /**
     * Adapter for displaying the online and offline practice providers.
     */
    public static class PracticeProvidersAdapter extends BaseAdapter {
        /**
         * Not read anywhere; getViewTypeCount returns the literal 2 instead.
         */
        private static final int TYPE_MAX_COUNT = 2;
        /**
         * Guards the provider list while clear and setPracticeProviders change it;
         * notifyDataSetChanged is called after the lock is released.
         */
        private final Object lock = new Object();
        /**
         * Online providers followed by offline providers, in the order setPracticeProviders adds
         * them.
         */
        private final List<Provider> providerList = new ArrayList<Provider>();
        private boolean firstAvailableShown = false;
        OnFirstAvailableSpecialtyListener firstAvailabilitylistener;
        private LayoutInflater layoutInflater = null;

        /**
         * Static, so it is shared by every adapter instance and keeps the last value set even when
         * a later PracticeProviders has no on-demand specialties.
         */
        private static OnDemandSpecialty onDemandSpecialty;


        /**
         * Callback interface for when user selects first available button.
         */
        public interface OnFirstAvailableSpecialtyListener {
            /**
             * Called when the user taps the first available button.
             *
             * @param onDemandSpecialty the {@link OnDemandSpecialty} the user has selected.
             */
            void startFirstAvailable(OnDemandSpecialty onDemandSpecialty);
        }

        public static class FirstAvailableViewHolder {
            OnFirstAvailableSpecialtyListener firstAvailabilitylistener;
            public TextView firstAvailableMainText;
            public TextView firstAvailablesubText;
            public Button getStartedBtn;

            /**
             * Binds the first-available row views once and fixes the button's text and click
             * behaviour for the lifetime of that recycled view.
             */
            public FirstAvailableViewHolder(View itemView, OnFirstAvailableSpecialtyListener firstAvailabilitylistener) {
                this.firstAvailabilitylistener = firstAvailabilitylistener;
                firstAvailableMainText = itemView.findViewById(R.id.practice_providers_see_provider_text);
                firstAvailablesubText = itemView.findViewById(R.id.practice_providers_see_provider_subtext);
                getStartedBtn = itemView.findViewById(R.id.practice_providers_get_started_btn);
                OptimizelyTracker optimizelyTracker = MemberAppData.getInstance().getOptimizely();
                // With the flag off the button keeps its layout text; with it on, the "continue"
                // variable wins over "see_next_doctor", and with neither variable the default
                // string is used.
                if (optimizelyTracker.isFeatureEnabled("first_available_button_text")) {
                    int defaultValue = R.string.first_available_button_text;
                    if (optimizelyTracker.isFeatureVariableEnabled("first_available_button_text", "continue")) {
                        defaultValue = R.string.first_available_button_text_continue;
                    } else if (optimizelyTracker.isFeatureVariableEnabled("first_available_button_text", "see_next_doctor")) {
                        defaultValue = R.string.first_available_button_text_see_next;
                    }
                    getStartedBtn.setText(itemView.getContext().getString(defaultValue));
                }
                getStartedBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads the static specialty at tap time, so it uses whatever
                        // setPracticeProviders stored last, or null if none has been stored.
                        if (FirstAvailableViewHolder.this.firstAvailabilitylistener != null) {
                            EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                            eventTrackerCollection.trackFirstAvailableButtonClick();
                            FirstAvailableViewHolder.this.firstAvailabilitylistener.startFirstAvailable(getOnDemandSpecialty());
                        }
                    }
                });
            }
        }

        /**
         * Stored as the view tag so a recycled row gets its matching holder back; itemType records
         * which of the two holders is set.
         */
        public class ItemViewHolder {
            public ProviderViewHolder providerViewHolder;
            public FirstAvailableViewHolder firstAvailableViewHolder;
            public int itemType;

            public ItemViewHolder(ProviderViewHolder itemView) {
                this.itemType = TYPE_PROVIDER_ITEM;
                this.providerViewHolder = itemView;
            }

            public ItemViewHolder(FirstAvailableViewHolder itemView) {
                this.itemType = TYPE_FIRST_AVAILABLE_ITEM;
                this.firstAvailableViewHolder = itemView;
            }
        }

        /**
         * Private, so only code in this file, such as onActivityCreated, can create the adapter.
         */
        private PracticeProvidersAdapter(Context context, OnFirstAvailableSpecialtyListener listener) {
            this.firstAvailabilitylistener = listener;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public static OnDemandSpecialty getOnDemandSpecialty() {
            return onDemandSpecialty;
        }

        /**
         * Only resets the two fixed texts on each bind; the button text and click listener were
         * set up in the holder's constructor.
         */
        public static void handleFirstAvailableView(FirstAvailableViewHolder holder, final View itemView) {
            holder.firstAvailableMainText.setText(R.string.first_available_main_text);
            holder.firstAvailablesubText.setText(R.string.first_available_sub_text);
        }

        public void clear() {
            synchronized (lock) {
                providerList.clear();
            }
            // Tells the ListView the rows changed so it does not show entries for the providers
            // that were removed.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // For example, 3 providers with the first-available row shown gives a count of 4.
            int count =  providerList.size();
            if(firstAvailableShown) {
                count++;
            }
            return count;
        }

        @Override
        public Item getItem(int position) {
            //If we're showing first available option and position is 0 return the first available item
            if(position == 0 && firstAvailableShown) {
                return new Item(firstAvailableShown);
            }
            //otherwise subtract 1 from position if showing first available
            else {
                int index = 0;
                if(firstAvailableShown) {
                    index = 1;
                }

                // Positions past the first-available row are shifted back by one: with the row
                // shown, position 2 maps to providerList index 1.
                return new Item(providerList.get(position-index));
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // ListView uses this type to hand getView only a convertView of the same type, which
            // is why the holder cast in getView matches the case.
            Item item = getItem(position);
            return item != null ? item.itemType : -1;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Item item = getItem(position);

            View itemView = convertView;
            ItemViewHolder holder = null;
            if (convertView != null) {
                // A recycled view always has an ItemViewHolder tag, because both branches below
                // set one when they inflate.
                holder = (ItemViewHolder) convertView.getTag();
            }

            if (item != null) {
                switch (item.itemType) {
                    case TYPE_PROVIDER_ITEM: {
                        if (holder == null) {
                            // Inflated only when there is no view to reuse; the holder is then
                            // stored as the tag for the next reuse.
                            itemView = layoutInflater.inflate(R.layout.providers_available_list_item, parent, false);
                            ProviderViewHolder viewHolder = new ProviderViewHolder(itemView);
                            ItemViewHolder itemViewHolder = new ItemViewHolder(viewHolder);
                            itemView.setTag(itemViewHolder);
                            holder = itemViewHolder;
                        } else {
                            holder = (ItemViewHolder) itemView.getTag();
                        }
                        ProviderViewHolder viewHolder = holder.providerViewHolder;
                        // The firstAvailableShown flag is passed through so the shared row binder
                        // can tell whether a leading first-available row shifts the list.
                        handleProviderView(item.provider, viewHolder, false, firstAvailableShown, itemView, false);
                        break;
                    }
                    case TYPE_FIRST_AVAILABLE_ITEM:
                        if (holder == null) {
                            // This row gets the adapter's listener, so the button calls the host
                            // activity passed in at construction.
                            itemView = layoutInflater.inflate(R.layout.first_available_fragment, parent, false);
                            FirstAvailableViewHolder viewHolder = new FirstAvailableViewHolder(itemView, firstAvailabilitylistener);
                            ItemViewHolder itemViewHolder = new ItemViewHolder(viewHolder);
                            itemView.setTag(itemViewHolder);
                            holder = itemViewHolder;
                        } else {
                            holder = (ItemViewHolder) itemView.getTag();
                        }
                        FirstAvailableViewHolder viewHolder = holder.firstAvailableViewHolder;
                        handleFirstAvailableView(viewHolder, itemView);
                        break;
                }
            }
            return itemView;
        }

        public boolean isProviderListEmpty() {
            return providerList.isEmpty();
        }

        /**
         * Does not call notifyDataSetChanged itself, so a change becomes visible only after a
         * later notify or a redraw.
         */
        public void setFirstAvailableShown(boolean firstAvailableShown) {
            this.firstAvailableShown = firstAvailableShown;
        }

        /**
         * Adds the online and offline Providers of a Practice and keeps its first
         * on-demand specialty.
         *
         * @param practiceProviders the PracticeProviders
         */
        public void setPracticeProviders(final PracticeProviders practiceProviders) {
            synchronized (lock) {

                if (practiceProviders.getOnlineProviders() != null) {
                    Collections.addAll(providerList, practiceProviders.getOnlineProviders());
                }
                if (practiceProviders.getOfflineProviders() != null) {
                    Collections.addAll(providerList, practiceProviders.getOfflineProviders());
                }

                // Only the first specialty is kept; when the count is 0 the previous static value
                // stays.
                if (practiceProviders.getOnDemandSpecialtiesCount() > 0) {
                    onDemandSpecialty = practiceProviders.getOnDemandSpecialties()[0];
                }
            }
            notifyDataSetChanged();
        }
    }

}
