/*
 * Shows the patient's conditions and allergies as one sectioned, selectable list and reports the
 * choices to the host activity. The data arrives through newInstance arguments and is read in
 * onCreate. onCreateView builds the screen and calls setupLists, which wraps both lists in
 * MedicalHistoryListAdapter and marks already-selected rows as checked. Tapping a row toggles the
 * selected flag on that MedicalHistoryItem directly. Continue passes the same Conditions and
 * Allergies objects to MedicalHistoryListener, with the share-health-summary choice when that
 * section is shown. The adapter maps flat list positions onto a header row, followed by item rows,
 * for each non-empty section.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.Allergies;
import com.taldavo.android.member.entities.engagement.Conditions;
import com.taldavo.android.member.entities.engagement.MedicalHistoryItem;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.widget.PinnedSectionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MedicalHistoryFragment extends TrackingFragment {

    private static final String CONDITIONS = "conditions";
    private static final String ALLERGIES = "allergies";
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    private static final String SHOW_SHARE_HEALTH_SUMMARY = "showShareHealthSummary";
    private static final String FOR_DEPENDENT = "forDependent";
    /**
     * Assigned in onAttach only if the activity implements the interface; otherwise it stays null
     * and the Continue click would fail.
     */
    MedicalHistoryListener listener;
    /**
     * Assigned in onAttach only if the activity implements the interface; it is used only inside
     * the share-health-summary section.
     */
    HealthSummaryListener healthSummaryListener;
    /**
     * True when newInstance received a non-null specialty; it only switches the timeline image.
     */
    boolean matchMakerFlow;
    boolean showShareHealthSummary;
    boolean forDependent;
    private Conditions conditions;
    private Allergies allergies;
    private ListView listView;
    private CheckBox shareHealthSummaryCheckBox;
    private TextView shareHealthSummaryText;
    private View shareHealthSummaryView;
    private ImageView shareHealthSummaryImage;

    /**
     * The specialty itself is not stored; only whether it was present is kept, as the match-maker
     * flag.
     */
    public static MedicalHistoryFragment newInstance(final Conditions conditions,
                                                     final Allergies allergies,
                                                     final OnDemandSpecialty specialty,
                                                     final boolean showShareHealthSummary,
                                                     final boolean forDependent) {

        final MedicalHistoryFragment fragment = new MedicalHistoryFragment();

        final Bundle args = new Bundle();
        args.putParcelable(CONDITIONS, conditions);
        args.putParcelable(ALLERGIES, allergies);
        args.putBoolean(MATCH_MAKER_FLOW, specialty != null);
        args.putBoolean(SHOW_SHARE_HEALTH_SUMMARY, showShareHealthSummary);
        args.putBoolean(FOR_DEPENDENT, forDependent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Activity activity) {

        super.onAttach(activity);

        // Each cast is tried on its own, so an activity may implement either listener, both or
        // neither without onAttach failing.
        try {
            listener = (MedicalHistoryListener) activity;
        } catch (final ClassCastException e) {
        }

        try {
            healthSummaryListener = (HealthSummaryListener) activity;
        } catch (final ClassCastException e) {
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Assumes the fragment came from newInstance; without arguments this lookup fails.
        final Bundle args = getArguments();
        conditions = args.getParcelable(CONDITIONS);
        allergies = args.getParcelable(ALLERGIES);
        matchMakerFlow = args.getBoolean(MATCH_MAKER_FLOW);
        showShareHealthSummary = args.getBoolean(SHOW_SHARE_HEALTH_SUMMARY);
        forDependent = args.getBoolean(FOR_DEPENDENT);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        getActivity().setTitle(R.string.medical_history_title);

        final View view = inflater.inflate(R.layout.medical_history_fragment,
                                           container,
                                           false);
        if (matchMakerFlow) {
            final ImageView iv = view.findViewById(R.id.engagement_timeline_image);
            iv.setImageResource(R.drawable.img_intaketimeline_oncall_step_2);
        }
        listView = view.findViewById(R.id.medical_history_list);
        shareHealthSummaryView = view.findViewById(R.id.share_health_summary_section);
        shareHealthSummaryCheckBox = view.findViewById(R.id.share_health_summary_checkbox);
        shareHealthSummaryText = view.findViewById(R.id.share_health_summary_checkbox_text);
        shareHealthSummaryImage = view.findViewById(R.id.share_health_summary_image);
        Button continueBtn = view.findViewById(R.id.medical_history_continue_btn);

        // Must run after listView is looked up just above, since setupLists sets its adapter and
        // checked rows.
        setupLists();

        // The section's wording depends on two things: whether this is for a dependent, and
        // whether electronic prescriptions are enabled in the installation configuration. That
        // gives four text and icon-description pairs.
        if (showShareHealthSummary) {
            shareHealthSummaryView.setVisibility(View.VISIBLE);
            final boolean isElectronicRxEnabled = MemberAppData.getInstance().getInstallationConfiguration().isElectronicRxEnabled();
            String displayText;
            String iconContentDescription;
            if (forDependent) {
                if (isElectronicRxEnabled) {
                    displayText = getString(R.string.share_health_summary_medication_history_dependent_text);
                    iconContentDescription = getString(R.string.share_health_summary_medication_history_dependent_icon_wcag);
                } else {
                    displayText = getString(R.string.share_health_summary_dependent_text);
                    iconContentDescription = getString(R.string.share_health_summary_dependent_icon_wcag);
                }
            } else {
                if (isElectronicRxEnabled) {
                    displayText = getString(R.string.share_health_summary_medication_history_text);
                    iconContentDescription = getString(R.string.share_health_summary_medication_history_me_icon_wcag);
                } else {
                    displayText = getString(R.string.share_health_summary_text);
                    iconContentDescription = getString(R.string.share_health_summary_me_icon_wcag);
                }
            }
            shareHealthSummaryText.setText(displayText);
            shareHealthSummaryImage.setContentDescription(iconContentDescription);
            // Tapping the info icon records an info-button event and asks the host to show the
            // health summary; it relies on healthSummaryListener having been set in onAttach.
            shareHealthSummaryImage.setOnClickListener(v -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Health Summary");
                healthSummaryListener.requestHealthSummary();
            });
            //accessibility
            shareHealthSummaryCheckBox.setContentDescription(displayText);
            // Only unchecking is reported to the host; checking is read later, when Continue is
            // pressed.
            shareHealthSummaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        healthSummaryListener.onHealthSummaryUnChecked(buttonView);
                    }
                }
            });
        } else {
            shareHealthSummaryView.setVisibility(View.GONE);
        }

        AccessibilityHelper.applyButtonBackground(getContext(),
                                                  continueBtn,
                                                  R.drawable.btn_green_hi_contrast);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Null means the section was hidden, which lets the listener tell "not asked"
                // apart from an explicit true or false.
                Boolean isShareHealthSummaryChecked = showShareHealthSummary ? shareHealthSummaryCheckBox.isChecked() : null;
                listener.onMedicalHistoryContinue(conditions, allergies, isShareHealthSummaryChecked);
            }
        });

        return view;
    }

    /**
     * Empty lists stand in for missing Conditions or Allergies, so the adapter never sees null.
     * The dependent flag only changes the subheader strings passed to the adapter.
     */
    private void setupLists() {

        List<MedicalHistoryItem> conditionItems = new ArrayList<MedicalHistoryItem>();
        List<MedicalHistoryItem> allergyItems = new ArrayList<MedicalHistoryItem>();

        if (conditions != null && conditions.getConditions() != null) {
            conditionItems = conditions.getConditions();
        }

        if (allergies != null && allergies.getAllergies() != null) {
            allergyItems = allergies.getAllergies();
        }

        int conditions_text = R.string.medical_history_conditions_text;
        int allergies_text = R.string.medical_history_allergies_text;

        if (forDependent) {
            conditions_text = R.string.medical_history_conditions_dependent_text;
            allergies_text = R.string.medical_history_allergies_dependent_text;
        }

        final MedicalHistoryListAdapter adapter = new MedicalHistoryListAdapter(getActivity(),
                                                                                conditionItems,
                                                                                allergyItems,
                                                                                conditions_text,
                                                                                allergies_text);
        listView.setAdapter(adapter);
        // The adapter position of the allergies header: 0 when there are no conditions, otherwise
        // one header plus every condition row. Example: 2 conditions put it at position 3.
        int allergiesOffset = 0;
        if (!conditionItems.isEmpty()) {
            allergiesOffset = conditionItems.size() + 1;
        }

        // The +1 skips the conditions header at position 0, so condition i sits at adapter
        // position i + 1.
        for (int i = 0; i < conditionItems.size(); i++) {
            if (conditionItems.get(i).isSelected() == true) {
                listView.setItemChecked(i + 1, true);
            }
        }

        // Allergy i sits one past its header. With 2 conditions, allergy 0 is at position 3 + 0 +
        // 1 = 4. With no conditions it is at position 1.
        for (int i = 0; i < allergyItems.size(); i++) {
            if (allergyItems.get(i).isSelected() == true) {
                listView.setItemChecked(i + allergiesOffset + 1, true);
            }
        }

        // Selection lives on the MedicalHistoryItem objects themselves. Each tap flips the flag
        // and marks the item modified, and those same objects go to the listener on Continue.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view,
                                    final int position,
                                    final long id) {

                final MedicalHistoryListAdapter.Item item = adapter.getItem(position);
                // Header taps fall through and change nothing.
                if (item.itemType == MedicalHistoryListAdapter.CONTENT_TYPE) {
                    item.content.setModified(true);
                    if (item.content.isSelected() == true) {
                        item.content.setSelected(false);
                    } else {
                        item.content.setSelected(true);
                    }
                }
                // Redraws the visible rows after a toggle.
                listView.invalidateViews();
            }
        });
    }

    /**
     * Implemented by the host activity; called when Continue is pressed.
     */
    public interface MedicalHistoryListener {

        void onMedicalHistoryContinue(Conditions conditions,
                                      Allergies allergies,
                                      Boolean shareHealthSummary);
    }

    /**
     * Presents both lists as one flat list: a header row before each non-empty section, then its
     * items. Header rows report the pinned view type.
     */
    public static class MedicalHistoryListAdapter extends BaseAdapter implements PinnedSectionListAdapter {

        private static int HEADER_TYPE = 0;
        private static int CONTENT_TYPE = 1;
        private LayoutInflater layoutInflater;
        private Context context;
        private List<MedicalHistoryItem> conditions;
        private List<MedicalHistoryItem> allergies;
        private int conditionsTextResId;
        private int allergiesTextResId;

        private MedicalHistoryListAdapter(final Context context,
                                          final List<MedicalHistoryItem> conditions,
                                          final List<MedicalHistoryItem> allergies,
                                          final int conditionsTextResId,
                                          final int allergiesTextResId) {

            this.context = context;
            this.conditions = conditions;
            this.allergies = allergies;
            this.conditionsTextResId = conditionsTextResId;
            this.allergiesTextResId = allergiesTextResId;
            layoutInflater =
                (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Counts one header plus its items for each non-empty list. Example: 2 conditions and 3
         * allergies give 3 + 4 = 7; two empty lists give 0.
         */
        @Override
        public int getCount() {
            int length = 0;

            if (!conditions.isEmpty()) {
                length += conditions.size() + 1;
            }

            if (!allergies.isEmpty()) {
                length += allergies.size() + 1;
            }

            return length;
        }

        /**
         * A new Item is built on every call rather than cached, so type checks and content reads
         * always reflect the current lists.
         */
        @Override
        public Item getItem(final int position) {

            Item item = null;

            // With no conditions, conditionsPosition stays -1, so no position matches it. The
            // conditions range check below is then false for every position (position > -1 and
            // position <= -1 never both hold), and everything goes to the allergies branches.
            int conditionsPosition = -1;
            int allergiesPosition;

            if (!conditions.isEmpty()) {
                conditionsPosition = 0;
                allergiesPosition = conditions.size() + 1;
            } else {
                allergiesPosition = 0;
            }

            // Example with 2 conditions and 3 allergies: 0 is the conditions header, 1 and 2 are
            // conditions 0 and 1, 3 is the allergies header, and 4 to 6 are allergies 0 to 2
            // (position minus 3 minus 1).
            if (position == conditionsPosition) {
                item = new Item(HEADER_TYPE,
                                R.string.medical_history_conditions_title,
                                conditionsTextResId);
            } else if (position > conditionsPosition && position <= allergiesPosition - 1) {
                final MedicalHistoryItem content = conditions.get(position - 1);
                item = new Item(CONTENT_TYPE, content);
            } else if (position == allergiesPosition) {
                item = new Item(HEADER_TYPE,
                                R.string.medical_history_allergies_title,
                                allergiesTextResId);
            } else {
                final MedicalHistoryItem content =
                    allergies.get(position - allergiesPosition - 1);
                item = new Item(CONTENT_TYPE, content);
            }

            return item;
        }

        @Override
        public long getItemId(final int position) {

            return position;
        }

        /**
         * ListView requires this value to be below getViewTypeCount; the types 0 and 1 fit the
         * count of 2 declared below.
         */
        @Override
        public int getItemViewType(final int position) {

            return getItem(position).itemType;
        }

        @Override
        public int getViewTypeCount() {

            return 2;
        }

        /**
         * A recycled view is reused only when its tag records the same row type. Otherwise the
         * matching layout is inflated and a new holder is stored in its tag.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final Item item = getItem(position);

            ItemViewHolder holder = null;

            ContentViewHolder contentHolder = null;
            HeaderViewHolder headerHolder = null;

            if (convertView != null) {
                holder = (ItemViewHolder) convertView.getTag();
            }

            int type = item.itemType;

            if (type == HEADER_TYPE) {
                if (holder != null && holder.itemType == HEADER_TYPE) {
                    headerHolder = holder.headerViewHolder;
                } else {
                    convertView =
                        layoutInflater.inflate(R.layout.medical_history_header, parent, false);
                    headerHolder = new HeaderViewHolder(convertView);
                    convertView.setTag(new ItemViewHolder(headerHolder));
                }
                // Header text and subheader text are both resource ids, so they are localised
                // through setText.
                headerHolder.textViewHeader.setText(item.headerTextResId);
                headerHolder.textViewSubheader.setText(item.subheaderTextResId);
            } else if (type == CONTENT_TYPE) {
                if (holder != null && holder.itemType == CONTENT_TYPE) {
                    contentHolder = holder.contentViewHolder;
                } else {
                    convertView =
                        layoutInflater.inflate(R.layout.medical_history_content, parent, false);
                    contentHolder = new ContentViewHolder(convertView);
                    convertView.setTag(new ItemViewHolder(contentHolder));
                }
                contentHolder.contentText.setText(item.content.getName());
            }

            return convertView;
        }

        /**
         * Tells the pinned-section list that header rows are the ones to pin.
         */
        @Override
        public boolean isItemViewTypePinned(final int viewType) {

            return viewType == HEADER_TYPE;
        }

        /**
         * Stored as the row view's tag. It records which holder the view carries, so getView can
         * check the type before reusing a view.
         */
        class ItemViewHolder {

            public int itemType;
            public ContentViewHolder contentViewHolder;
            public HeaderViewHolder headerViewHolder;

            public ItemViewHolder(final HeaderViewHolder headerViewHolder) {

                this.itemType = HEADER_TYPE;
                this.headerViewHolder = headerViewHolder;
            }

            public ItemViewHolder(final ContentViewHolder contentViewHolder) {

                this.itemType = CONTENT_TYPE;
                this.contentViewHolder = contentViewHolder;
            }
        }

        class HeaderViewHolder {

            public TextView textViewHeader;
            public TextView textViewSubheader;

            public HeaderViewHolder(final View view) {

                textViewHeader = view.findViewById(R.id.medical_history_header);
                textViewSubheader = view.findViewById(R.id.medical_history_subheader);
            }
        }

        class ContentViewHolder {

            public TextView contentText;
            public ImageView checkImage;

            public ContentViewHolder(final View view) {

                checkImage = view.findViewById(R.id.medical_history_check);
                contentText = view.findViewById(R.id.medical_history_name);
            }
        }

        /**
         * One flat-list row: content rows fill only content, and header rows fill only the two
         * text resource ids.
         */
        class Item {

            public int itemType;
            public MedicalHistoryItem content;
            public int headerTextResId;
            public int subheaderTextResId;

            public Item(final int itemType, final MedicalHistoryItem content) {

                this.itemType = itemType;
                this.content = content;
            }

            public Item(final int itemType, final int headerTextResId, final int subheaderTextResId) {

                this.itemType = itemType;
                this.headerTextResId = headerTextResId;
                this.subheaderTextResId = subheaderTextResId;
            }
        }
    }
}
