/*
 * Shows the practices of one category as cards in a RecyclerView, using a grid, a plain list or an
 * accessibility (WCAG) card layout. The hosting context must implement the practice-list
 * interaction listener. Card and availability clicks go through the adapter's item click callback
 * to that listener, which first tracks the practice name when one is present. Callers push data
 * through updatePractices, which stores it on the fragment and forwards it to the adapter. The
 * adapter exists only after onCreateView has run with a non-empty list. It lays out an optional
 * empty-state header, the practice cards, an optional accessibility footer and an optional
 * availability row, and maps adapter positions back to list indexes.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.Utils;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * This class displays a list of the practices available to the member for the selected category.
 */
public class PracticeListFragment extends TrackingFragment {

    /**
     * View type codes returned by the adapter's getItemViewType and read by onCreateViewHolder,
     * onBindViewHolder and the grid span lookup in onCreateView, so each value must mean the same
     * row kind in all three places.
     */
    protected static final int PRACTICE_TYPE = 0;
    protected static final int AVAILABILITY_TYPE = 1;
    protected static final int EMPTY_STATE_TYPE = 2;
    protected static final int PRACTICE_TYPE_WCAG = 3;
    /**
     * getItemViewType returns the footer type only when the adapter saw accessibility enabled, and
     * only at the position equal to the practice count.
     */
    protected static final int FOOTER_TYPE = 4;

    private static final String LOG_TAG = PracticeListFragment.class.getName();
    protected RecyclerView recyclerView;
    protected PracticeListAdapter adapter;
    protected PracticesFragment.OnPracticeListInteractionListener listener;
    /**
     * Latest data pushed by updatePractices; if this list is null or empty when onCreateView runs,
     * the RecyclerView is hidden and no adapter is created.
     */
    List<Practice> practiceList;
    PracticeSubCategory practiceSubCategory;
    boolean showAvailableAppointments;
    /**
     * When true the adapter puts an empty-state header at position 0 and moves every practice down
     * by one position.
     */
    boolean showEmptyState;
    /**
     * Read only to hide the no-practices image in the empty state, both in onCreateView and in
     * updateAdapter.
     */
    boolean dualPane;
    /*
     * Title of the category
     */
    String filterParamTitle = null;


    /**
     * Practices tab: this method calculates the layout params for card view when the accessibity mode(WCAG) is enabled
     *
     * @return the adjusted layout params, or null if there is no recycler view
     */
    private ViewGroup.LayoutParams getWidthAdjustedLayoutParams() {
        // Fills displayMetrics from the activity's default display, so getActivity() must be
        // non-null; onCreateView is the only caller shown.
        DisplayMetrics displayMetrics = new DisplayMetrics();

        //get width in pixels
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        ViewGroup.LayoutParams params = null;
        if (null != recyclerView) {
            params = recyclerView.getLayoutParams();
            // Reads a fraction resource with base and parent base both 1, so the raw fraction
            // comes back whether it is declared with % or %p; e.g. 90% on a 1080-pixel-wide
            // display gives a width of 972 pixels.
            float temp = getResources().getFraction(R.fraction.practice_card_width_percent_wcag, 1, 1);
            // Writes into the RecyclerView's own layout params object, which onCreateView then
            // passes back to setLayoutParams.
            params.width = (int) (deviceWidth * temp);
        }
        return params;
    }

    /**
     * Factory method to create a new instance of the providers fragment.
     *
     * @return A new instance of fragment ProvidersFragment.
     */
    public static ProvidersFragment newInstance() {
        return new ProvidersFragment();
    }

    /**
     * Helper method to push the current practice list and display flags to the adapter and
     * toggle the empty view accordingly.
     */
    private void updateAdapter() {
        // Without an adapter this method does nothing, and the fields set by updatePractices are
        // read only the next time onCreateView runs.
        if (adapter != null) {
            View noPracticesTextView = null;
            if (this.getView() != null) {
                noPracticesTextView = this.getView().findViewById(R.id.practices_empty);
            }
            if (noPracticesTextView != null) {
                // Null and empty lists are treated alike: the empty view is shown and, in dual
                // pane, the no-practices image is hidden; the RecyclerView's own visibility is
                // left unchanged here.
                if (practiceList == null || practiceList.isEmpty()) {
                    noPracticesTextView.setVisibility(View.VISIBLE);
                    if (dualPane) {
                        View noPracticesImageView = getView().findViewById(R.id.practices_no_practices_iv);
                        if (noPracticesImageView != null) {
                            noPracticesImageView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    noPracticesTextView.setVisibility(View.GONE);
                }
            }
            // The adapter replaces a null list with an empty one and redraws every row.
            adapter.updatePracticeList(practiceList, practiceSubCategory, showAvailableAppointments, showEmptyState, filterParamTitle);
            // trigger updated in onCreateOptionsMenu
            if (getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    }

    public void clearSelection() {
        // recyclerView is assigned only in onCreateView, so calling this before the view exists
        // fails on a null field.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement the listener; any other context makes attach fail with a
            // ClassCastException whose message names the missing interface.
            listener = (PracticesFragment.OnPracticeListInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnPracticeListInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container, because the fragment's view is added to its
        // container by the fragment manager.
        final View view = inflater.inflate(R.layout.practices_tab, container, false);

        recyclerView = view.findViewById(R.id.practices_recyclerView);
        final View noPracticesTextView = view.findViewById(R.id.practices_empty);
        //"No practices available. Please contact customer support for assistance" text view
        TextView noPracticesText = view.findViewById(R.id.practices_no_practices);

        //Whether accessibility mode(WCAG) is enabled (or) not
        boolean isAccessibilityEnabled = AccessibilityHelper.isAccessibilityEnabled(getContext());


        // A null or empty list shows the no-practices message with the support phone number filled
        // in and hides the RecyclerView; no layout manager or adapter is set in this branch.
        if (practiceList == null || practiceList.isEmpty()) {
            noPracticesTextView.setVisibility(View.VISIBLE);
            noPracticesText.setText(Utils.formatString(this.getContext(), this.getString(R.string.noPractices_text1), MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));
            if (dualPane) {
                View noPracticesImageView = view.findViewById(R.id.practices_no_practices_iv);
                if (noPracticesImageView != null) {
                    noPracticesImageView.setVisibility(View.GONE);
                }
            }
            recyclerView.setVisibility(View.GONE);
        } else {
            // The span count comes from a resource: 0 gives a single-column list, and any other
            // value gives a grid with that many columns.
            int gridLayoutSpan = getResources().getInteger(R.integer.practice_list_grid_layout_span);

            if (isAccessibilityEnabled) {
                //If accessibility mode(WCAG) is on, set the layout params to shrink the card width
                recyclerView.setLayoutParams(getWidthAdjustedLayoutParams());
                // Accessibility mode forces the single-column LinearLayoutManager whatever the
                // resource holds.
                gridLayoutSpan = 0;
            }
            //set the visibility accordingly
            noPracticesTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Tells RecyclerView its own size does not depend on adapter contents, so item changes
            // do not relayout the RecyclerView itself.
            recyclerView.setHasFixedSize(true);

            // If configuration is tablet then "gridLayoutSpan" is passed otherwise it is passed as a 0(i.e, mobile config)
            if (gridLayoutSpan != 0) {
                //for two column layout
                final int spanCount = gridLayoutSpan;
                final GridLayoutManager glm = new GridLayoutManager(getActivity(), spanCount);
                // The lookup reads the adapter field at layout time, after it is assigned below.
                // Every row takes one column except the empty-state header, which spans the full
                // width. With 2 columns and the header shown, the header fills the first row and
                // the practices pair up beneath it. The footer and any other type fall to the
                // default of one column.
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = adapter.getItemViewType(position);
                        switch (viewType) {
                            case AVAILABILITY_TYPE:
                                return 1;
                            case EMPTY_STATE_TYPE:
                                return spanCount;
                            case PRACTICE_TYPE:
                                return 1;
                            case PRACTICE_TYPE_WCAG:
                                return 1;
                            default:
                                return 1;
                        }
                    }
                });
                recyclerView.setLayoutManager(glm);
            } else {
                // Mobile layout format
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                // LinearLayoutManager defaults to vertical orientation.
                recyclerView.setLayoutManager(llm);
            }

            // The adapter receives the same list object the fragment holds, and the click callback
            // indexes practiceList through the adapter's position mapping, so both must refer to
            // the same list.
            adapter = new PracticeListAdapter(practiceList, practiceSubCategory, showAvailableAppointments, showEmptyState, filterParamTitle, new PracticeListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Boolean showScheduling) {
                    if (listener != null) {
                        // Positions in the practice range open that practice, passing
                        // showScheduling through: null for the whole card, false for available
                        // now, true for scheduling. Any other clicked position opens availability
                        // for the current subcategory. That can only be the availability row,
                        // since the empty state and the footer set no click listener.
                        if (adapter.isValidPracticeIndex(position)) {//provider data
                            // Clears only the fragment's flag; the adapter keeps its own copy
                            // until the next updatePractices.
                            showEmptyState = false;
                            // getPracticeIndex removes the one-row shift added by the empty-state
                            // header, e.g. position 3 maps to index 2 when the header is shown.
                            Practice practice = practiceList.get(adapter.getPracticeIndex(position));
                            //set practice name for tracking
                            String practiceName = null;
                            if (practice != null) {
                                practiceName = practice.getName();

                                // Tracking is skipped for a null practice, an empty name or a
                                // missing tracker, but the listener below is still called,
                                // possibly with a null practice.
                                if (!TextUtils.isEmpty(practiceName)) {
                                    //Tracking the practice name
                                    EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                                    if (eventTrackerCollection != null) {
                                        eventTrackerCollection.trackPracticeClick(practiceName);
                                    }
                                }
                            }
                            listener.requestPracticeProvidersList(practice, showScheduling);

                        } else {
                            //availability
                            listener.showSubCategoryAvailability(practiceSubCategory, null);
                        }

                    }
                }
            }, this.getContext());
            recyclerView.setAdapter(adapter);

        }


        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, later row clicks do nothing, because onItemClick checks it
        // for null.
        listener = null;
    }

    /**
     * Stores the new data and flags, then pushes them to the adapter if one exists;
     * filterParamTitle feeds the empty-state header text.
     */
    public void updatePractices(List<Practice> practiceList, PracticeSubCategory practiceSubCategory, boolean showAvailableAppointments, boolean showEmptyState, final String filterParamTitle) {
        this.practiceList = practiceList;
        this.practiceSubCategory = practiceSubCategory;
        this.showAvailableAppointments = showAvailableAppointments;
        this.showEmptyState = showEmptyState;
        this.filterParamTitle = filterParamTitle;
        updateAdapter();
    }

    /**
     * Adapter showing practice cards, the empty state, the subcategory availability item and the footer.
     */
    private static class PracticeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Adapter-side copies of the fragment's data, all replaced together by updatePracticeList.
         */
        private List<Practice> practiceList;
        private PracticeSubCategory practiceSubCategory;
        private OnItemClickListener onItemClickListener;
        private boolean showAvailableAppointments;
        private boolean showEmptyState;
        private Context context;
        private String filterParamTitle;
        /**
         * Set once in the constructor and never updated, so the view types and the item count
         * follow the accessibility state at the time the adapter was created.
         */
        private boolean isAccessibilityEnabled;

        /**
         * Callback for row clicks; position is the adapter position, not the list index, so
         * receivers map it with getPracticeIndex after checking isValidPracticeIndex.
         */
        interface OnItemClickListener {
            void onItemClick(View view, int position, Boolean showScheduling); // null = just the view, false = show info, true = show scheduling
        }

        PracticeListAdapter(List<Practice> practiceList, PracticeSubCategory practiceSubCategory,
                            boolean showAvailableAppointments, boolean showEmptyState, String filterParamTitle, OnItemClickListener onItemClickListener, Context context) {
            super();
            this.practiceList = practiceList;
            this.practiceSubCategory = practiceSubCategory;
            this.showAvailableAppointments = showAvailableAppointments;
            this.showEmptyState = showEmptyState;
            this.filterParamTitle = filterParamTitle;
            this.onItemClickListener = onItemClickListener;
            // onCreateViewHolder later replaces this context with the RecyclerView's context.
            this.context = context;

            // update the status of whether accessibility mode is enabled (or) not
            this.isAccessibilityEnabled = AccessibilityHelper.isAccessibilityEnabled(this.context);
        }


        private void bindAvailabilityHolder(final AvailabilityViewHolder holder, final int position) {

            // A null subcategory shows an empty name, so a recycled row does not keep stale text.
            if (practiceSubCategory != null) {
                holder.subCategoryNameTextView.setText(practiceSubCategory.getName());
            } else {
                holder.subCategoryNameTextView.setText("");
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports false for showScheduling; the fragment's callback sends any position
                    // outside the practice range to the availability screen.
                    onItemClickListener.onItemClick(view, position, false);
                }
            });
        }

        private void bindEmptyStateHolder(final EmptyStateViewHolder holder, final int position) {
            MemberAppData appData = MemberAppData.getInstance();
            String headerText = context.getString(R.string.not_recognized_category_header_text);
            // With a category title the header names the category; otherwise the generic
            // unrecognized-category header stays.
            if (!TextUtils.isEmpty(filterParamTitle)) {
                headerText = context.getString(R.string.noPractices_in_category_header, this.filterParamTitle);
            }
            holder.noPracticesHeaderTextView.setText(headerText);
            // The body text includes the name of the member's state, read from the app-wide member
            // info.
            String text = context.getString(R.string.noPractices_in_category_text, appData.getMemberInfo().getState().getName());
            holder.noPracticesTextView.setText(text);
            // Removes any click listener, so tapping the empty-state row does nothing.
            holder.container.setOnClickListener(null);
        }

        private void bindFooterHolder(final FooterViewHolder holder, final int position) {
            // The footer is a resource template with the support phone number inserted through
            // Utils.formatString, like the fragment's own empty message.
            String footerText = Utils.formatString(this.context, this.context.getString(R.string.practice_screen_customer_support), MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber());
            holder.textView.setText(footerText);
        }

        /**
         * This method binds the view data to the practice holder for mobile format
         *
         * @param holder   //A PracticeViewHolder from which the practice information object has to be taken
         * @param position //An integer representing the position in the list from which the practice information will be extracted
         */
        private void bindPracticeViewHolder(final PracticeViewHolder holder, final int position) {
            //Getting the current practice object information
            Practice practice = practiceList.get(getPracticeIndex(position));
            // The practice above is read through getPracticeIndex, so this method must be reached
            // only for positions where isValidPracticeIndex holds; getItemViewType ensures that
            // for PRACTICE_TYPE rows.
            holder.practiceNameTextView.setTypeface(Utils.getUbuntuTypeface(this.context));

            if(practice.getSpecialtyColor() != null) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for a string it cannot parse.
                int specialtyColor = Color.parseColor(practice.getSpecialtyColor());
                holder.practiceNameTextView.setTextColor(specialtyColor);
                holder.specialtyTextView.setTextColor(specialtyColor);
                // The specialty badge background uses the same color with its alpha replaced by an
                // integer resource, which ColorUtils expects in 0 to 255; e.g. 51 gives about 20%
                // opacity.
                holder.specialtyTextView.setBackgroundColor(ColorUtils.setAlphaComponent(specialtyColor, context.getResources().getInteger(R.integer.practice_card_specialty_opacity)));
                holder.specialtyTextView.setText(practice.getSpecialty());
                holder.specialtyTextView.setVisibility(View.VISIBLE);
            }
            else{
                // Without a specialty color the badge is hidden and the name takes a resource
                // color; both branches set color and visibility, so a recycled holder does not
                // keep the previous practice's styling.
                int defaultColor = context.getResources().getColor(R.color.practice_type_text);
                holder.practiceNameTextView.setTextColor(defaultColor);
                holder.specialtyTextView.setVisibility(View.GONE);
            }

            holder.practiceLogoImageView.setContentDescription(practice.getName());
            holder.practiceNameTextView.setText(practice.getName());
            holder.practiceSubtitleTextView.setText(practice.getSubtitle());

            // initially hide the logo and text until the image is loaded
            holder.practiceLogoImageView.setVisibility(View.INVISIBLE);
            // These states are reset on every bind because holders are reused; INVISIBLE keeps the
            // logo's space, while GONE removes the text. The loader below then reveals the logo,
            // or on failure hides it and shows the name and subtitle instead.
            holder.practiceNameTextView.setVisibility(View.GONE);
            holder.practiceSubtitleTextView.setVisibility(View.GONE);

            // load the logo. If it fails then show the name and subtitle
            ImageUtils.loadImageIntoImageView(practice.getLogoUrl(), holder.practiceLogoImageView, 0, new Callback() {
                @Override
                public void onSuccess() {
                    holder.practiceLogoImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    // A failed logo load leaves the practice name and subtitle as the card's
                    // visible content.
                    holder.practiceLogoImageView.setVisibility(View.GONE);
                    holder.practiceNameTextView.setVisibility(View.VISIBLE);
                    holder.practiceSubtitleTextView.setVisibility(View.VISIBLE);
                }
            });

            //fetch the card overlay
            final String cardOverlayUrl = practice.getCardOverlayUrl();
            // An empty or null overlay URL skips loading and hides the overlay; a failed load
            // hides it as well.
            if(!TextUtils.isEmpty(cardOverlayUrl)){
                ImageUtils.loadImageIntoImageView(cardOverlayUrl, holder.practiceCardOverlay, 0, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.practiceCardOverlay.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.practiceCardOverlay.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.practiceCardOverlay.setVisibility(View.GONE);
            }

            //See if the availableNow button is to be shown or not
            if (practice.isShowAvailableNow()) {
                holder.availableNowView.setVisibility(View.VISIBLE);
            } else {
                holder.availableNowView.setVisibility(View.GONE);
            }

            Context context = holder.schedulingView.getContext();

            //check if show scheduling option exists, and set the visibility accordingly
            if (practice.isShowScheduling()) {
                holder.schedulingView.setVisibility(View.VISIBLE);
                // When the available-now button shares the card, the scheduling label uses its
                // shorter text.
                if (practice.isShowAvailableNow()) {
                    holder.schedulingViewText.setText(context.getText(R.string.practices_card_schedule_short_text));
                } else {
                    holder.schedulingViewText.setText(context.getText(R.string.practices_card_schedule_text));
                }
            } else {
                holder.schedulingView.setVisibility(View.GONE);
            }


            // Both buttons are tappable, with a divider between them, only when both are shown;
            // available now reports FALSE and scheduling reports TRUE. Otherwise listeners are
            // removed and clickability turned off, so a single visible button is not itself
            // clickable.
            if (practice.isShowAvailableNow() && practice.isShowScheduling()) {
                holder.availableNowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position, Boolean.FALSE);
                    }
                });

                holder.typeDividerView.setVisibility(View.VISIBLE);
                holder.schedulingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position, Boolean.TRUE);
                    }
                });

            } else {
                holder.typeDividerView.setVisibility(View.GONE);
                holder.availableNowView.setOnClickListener(null);
                holder.availableNowView.setClickable(false);
                holder.schedulingView.setOnClickListener(null);
                holder.schedulingView.setClickable(false);
            }

            // The whole card reports null for showScheduling, which the fragment passes unchanged
            // to requestPracticeProvidersList.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position, null);
                }
            });
        }

        /**
         * This method binds the view data to the practice holder for WCAG format
         *
         * @param holder   A PracticeViewHolderWcag to which the practice information has to be bound
         * @param position An integer representing the position in the list from which the practice information will be extracted
         */
        private void bindPracticeViewHolderWcag(PracticeViewHolderWcag holder, final int position) {

            //Get the current practice object that has to be bound to the view
            Practice practice = practiceList.get(this.getPracticeIndex(position));

            //Set the font type of the practice name text view to ubuntu font and set the text
            holder.practiceNameTextView.setTypeface(Utils.getUbuntuTypeface(this.context));
            // The WCAG card has no logo or overlay. It sets content descriptions so that screen
            // readers announce the subtitle and the specialty with their labels.
            holder.practiceNameTextView.setText(practice.getName());

            // Empty or null subtitles remove the subtitle view from the layout.
            if (!TextUtils.isEmpty(practice.getSubtitle())) {
                holder.practiceSubtitleTextView.setVisibility(View.VISIBLE);
                holder.practiceSubtitleTextView.setText(practice.getSubtitle());
                AccessibilityHelper.setViewContentDescription(holder.practiceSubtitleTextView, context.getResources().getString(R.string.practice_subtitle_wcag, practice.getSubtitle()));
            } else {
                holder.practiceSubtitleTextView.setVisibility(View.GONE);
            }

            //Set the welcome message if it is not equal to null
            if (null != practice.getWelcomeMessage()) {
                // The welcome text is built by AccessibilityHelper from the context and the whole
                // practice; a null welcome message clears the text, so recycled rows show none.
                holder.practiceWelcomeTextView.setText(AccessibilityHelper.getWelcomeMessage(context, practice));
            } else {
                holder.practiceWelcomeTextView.setText(null);
            }

            //If the practice specialty color is present, we are going to use the specialty string to set the color of respective text views
            if(practice.getSpecialtyColor() != null) {
                // The color is parsed by AccessibilityHelper.getColor, not by Color.parseColor as
                // in the standard card.
                int specialtyColor = AccessibilityHelper.getColor(practice.getSpecialtyColor());
                holder.practiceNameTextView.setTextColor(specialtyColor);
                holder.specialtyTextView.setTextColor(specialtyColor);
                holder.specialtyTextView.setBackgroundColor(ColorUtils.setAlphaComponent(specialtyColor, context.getResources().getInteger(R.integer.practice_card_specialty_opacity)));
                holder.specialtyTextView.setText(practice.getSpecialty());
                holder.specialtyTextView.setVisibility(View.VISIBLE);
                AccessibilityHelper.setViewContentDescription(holder.specialtyTextView, context.getResources().getString(R.string.practice_specialty_wcag, practice.getSpecialty()));

            }
            //If it is not present, then set the text color to the default color and bind the view.
            else{
                // The default color resource is read with getString and parsed by the same helper
                // as the specialty color.
                int defaultColor = AccessibilityHelper.getColor(context.getString(R.color.practice_type_text));
                holder.practiceNameTextView.setTextColor(defaultColor);
                holder.specialtyTextView.setVisibility(View.GONE);
            }

            // As in the standard card, the whole card is the click target and reports null for
            // showScheduling.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position, null);
                }
            });
        }


        @Override
        public int getItemCount() {
            // The count is the practices plus at most two rows. One availability row is added when
            // the installation enables viewing all appointments and showAvailableAppointments is
            // set. One more row is added when the empty state or accessibility is on, and only one
            // even if both are. E.g. 3 practices, availability enabled, accessibility on: 3 + 1 +
            // 1 = 5.
            int count = practiceList.size();
            if (MemberAppData.getInstance().getInstallationConfiguration().isViewAllAppointmentsEnabled() && showAvailableAppointments) {
                count++;
            }
            if (showEmptyState || isAccessibilityEnabled) {
                count++;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // The checks are ordered: the empty-state header at position 0 comes first, then
            // practice rows, then the footer just past the last practice, and any other position
            // is the availability row. In the five-row example from getItemCount, positions 0 to 2
            // are WCAG cards, 3 is the footer and 4 is availability. Without accessibility or the
            // header, the position equal to the list size is the availability row.
            if (showEmptyState && position == 0) {
                return EMPTY_STATE_TYPE; // no results
            } else if (isValidPracticeIndex(position)) {
                return this.isAccessibilityEnabled ? PRACTICE_TYPE_WCAG : PRACTICE_TYPE;
            } else if ((position == practiceList.size()) && this.isAccessibilityEnabled) {
                return FOOTER_TYPE;
            } else {
                return AVAILABILITY_TYPE;
            }
        }

        public int getPracticeIndex(int position) {
            // With the empty-state header, every practice sits one position lower, so one is
            // subtracted; otherwise positions and indexes match.
            return showEmptyState ? position - 1 : position;
        }

        public boolean isValidPracticeIndex(int position) {
            // Accepts 1 to size when the header is shown and 0 to size-1 otherwise; e.g. with 3
            // practices and the header, positions 1, 2 and 3 are practices, while 0 and 4 are not.
            return showEmptyState ? (position > 0 && position <= practiceList.size()) : (position < practiceList.size());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Dispatches on the same type that onCreateViewHolder received for this position, so
            // each cast matches the holder built for that type.
            switch (getItemViewType(position)) {
                case PRACTICE_TYPE:
                    bindPracticeViewHolder((PracticeViewHolder) holder, position);
                    break;
                case AVAILABILITY_TYPE:
                    bindAvailabilityHolder((AvailabilityViewHolder) holder, position);
                    break;
                case EMPTY_STATE_TYPE:
                    bindEmptyStateHolder((EmptyStateViewHolder) holder, position);
                    break;
                case PRACTICE_TYPE_WCAG:
                    bindPracticeViewHolderWcag((PracticeViewHolderWcag) holder, position);
                    break;
                case FOOTER_TYPE:
                    bindFooterHolder((FooterViewHolder) holder, position);
                    break;
                default:
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;
            // Replaces the adapter's context with the RecyclerView's context, which later binds
            // use for resources and strings.
            this.context = parent.getContext();

            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            View view = null;
            switch (viewType) {
                case PRACTICE_TYPE:
                    // Both practice types share this outer list item and differ only in the card
                    // added to its practice_card_layout_type container. The card is inflated with
                    // no parent and attached with addView.
                    view = layoutInflater.inflate(R.layout.practice_list_item, parent, false);
                    View mainView1 = layoutInflater.inflate(R.layout.practice_card, null, false);
                    //Add the card view to the practice_card_layout_type
                    ((LinearLayout) view.findViewById(R.id.practice_card_layout_type)).addView(mainView1);
                    holder = new PracticeViewHolder(view);
                    break;
                case AVAILABILITY_TYPE:
                    view = layoutInflater.inflate(R.layout.subcategory_availability_list_item, parent, false);
                    holder = new AvailabilityViewHolder(view);
                    break;
                case EMPTY_STATE_TYPE:
                    view = layoutInflater.inflate(R.layout.no_practice_in_category, parent, false);
                    holder = new EmptyStateViewHolder(view);
                    break;
                case PRACTICE_TYPE_WCAG:
                    view = layoutInflater.inflate(R.layout.practice_list_item, parent, false);
                    View mainView = layoutInflater.inflate(R.layout.practice_card_wcag, null, false);
                    //Add the card view to the practice_card_layout_type
                    ((LinearLayout) view.findViewById(R.id.practice_card_layout_type)).addView(mainView);
                    holder = new PracticeViewHolderWcag(view);
                    break;
                case FOOTER_TYPE:
                    view = layoutInflater.inflate(R.layout.practice_list_footer_view, parent, false);
                    holder = new FooterViewHolder(view);
                    break;
                default:
                    break;

            }

            // An unrecognized view type leaves holder null.
            return holder;
        }

        public void updatePracticeList(List<Practice> practices, PracticeSubCategory practiceSubCategory, boolean showAvailableAppointments, boolean showEmptyState, String paramTitle) {
            // A null list becomes an empty one, so getItemCount and the index checks can call
            // size().
            practiceList = practices != null ? practices : new ArrayList<Practice>();
            this.practiceSubCategory = practiceSubCategory;
            this.showAvailableAppointments = showAvailableAppointments;
            this.showEmptyState = showEmptyState;
            this.filterParamTitle = paramTitle;
            // Rebinds every row, because the list and all the flags may have changed together.
            notifyDataSetChanged();
        }


        class PracticeViewHolder extends RecyclerView.ViewHolder {

            ImageView practiceLogoImageView;
            TextView practiceNameTextView;
            TextView practiceSubtitleTextView;
            View typeDividerView;
            View availableNowView;
            View schedulingView;
            TextView schedulingViewText;
            TextView specialtyTextView;
            View container;
            ImageView practiceCardOverlay;

            PracticeViewHolder(View view) {
                super(view);
                // container is the whole row view and takes the card-level click; the other fields
                // are looked up in the row, which includes the card added in onCreateViewHolder.
                container = view;
                practiceLogoImageView = (ImageView) view.findViewById(R.id.practice_card_image);
                practiceNameTextView = (TextView) view.findViewById(R.id.practice_card_name);
                practiceSubtitleTextView = (TextView) view.findViewById(R.id.practice_card_subtitle);
                typeDividerView = view.findViewById(R.id.practice_card_type_divider);
                availableNowView = view.findViewById(R.id.practice_card_type_availableNow);
                schedulingView = view.findViewById(R.id.practice_card_type_scheduling);
                schedulingViewText = (TextView) view.findViewById(R.id.practice_card_type_scheduling_text);
                specialtyTextView = (TextView) view.findViewById(R.id.practice_card_speciality_name);
                practiceCardOverlay = (ImageView) view.findViewById(R.id.practice_card_image_overlay);
            }
        }

        class PracticeViewHolderWcag extends RecyclerView.ViewHolder {
            TextView practiceNameTextView;
            TextView practiceSubtitleTextView;
            TextView specialtyTextView;
            TextView practiceWelcomeTextView;
            View container;


            PracticeViewHolderWcag(View view) {
                super(view);
                container = view;
                practiceNameTextView = (TextView) view.findViewById(R.id.practice_card_name);
                practiceSubtitleTextView = (TextView) view.findViewById(R.id.practice_card_subtitle);
                practiceWelcomeTextView = (TextView) view.findViewById(R.id.practice_card_welcome_message);
                specialtyTextView = (TextView) view.findViewById(R.id.practice_card_speciality_name);

            }
        }

        /**
         * This class holds the reference to the subcategory availability view
         */
        class AvailabilityViewHolder extends RecyclerView.ViewHolder {

            TextView subCategoryNameTextView; //The reference to the text view holding the sub category name
            View container; //The reference to the card view that holds the subcategory name text view

            AvailabilityViewHolder(View view) {
                super(view);
                container = view;
                subCategoryNameTextView = (TextView) view.findViewById(R.id.practice_subcategory_name);
            }
        }

        class EmptyStateViewHolder extends RecyclerView.ViewHolder {

            TextView noPracticesHeaderTextView;
            TextView noPracticesTextView;
            View container;

            EmptyStateViewHolder(View view) {
                super(view);
                container = view;
                noPracticesHeaderTextView = (TextView) view.findViewById(R.id.practices_no_practices_header);
                noPracticesTextView = (TextView) view.findViewById(R.id.practices_no_practices_text);
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {

            TextView textView; //The reference to the text view holding the customer support footer text

            FooterViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.footer_text_view);
            }
        }

    }
}
