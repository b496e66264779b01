/*
 * Shows name-search results as two stacked lists, one of practices and one of providers. Each list
 * starts in a preview form: a header row plus at most two result rows. After a "view all" tap,
 * that list shows every result with no header. The host activity hands in results through
 * showSearchedPractices and showSearchedProviders, which store them and route to showMixedList,
 * viewAllProviders or viewAllPractices according to the two show-all flags; those in turn rebuild
 * the adapters through showPractices and showProviders. The search view, its text and its
 * cleared/closed flags live in static fields shared with the static initSearchMenu, and they are
 * saved to and restored from the instance-state bundle together with the show-all flags.
 */
package com.taldavo.android.member.activity.providers;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.Utils;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends ProviderListFragment, from which it inherits currentCheckPosition and the listener field
 * used for provider details and drawer state.
 */
public class NameSearchResultListFragment extends ProviderListFragment {
    private static final String LOG_TAG = "com.taldavo.android.member.activity.providers.NameSearchResultListFragment";
    /**
     * Number of header rows an adapter puts before its results in preview mode; show-all mode uses
     * none.
     */
    private static final int NUM_OF_HEADERS = 1;
    /**
     * Preview mode shows at most this many results per list, so 5 matches show as 2 rows plus a
     * "view all" link.
     */
    private static final int MAX_ITEMS_TO_SHOW = 2;

    /**
     * Fragment tag for the dialog shown when a submitted query has fewer than three characters.
     */
    protected static final String TAG_TOO_SHORT = "searchTextTooShortDialog";

    /**
     * Bundle keys used by onSaveInstanceState and read back in onActivityCreated.
     */
    private static final String SHOWING_ALL_PRACTICES = "showingAllPractices";
    private static final String SHOWING_ALL_PROVIDERS = "showingAllProviders";
    private static final String SEARCH_TEXT = "searchText";
    private static final String SEARCH_VIEW_CLOSED = "searchViewClosed";
    private static final String SEARCH_VIEW_CLEARED = "searchViewCleared";

    /**
     * These search fields are static, so every instance of this fragment shares them, and the
     * static initSearchMenu writes them. A search view set up by one instance stays referenced
     * until initSearchMenu runs again.
     */
    private static MenuItem searchMenu;
    private static SearchView searchView;
    private static String searchText;
    private static boolean searchViewCleared;
    private static boolean searchViewClosed;

    /**
     * The practice list with its empty view, the provider list with its empty view, and a view
     * used only when both result lists are empty.
     */
    private ListView practiceListView = null;
    private View practiceNoneView = null;
    private ListView listView = null;
    private View noneView = null;
    private View noSearchResultView = null;

    /**
     * Latest results from the activity. They are replaced wholesale by showSearchedPractices and
     * showSearchedProviders, and cleared when the view is created.
     */
    private List<Practice> searchedPractices = new ArrayList<Practice>();
    private List<ProviderSearchResult> searchedProviders = new ArrayList<ProviderSearchResult>();

    /**
     * True while the matching list is expanded to show everything. showSearched* use these flags
     * to keep that mode when new results arrive, and only showMixedList resets them.
     */
    private boolean showingAllPractices = false;
    private boolean showingAllProviders = false;

    /**
     * Adapter for the provider list. Preview mode has a header at position 0 followed by up to two
     * providers; show-all mode has every provider and no header.
     */
    public static class ProviderSearchResultArrayAdapter extends BaseAdapter {
        /**
         * View type ids. They must stay in the range 0 to getViewTypeCount()-1 so ListView can
         * keep a separate recycle pool for each type.
         */
        private static int HEADER_TYPE = 0, PROVIDER_CONTENT_TYPE = 1;
        private Context context;
        private NameSearchResultListFragment fragment;
        private int providerHeaderTextResId;
        private ProviderSearchResult[] providers = null;
        private boolean showAll = false;
        private LayoutInflater layoutInflater;

        /**
         * providers may be null; getCount and getItem then behave as for an empty array and yield
         * only the header, or nothing in show-all mode.
         */
        private ProviderSearchResultArrayAdapter(Context context, ProviderSearchResult[] providers, NameSearchResultListFragment fragment, boolean showAll) {
            this.context = context;
            this.fragment = fragment;
            this.providers = providers;
            this.providerHeaderTextResId = R.string.search_provider_list_header;
            this.showAll = showAll;

            this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The count is the header count plus the visible providers. For example, 5 providers give
         * 1+2=3 rows in preview and 5 rows in show-all, and a null or empty array gives 1 or 0.
         */
        @Override
        public int getCount() {
            int headersSize = this.showAll ? 0 : NUM_OF_HEADERS;
            if (providers == null || providers.length <= 0) {
                return headersSize;
            }

            int count = this.showAll ? providers.length : providers.length > MAX_ITEMS_TO_SHOW ? MAX_ITEMS_TO_SHOW : providers.length;

            return headersSize + count;
        }

        @Override
        public int getItemViewType(int position) {
            // Depends on getItem returning a non-null Item for every position below getCount.
            return this.getItem(position).itemType;
        }

        /**
         * Maps a list position to a header or provider Item. In preview mode position 0 is the
         * header and positions 1..min(length,2) map to providers[position-1], so with 5 providers
         * position 2 gives providers[1]. In show-all mode the base index is -1, so position p
         * gives providers[p] directly. Positions outside these ranges return null.
         */
        @Override
        public Item getItem(int position) {
            // the default position of the providers
            int providersBaseIndex = showAll ? 0 - NUM_OF_HEADERS : 0;
            // Inclusive highest position that can hold a provider row. It is -1 when there are no
            // providers, so no provider position can match.
            int providersMaxIndex = (providers == null || providers.length <= 0) ? -1 : showAll ? providers.length : (providers.length > MAX_ITEMS_TO_SHOW ? MAX_ITEMS_TO_SHOW : providers.length);
            // Create header for providers
            if (!showAll && (position == providersBaseIndex)) {
                // The header is built with the provider header string rather than the
                // providerHeaderTextResId field; both hold the same resource.
                return new Item(HEADER_TYPE, R.string.search_provider_list_header);
            }
            // create each provider item
            else if (position > providersBaseIndex && position <= providersMaxIndex) {
                // if not showing all we will get 1 extra in beginning from the
                // header
                position = !showAll ? position - NUM_OF_HEADERS : position;
                // By this point position has become an array index: it is unchanged in show-all
                // mode, or shifted down by the one header otherwise.
                ProviderSearchResult item = providers[position];
                return new Item(PROVIDER_CONTENT_TYPE, item);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are only stable while the adapter's array is
            // unchanged.
            return position;
        }

        public ProviderSearchResult[] getProviders() {
            return providers;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the number of distinct types returned by getItemViewType: header and
            // provider.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycling works through the ItemViewHolder stored as the row's tag. A recycled row
            // is reused only if its tag has the same item type; otherwise a fresh layout is
            // inflated and tagged, so a header holder is never filled with provider data.
            Item item = this.getItem(position);
            ProviderListFragment.ProviderViewHolder holder;
            ItemViewHolder superHolder = null;

            if (convertView != null) {
                superHolder = (ItemViewHolder) convertView.getTag();
            }

            // Header rows show the list title and, when more providers exist than preview mode
            // shows, a "view all" link.
            if (item.itemType == HEADER_TYPE) {
                HeaderViewHolder viewHolder;
                if (superHolder != null && superHolder.itemType == HEADER_TYPE) {
                    viewHolder = superHolder.headerViewHolder;
                } else {
                    convertView = this.layoutInflater.inflate(R.layout.name_search_header, parent, false);
                    viewHolder = new HeaderViewHolder(convertView);
                    convertView.setTag(new ItemViewHolder(viewHolder));
                }
                viewHolder.textViewHeader.setText(item.headerTextResId);

                // determine if we should set the text
                int noneFound = fragment.noneView.getVisibility() == View.GONE ? 1 : 0;
                // The "view all" link is hidden when it would add nothing. With no providers,
                // noneView is visible, noneFound is 0 and the count of 1 equals 0+1;
                // short-circuiting then skips providers.length on the null array. With one
                // provider, noneView is gone, noneFound is 1 and the count of 2 equals 1+1. With
                // exactly two providers, the length test hides it. From three providers up it
                // stays.
                if (getCount() == noneFound + NUM_OF_HEADERS || providers.length == MAX_ITEMS_TO_SHOW || showAll) {
                    viewHolder.viewAllText.setVisibility(View.GONE);
                } else {
                    // Uses the link's current text as the format pattern and fills in the total
                    // provider count, for example 5 when only 2 are shown.
                    String viewAllText = Utils.formatString(fragment.getContext(), String.valueOf(viewHolder.viewAllText.getText()), providers.length);
                    viewHolder.viewAllText.setText(viewAllText);
                }

                // The selection is cleared before switching to the full list because positions
                // shift once the header row is dropped.
                viewHolder.viewAllText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View viewViewAllProviders) {
                        // deselect an item if there is one when viewing all
                        // providers
                        fragment.clearSelection();
                        fragment.viewAllProviders();
                    }
                });
            }

            else if (item.itemType == PROVIDER_CONTENT_TYPE) {
                // Provider rows reuse a ProviderViewHolder only when the recycled row was a
                // provider row.
                if (superHolder != null && superHolder.itemType == PROVIDER_CONTENT_TYPE) {
                    holder = superHolder.providerViewHolder;
                } else {
                    convertView = this.layoutInflater.inflate(R.layout.providers_available_list_item, parent, false);
                    holder = new ProviderListFragment.ProviderViewHolder(convertView);
                    convertView.setTag(new ItemViewHolder(holder));
                }

                // Filling the row is delegated to the static helper in ProviderListFragment, which
                // receives the reused or newly created holder and row.
                ProviderListFragment.handleProviderSearchResultView(item.provider, holder, false, convertView);
            }
            return convertView;
        }

        /**
         * Caches the two text views of a header row so recycling skips findViewById.
         */
        public class HeaderViewHolder {
            public TextView textViewHeader, viewAllText;

            public HeaderViewHolder(View row) {
                this.textViewHeader = (TextView) row.findViewById(R.id.name_search_header_text);
                this.viewAllText = (TextView) row.findViewById(R.id.name_search_view_all_text);

            }
        }

        /**
         * One row's model. Header items carry only headerTextResId, and provider items carry only
         * provider; the other field keeps its default.
         */
        public class Item {
            public int itemType;
            public int headerTextResId;
            public ProviderSearchResult provider;

            public Item(int itemType, ProviderSearchResult item) {
                this.itemType = itemType;
                this.provider = item;
            }

            public Item(int itemType, int header) {
                this.itemType = itemType;
                this.headerTextResId = header;
            }
        }

        /**
         * Row tag recording which kind of holder the row carries. getView checks it before reusing
         * a recycled view.
         */
        public class ItemViewHolder {
            public int itemType = HEADER_TYPE;
            public HeaderViewHolder headerViewHolder;
            public ProviderListFragment.ProviderViewHolder providerViewHolder;

            public ItemViewHolder(HeaderViewHolder vh) {
                this.itemType = HEADER_TYPE;
                this.headerViewHolder = vh;
            }

            public ItemViewHolder(ProviderListFragment.ProviderViewHolder vh) {
                this.itemType = PROVIDER_CONTENT_TYPE;
                this.providerViewHolder = vh;
            }
        }
    }

    /**
     * Adapter for the practice list, laid out like the provider adapter. Taps on practice rows are
     * wired inside handlePracticeSearchResultView rather than through an item click listener.
     */
    public static class PracticeSearchResultArrayAdapter extends BaseAdapter {
        private static int HEADER_TYPE = 0, PRACTICE_CONTENT_TYPE = 1;
        private Context context;
        private NameSearchResultListFragment fragment;
        private int practiceHeaderTextResId;
        private Practice[] practices = null;
        private boolean showAll = false;
        private LayoutInflater layoutInflater;

        private PracticeSearchResultArrayAdapter(Context context, Practice[] practices, NameSearchResultListFragment fragment, boolean showAll) {
            this.context = context;
            this.fragment = fragment;
            this.practices = practices;
            this.practiceHeaderTextResId = R.string.search_practice_list_header;
            this.showAll = showAll;

            this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Same rule as the provider adapter: for example 4 practices give 1+2=3 rows in preview
         * and 4 in show-all, and null or empty gives 1 or 0.
         */
        @Override
        public int getCount() {
            int headersSize = this.showAll ? 0 : NUM_OF_HEADERS;
            if (practices == null || practices.length <= 0) {
                return headersSize;
            }

            int count = this.showAll ? practices.length : ((practices.length > MAX_ITEMS_TO_SHOW) ? MAX_ITEMS_TO_SHOW : practices.length);

            return headersSize + count;
        }

        @Override
        public int getItemViewType(int position) {
            return this.getItem(position).itemType;
        }

        /**
         * Getter
         *
         * @return practices
         */
        public Practice[] getPractices() {
            return practices;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Position mapping is the same as for providers. In preview mode 0 is the header and 1..2
         * map to practices[position-1]; in show-all mode p maps to practices[p].
         */
        @Override
        public Item getItem(int position) {
            int practiceBaseIndex = showAll ? 0 - NUM_OF_HEADERS : 0;
            // Inclusive highest practice position. For example 2 practices in preview give 2
            // (positions 1 and 2), 5 give 2, 5 in show-all give 5, and none give -1.
            int practiceMaxIndex = (practices == null || practices.length <= 0) ? -1 : ((showAll || practices.length <= MAX_ITEMS_TO_SHOW) ? practices.length : MAX_ITEMS_TO_SHOW);

            // create header for practices
            if (!showAll && (position == practiceBaseIndex)) {
                return new Item(HEADER_TYPE, R.string.search_practice_list_header);
            } // create each practice item
            else if (position > practiceBaseIndex && position <= practiceMaxIndex) {
                // if not showing all we will get 1 extra in beginning from the
                // header
                position = !showAll ? position - NUM_OF_HEADERS : position;
                Practice item = practices[position];
                return new Item(PRACTICE_CONTENT_TYPE, item);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the same tag-based recycling as the provider adapter, with a practice card layout
         * for content rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = this.getItem(position);
            PracticeViewHolder holder;
            ItemViewHolder superHolder = null;

            if (convertView != null) {
                superHolder = (ItemViewHolder) convertView.getTag();
            }

            if (item.itemType == HEADER_TYPE) {
                HeaderViewHolder viewHolder;
                if (superHolder != null && superHolder.itemType == HEADER_TYPE) {
                    viewHolder = superHolder.headerViewHolder;
                } else {
                    convertView = this.layoutInflater.inflate(R.layout.name_search_header, parent, false);
                    viewHolder = new HeaderViewHolder(convertView);
                    convertView.setTag(new ItemViewHolder(viewHolder));
                }
                viewHolder.textViewHeader.setText(item.headerTextResId);

                // determine if we should hide the text
                int noneFound = fragment.practiceNoneView.getVisibility() == View.GONE ? 1 : 0;
                // Same hiding rule as for providers, driven by practiceNoneView. A header with no
                // practices, one practice or exactly two, or any header in show-all mode, gets no
                // "view all" link.
                if (getCount() == noneFound + NUM_OF_HEADERS || (practices.length == MAX_ITEMS_TO_SHOW) || showAll) {
                    viewHolder.viewAllText.setVisibility(View.GONE);
                } else {
                    // The total practice count is formatted into the link's current text.
                    String viewAllText = Utils.formatString(fragment.getContext(), String.valueOf(viewHolder.viewAllText.getText()), practices.length);
                    viewHolder.viewAllText.setText(viewAllText);
                }

                viewHolder.viewAllText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View viewViewAllPractices) {
                        // Unlike the provider header, no selection is cleared here, because the
                        // practice list never tracks a checked row.
                        fragment.viewAllPractices();
                    }
                });
            } else if (item.itemType == PRACTICE_CONTENT_TYPE) {
                if (superHolder != null && superHolder.itemType == PRACTICE_CONTENT_TYPE) {
                    holder = superHolder.practiceViewHolder;
                } else {
                    convertView = this.layoutInflater.inflate(R.layout.name_search_practice_list_item, parent, false);
                    holder = new PracticeViewHolder(convertView);
                    convertView.setTag(new ItemViewHolder(holder));
                }

                // Every branch of the helper sets both states of each view it touches, so a
                // recycled card keeps no colors, visibility or listeners from the practice it
                // showed before.
                handlePracticeSearchResultView(item.practice, holder, convertView);
            }
            return convertView;
        }

        /**
         * Fills one practice card: specialty coloring, a logo that falls back to name and subtitle
         * text when it fails to load, an optional overlay image, and the available-now and
         * scheduling actions with their click targets.
         */
        public void handlePracticeSearchResultView(final Practice practice, final PracticeViewHolder viewHolder, View parentView) {

            viewHolder.practiceNameTextView.setTypeface(Utils.getUbuntuTypeface(this.context));

            // A specialty color string must be in a format Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            if (practice.getSpecialtyColor() != null) {
                int color = Color.parseColor(practice.getSpecialtyColor());
                viewHolder.practiceNameTextView.setTextColor(color);
                viewHolder.specialtyTextView.setTextColor(color);
                // The specialty tag background is the same color with its alpha replaced by the
                // practice_card_specialty_opacity integer, which setAlphaComponent requires to be
                // between 0 and 255.
                viewHolder.specialtyTextView.setBackgroundColor(ColorUtils.setAlphaComponent(color,
                        this.context.getResources().getInteger(R.integer.practice_card_specialty_opacity)));
                viewHolder.specialtyTextView.setText(practice.getSpecialty());
                viewHolder.specialtyTextView.setVisibility(TextView.VISIBLE);
            } else {
                int defaultTint = this.context.getResources().getColor(R.color.practice_type_text);
                viewHolder.practiceNameTextView.setTextColor(defaultTint);
                // INVISIBLE rather than GONE keeps the tag's space in the card layout when there
                // is no specialty.
                viewHolder.specialtyTextView.setVisibility(TextView.INVISIBLE);
            }

            viewHolder.practiceLogoImageView.setContentDescription(practice.getName());
            viewHolder.practiceNameTextView.setText(practice.getName());
            viewHolder.practiceSubtitleTextView.setText(practice.getSubtitle());

            // Name and subtitle start hidden and the logo invisible. The load callback then shows
            // the logo on success, or the text on error, so only one of them appears.
            viewHolder.practiceLogoImageView.setVisibility(View.INVISIBLE);
            viewHolder.practiceNameTextView.setVisibility(View.GONE);
            viewHolder.practiceSubtitleTextView.setVisibility(View.GONE);

            // The Picasso callback runs after the load finishes. By then a recycled holder may
            // already be bound to another practice.
            ImageUtils.loadImageIntoImageView(practice.getLogoUrl(), viewHolder.practiceLogoImageView, 0, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.practiceLogoImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    // could not get image should show title and subtitle text
                    viewHolder.practiceLogoImageView.setVisibility(View.GONE);
                    // Name and subtitle text stand in for the logo only when the image cannot be
                    // loaded.
                    viewHolder.practiceNameTextView.setVisibility(View.VISIBLE);
                    viewHolder.practiceSubtitleTextView.setVisibility(View.VISIBLE);
                }
            });

            String overlayImageUrl = practice.getCardOverlayUrl();

            // The overlay is loaded only for a non-empty URL; a null or empty URL hides it right
            // away.
            if (!TextUtils.isEmpty(overlayImageUrl)) {
                ImageUtils.loadImageIntoImageView(overlayImageUrl, viewHolder.practiceCardOverlay, 0, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.practiceCardOverlay.setVisibility(View.VISIBLE);
                        // The overlay is raised above its siblings, and the parent layout and card
                        // are refreshed so the newly visible image is drawn on top.
                        viewHolder.practiceCardOverlay.bringToFront();
                        viewHolder.practiceCardOverlay.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        viewHolder.practiceCardOverlay.getParent().requestLayout();
                        viewHolder.container.invalidate();
                    }

                    @Override
                    public void onError() {
                        viewHolder.practiceCardOverlay.setVisibility(View.GONE);
                    }
                });
            } else {
                viewHolder.practiceCardOverlay.setVisibility(View.GONE);
            }

            // The available-now badge follows the practice flag on every bind.
            if (practice.isShowAvailableNow()) {
                viewHolder.availableNowView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.availableNowView.setVisibility(View.GONE);
            }

            // The label strings come from the scheduling view's own context.
            Context context = viewHolder.schedulingView.getContext();

            if (practice.isShowScheduling()) {
                viewHolder.schedulingView.setVisibility(View.VISIBLE);
                // The shorter scheduling label is used when the available-now badge shares the
                // row.
                if(practice.isShowAvailableNow()) {
                    viewHolder.schedulingViewText.setText(context.getText(R.string.practices_card_schedule_short_text));
                } else {
                    viewHolder.schedulingViewText.setText(context.getText(R.string.practices_card_schedule_text));
                }
            } else {
                viewHolder.schedulingView.setVisibility(View.GONE);
            }

            // Separate tap targets exist only when both actions are shown. Available now calls
            // showPractice with false, and scheduling calls it with true.
            if (practice.isShowAvailableNow() && practice.isShowScheduling()) {
                viewHolder.typeDividerView.setVisibility(View.VISIBLE);

                viewHolder.availableNowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showPractice(practice, false);
                    }
                });

                viewHolder.schedulingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showPractice(practice, true);
                    }
                });
            } else {
                // With one or no action, both listeners are removed and the views made
                // non-clickable. Taps on them then reach the container, whose listener passes null
                // for the scheduling choice.
                viewHolder.typeDividerView.setVisibility(View.GONE);
                viewHolder.availableNowView.setOnClickListener(null);
                viewHolder.availableNowView.setClickable(false);
                viewHolder.schedulingView.setOnClickListener(null);
                viewHolder.schedulingView.setClickable(false);
            }

            // A tap anywhere else on the card opens the practice with no scheduling preference,
            // then clears any provider selection and its details.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showPractice(practice, null);
                    fragment.clearSelection();
                }
            });
        }

        class HeaderViewHolder {
            public TextView textViewHeader, viewAllText;

            public HeaderViewHolder(View row) {
                this.textViewHeader = (TextView) row.findViewById(R.id.name_search_header_text);
                this.viewAllText = (TextView) row.findViewById(R.id.name_search_view_all_text);
            }
        }

        /**
         * Holds every view of a practice card; container is the card's root row view.
         */
        public class PracticeViewHolder {
            TextView practiceNameTextView;
            ImageView practiceLogoImageView;
            TextView practiceSubtitleTextView;
            View typeDividerView;
            View availableNowView;
            View schedulingView;
            TextView schedulingViewText;
            TextView specialtyTextView;
            View container;
            ImageView practiceCardOverlay;

            public PracticeViewHolder(View parentView) {
                this.container = parentView;
                this.practiceLogoImageView = (ImageView) parentView.findViewById(R.id.practice_card_image);
                this.practiceNameTextView = (TextView) parentView.findViewById(R.id.practice_card_name);
                this.practiceSubtitleTextView = (TextView) parentView.findViewById(R.id.practice_card_subtitle);
                this.typeDividerView = parentView.findViewById(R.id.practice_card_type_divider);
                this.availableNowView = parentView.findViewById(R.id.practice_card_type_availableNow);
                this.schedulingView = parentView.findViewById(R.id.practice_card_type_scheduling);
                this.schedulingViewText = (TextView) parentView.findViewById(R.id.practice_card_type_scheduling_text);
                this.specialtyTextView = (TextView) parentView.findViewById(R.id.practice_card_speciality_name);
                this.practiceCardOverlay = (ImageView) parentView.findViewById(R.id.practice_card_image_overlay);
            }
        }

        /**
         * A practice-list row model: header items set headerTextResId, and practice items set
         * practice.
         */
        class Item {
            public int itemType;
            public int headerTextResId;
            public Practice practice;

            public Item(int itemType, Practice prat) {
                this.itemType = itemType;
                this.practice = prat;
            }

            public Item(int itemType, int header) {
                this.itemType = itemType;
                this.headerTextResId = header;
            }
        }

        /**
         * Row tag that lets getView tell header rows from practice rows when recycling.
         */
        class ItemViewHolder {
            public int itemType = HEADER_TYPE;
            public HeaderViewHolder headerViewHolder;
            public PracticeViewHolder practiceViewHolder;

            public ItemViewHolder(HeaderViewHolder vh) {
                this.itemType = HEADER_TYPE;
                this.headerViewHolder = vh;
            }

            public ItemViewHolder(PracticeViewHolder vh) {
                this.itemType = PRACTICE_CONTENT_TYPE;
                this.practiceViewHolder = vh;
            }
        }

    }

    /*
     * Fragment life-cycle methods
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The shared search state and the show-all flags come back from the bundle here, before
        // showSearched* can use them to pick a layout.
        super.onActivityCreated(savedInstanceState);

        // Without a saved bundle, the static search fields keep whatever value they had, because
        // they are static.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(SEARCH_TEXT);
            searchViewClosed = savedInstanceState.getBoolean(SEARCH_VIEW_CLOSED, false);
            searchViewCleared = savedInstanceState.getBoolean(SEARCH_VIEW_CLEARED, false);
            showingAllPractices = savedInstanceState.getBoolean(SHOWING_ALL_PRACTICES, false);
            showingAllProviders = savedInstanceState.getBoolean(SHOWING_ALL_PROVIDERS, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item comes from practices_menu; initSearchMenu needs that item already
        // inflated.
        inflater.inflate(R.menu.practices_menu, menu);
        initSearchMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.name_search_results, container, false);

        // The provider list allows one checked row at a time; this is the row tracked by
        // currentCheckPosition.
        this.listView = (ListView) view.findViewById(android.R.id.list);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.noneView = view.findViewById(R.id.providers_searched_none_found);

        this.practiceListView = (ListView) view.findViewById(R.id.practiceList);
        this.practiceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        this.practiceNoneView = view.findViewById(R.id.practices_searched_none_found);
        this.noSearchResultView = view.findViewById(R.id.searched_none_found);
        // Lists are emptied on each view creation, so a recreated view shows nothing until the
        // activity sends results again.
        this.searchedPractices.clear();
        this.searchedProviders.clear();

        // Without this flag the options menu callbacks, and with them the search view setup, would
        // not run for this fragment.
        this.setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroy() {
        // The query listener set in the static initSearchMenu captures the activity, and
        // searchView is a static field that outlives this fragment. Unhooking the listener drops
        // that reference.
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hide the menu items while the navigation drawer is open.
        if (this.listener != null) {
            // Every menu item is hidden while the host reports an open drawer.
            boolean isMenuVisible = !listener.isMenuDrawerOpen();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setVisible(isMenuVisible);
            }
        }
        // Uses the static searchView, so initSearchMenu must have run before the menu is prepared.
        // Because showPractices and showProviders invalidate the menu, focus is dropped after each
        // result update.
        searchView.clearFocus();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Search state is saved only when a search view exists. The value saved is the static
        // searchText, not the view's current query.
        if ((outState != null) && (searchView != null) && (searchView.getQuery() != null)) {
            outState.putString(SEARCH_TEXT, searchText);
            outState.putBoolean(SEARCH_VIEW_CLOSED, searchViewClosed);
            outState.putBoolean(SEARCH_VIEW_CLEARED, searchViewCleared);
        }

        // The show-all flags are always saved, so an expanded list stays expanded after
        // recreation.
        if (outState != null) {
            outState.putBoolean(SHOWING_ALL_PRACTICES, showingAllPractices);
            outState.putBoolean(SHOWING_ALL_PROVIDERS, showingAllProviders);
        }
    }

    /*
     * Setters, getters, helpers, etc
     */

    /**
     * This will make sure the correct provider is visible and set as checked.
     */
    public void checkCurrent() {

        // Re-requests details for the checked provider and re-checks its row. It does nothing when
        // no adapter is attached or nothing is checked. currentCheckPosition must point at a
        // provider row of the provider adapter, because the item is cast without checks.
        if (this.listView.getAdapter() == null || (currentCheckPosition <= -1)) {
            return;
        }

        ProviderSearchResultArrayAdapter.Item item = (ProviderSearchResultArrayAdapter.Item) this.listView.getAdapter().getItem(currentCheckPosition);
        listener.requestProviderDetails(item.provider, true, null, true);
        this.setSelection(currentCheckPosition);
    }

    /**
     * Collapses the search view and resets the search text.
     */
    public void clearSearchMenu() {
        // Also marks the view closed, so initSearchMenu keeps it collapsed and showSearched* stop
        // copying result text into searchText.
        if (searchView != null) {
            searchView.onActionViewCollapsed();
            searchText = "";
            searchViewClosed = true;
        }
    }

    @Override
    public void clearSelection() {
        // Choices are cleared only while the view exists. The notify redraws rows that were drawn
        // as checked.
        if (this.getView() != null && this.listView != null) {
            this.listView.clearChoices();
            BaseAdapter adapter = (BaseAdapter) this.listView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The reset to -1 always happens, even without a view, so a later checkCurrent returns
        // early.
        this.currentCheckPosition = -1;
        if (listener != null) {
            this.getListener().clearNameSearchProviderDetails();
        }
    }

    /**
     * The host activity must implement OnNameSearchResultListener, or this cast throws
     * ClassCastException.
     */
    private OnNameSearchResultListener getListener() {
        return (OnNameSearchResultListener) getActivity();
    }

    /**
     * The static setup runs first and assigns the shared search view and listeners; this method
     * then restores its expanded state and text.
     */
    public void initSearchMenu(Menu menu) {
        initSearchMenu(getActivity(), menu);

        // These locals shadow the static fields but refer to the same menu item and action view.
        MenuItem searchMenu = menu.findItem(R.id.search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        searchView.setIconifiedByDefault(true);
        searchView.setQuery(searchText, false);
        setMenuVisibility(true);
        // The search view stays collapsed only when there is no text and the user did not just
        // clear it, or when it was closed. For example, clearing the field leaves cleared=true and
        // closed=false, so it reopens expanded and empty; after onClose, closed=true and it
        // collapses.
        if (TextUtils.isEmpty(searchText) && (!searchViewCleared || searchViewClosed)) {
            searchView.setIconified(true);
        } else {
            searchMenu.expandActionView();
            searchView.setQuery(searchText, false);
            searchView.setIconified(false);
        }
    }

    /**
     * showScheduling is three-valued: true from the scheduling tap, false from the available-now
     * tap, and null from a tap on the card itself. It is passed to the activity unchanged.
     */
    private void showPractice(Practice practice, Boolean showScheduling) {

        if (practice != null) {
            String practiceName = practice.getName();
            if (!TextUtils.isEmpty(practiceName)) {
                EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
                if (tracker != null) {
                    tracker.trackPracticeClick(practiceName);
                }
            }
        }

        // The practice list is redrawn after the request goes out.
        this.getListener().requestPracticeProvidersList(practice, showScheduling);
        this.practiceListView.invalidateViews();

    }

    /**
     * Returns both lists to preview mode and clears both show-all flags. When both result sets are
     * empty, it shows only the single no-results view.
     */
    public void showMixedList() {
        showingAllProviders = false;
        showingAllPractices = false;

        this.listView.invalidateViews();
        // Both lists must be non-null here; isEmpty is called on them directly.
        if (searchedPractices.isEmpty() && searchedProviders.isEmpty()) {
            this.noSearchResultView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
            this.noneView.setVisibility(View.GONE);

            this.practiceListView.setVisibility(View.GONE);
            this.practiceNoneView.setVisibility(View.GONE);
        } else {
            // When at least one list has results, both previews are built. An empty list then
            // shows its header with its own none-found view.
            noSearchResultView.setVisibility(View.GONE);
            showProviders(false);
            showPractices(false);
        }
        // Preview mode shows this fragment's menu, which the view-all methods hide.
        setMenuVisibility(true);
    }

    @Override
    public void setSelection(int position) {
        // The position is stored even without a view, so checkCurrent can apply it later.
        this.currentCheckPosition = position;
        if (this.getView() != null && this.listView != null) {
            this.listView.setItemChecked(position, true);
            BaseAdapter adapter = (BaseAdapter) this.listView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a new practice adapter from searchedPractices. An empty or null list passes a null
     * array, which leaves only the header in preview mode, or no rows at all in show-all mode.
     */
    public void showPractices(boolean showAll) {
        Practice[] practices = null;

        if ((this.searchedPractices != null) && (this.searchedPractices.size() != 0)) {
            this.practiceListView.setVisibility(View.VISIBLE);
            this.practiceNoneView.setVisibility(View.GONE);
            practices = new Practice[this.searchedPractices.size()];
            this.searchedPractices.toArray(practices);
        } else {
            // The list stays visible so its header still shows above the none-found view.
            this.practiceListView.setVisibility(View.VISIBLE);
            this.practiceNoneView.setVisibility(View.VISIBLE);
        }

        PracticeSearchResultArrayAdapter practiceAdapter = new PracticeSearchResultArrayAdapter(getActivity(), practices, this, showAll);
        this.practiceListView.setAdapter(practiceAdapter);
        // Invalidating the menu triggers onPrepareOptionsMenu again; the null check covers calls
        // while the fragment is detached.
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    public void showProviders(boolean showAll) {
        ProviderSearchResult[] providers = null;

        // Builds a new provider adapter from searchedProviders, wires row taps and reports result
        // counts to the tracker when one exists.
        if ((this.searchedProviders != null) && (this.searchedProviders.size() != 0)) {
            this.listView.setVisibility(View.VISIBLE);
            this.noneView.setVisibility(View.GONE);
            // checkCurrent runs against the adapter still attached, before the new one is set.
            // After showSearched* or clearSelection, currentCheckPosition is -1 and it returns at
            // once.
            this.checkCurrent();
            providers = new ProviderSearchResult[this.searchedProviders.size()];
            this.searchedProviders.toArray(providers);
        } else {
            // With no providers the list keeps its header, and noneView shows below it. That
            // visible noneView is what the header's link-hiding rule reads.
            this.listView.setVisibility(View.VISIBLE);
            this.noneView.setVisibility(View.VISIBLE);
        }

        // getActivity() supplies the adapter's Context, so this must run while the fragment is
        // attached.
        ProviderSearchResultArrayAdapter providerAdapter = new ProviderSearchResultArrayAdapter(getActivity(), providers, this, showAll);
        this.listView.setAdapter(providerAdapter);
        if (getActivity() != null) {
            getActivity().supportInvalidateOptionsMenu();
        }

        // Only provider rows react to taps; header taps fall through because their type is
        // HEADER_TYPE.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProviderSearchResultArrayAdapter.Item item = (ProviderSearchResultArrayAdapter.Item) listView.getItemAtPosition(position);
                // The click position is the adapter position, header included, so it can be stored
                // directly as currentCheckPosition.
                if (item.itemType == ProviderSearchResultArrayAdapter.PROVIDER_CONTENT_TYPE) {
                    ProviderSearchResult provider = item.provider;
                    if (provider != null) {
                        String providerFullName = provider.analyticsFullName();
                        if (!TextUtils.isEmpty(providerFullName)) {
                            EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
                            if (tracker != null) {
                                tracker.trackProviderClick(providerFullName);
                            }
                        }
                    }

                    // The position is stored before requesting details, and setSelection then
                    // re-checks that row after the redraw.
                    currentCheckPosition = position;
                    listener.requestProviderDetails(provider, true, null, true);
                    listView.invalidateViews();
                    setSelection(currentCheckPosition);
                }

            }

        });

        // The tracker receives the total number of providers and how many are not OFFLINE. For
        // example, three providers with one OFFLINE report 3 and 2.
        EventTrackerCollection tracker = MemberAppData.getInstance().getEventTrackerCollection();
        if (tracker != null) {

            int itemCount = 0;
            int availableCount = 0;
            if (searchedProviders != null) {
                itemCount = searchedProviders.size();

                for (ProviderSearchResult p : searchedProviders) {
                    if (!MobileAvailability.OFFLINE.equals(p.getVisibility())) {
                        availableCount++;
                    }
                }
            }

            tracker.trackProviderCount(this, itemCount, availableCount);
        }
    }

    /**
     * New practice results reset the provider selection. The layout shown depends on which list
     * the user had expanded, and providers take priority if both flags are set.
     */
    public void showSearchedPractices(List<Practice> practices, String searchTxt) {
        this.currentCheckPosition = -1;
        this.searchedPractices = practices;

        // Text from the results is copied into the search field only while the field is neither
        // cleared nor closed, so a cleared or closed field stays empty.
        if (!searchViewCleared && !searchViewClosed) {
            searchText = searchTxt;
        }

        // The order of the checks matters: showingAllProviders wins over showingAllPractices, and
        // the mixed preview is the fallback.
        if (showingAllProviders) {
            viewAllProviders();
        } else if (showingAllPractices) {
            viewAllPractices();
        } else {
            showMixedList();
        }
    }

    /**
     * Mirrors showSearchedPractices for provider results, with the same text rule and the same
     * routing order.
     */
    public void showSearchedProviders(List<ProviderSearchResult> searchedProviders, String searchTxt) {
        this.currentCheckPosition = -1;
        this.searchedProviders = searchedProviders;

        if (!searchViewCleared && !searchViewClosed) {
            searchText = searchTxt;
        }

        if (showingAllProviders) {
            viewAllProviders();
        } else if (showingAllPractices) {
            viewAllPractices();
        } else {
            showMixedList();
        }
    }

    /**
     * Hides the provider list and its empty views, rebuilds the practice list in show-all mode and
     * hides the fragment menu. It then records the mode and passes the practice header string to
     * the activity as the title.
     */
    public void viewAllPractices() {
        this.listView.invalidateViews();
        this.listView.setVisibility(View.GONE);
        this.noneView.setVisibility(View.GONE);
        this.noSearchResultView.setVisibility(View.GONE);

        this.practiceListView.invalidateViews();
        this.showPractices(true);

        // The menu stays hidden until showMixedList turns it back on.
        this.setMenuVisibility(false);

        // Signal view all is shown to the activity
        this.showingAllPractices = true;
        // The flag is set before the activity is told, so results arriving during that call keep
        // the expanded practice list.
        this.getListener().showingAllNameSearchResults(this.getResources().getString(R.string.search_practice_list_header));
    }

    /**
     * Mirror of viewAllPractices: it hides the practice list and empty views, expands the provider
     * list, hides the menu and reports the provider header as the title.
     */
    public void viewAllProviders() {
        this.listView.invalidateViews();

        this.practiceListView.invalidateViews();
        // The provider list is not hidden here, because showProviders makes it visible.
        this.practiceListView.setVisibility(View.GONE);
        this.practiceNoneView.setVisibility(View.GONE);
        this.noSearchResultView.setVisibility(View.GONE);
        this.showProviders(true);

        this.setMenuVisibility(false);

        // Signal view all is shown to the activity
        this.showingAllProviders = true;
        this.getListener().showingAllNameSearchResults(this.getResources().getString(R.string.search_provider_list_header));
    }

    /**
     * Public and static so any FragmentActivity with a search menu item can set it up. It finds
     * the item, attaches searchable info for ShowPracticeProvidersActivity and installs query and
     * close listeners that write the static search fields.
     */
    public static void initSearchMenu(final FragmentActivity activity, Menu menu) {
        searchMenu = menu.findItem(R.id.search);

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        // Submitted queries are dispatched according to the searchable configuration of
        // ShowPracticeProvidersActivity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(activity.getApplicationContext(), ShowPracticeProvidersActivity.class)));

        searchView.setQueryHint(activity.getString(R.string.search_hint));

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The listener captures activity; onDestroy removes it.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // UI got cleared set to ""
                if (TextUtils.isEmpty(newText)) {
                    // An empty query marks the field as cleared, as opposed to closed, which
                    // initSearchMenu uses to reopen it expanded.
                    searchText = "";
                    searchViewCleared = true;
                } else {
                    searchText = newText;
                    searchViewCleared = false;
                }

                // Returning false leaves the SearchView's own text-change handling in place.
                searchView.setFocusable(true);

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Queries shorter than three characters, or null, show a dialog. Returning true
                // consumes them so no search is launched; for example "ab" is stopped and "abc"
                // goes through.
                if ((query == null) || (query.length() < 3)) {
                    CustomAlertDialogFragment.showSimpleDialog(activity, TAG_TOO_SHORT, R.string.provider_search_too_short);
                    return true;
                } else {
                    // Returning false lets the SearchView run its default search for the query.
                    return false;
                }
            }

        });

        // The close handler clears and collapses the view itself and marks it closed.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                searchView.setQuery("", false);
                searchView.onActionViewCollapsed();
                searchView.setFocusable(false);
                searchText = "";
                searchViewClosed = true;
                // Returning true tells SearchView this handler has taken over closing, so its
                // default clear-and-dismiss does not run.
                return true;
            }
        });
    }

    /**
     * Listener interface. Opportunity for the activity to host the fragment to perform
     * action(s) based upon changes.
     */
    public interface OnNameSearchResultListener extends PracticesFragment.OnPracticeListInteractionListener {

        /**
         * Clear the provider details for the preview fragment.
         */
        void clearNameSearchProviderDetails();

        /**
         * Called when a view all click has shown either the provider or the practice list.
         *
         * @param viewTitle the title to appear in the text view
         */
        void showingAllNameSearchResults(String viewTitle);
    }

}
