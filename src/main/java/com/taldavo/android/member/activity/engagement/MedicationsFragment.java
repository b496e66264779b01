/*
 * Lets the user build a list of medications and, when enabled, choose whether to share a health
 * summary, then hands both to the host activity. newInstance packs the starting values into the
 * arguments Bundle, onCreate unpacks them, and onCreateView binds the views before calling setup
 * to wire the listeners. The fragment and its adapter share one ArrayList: additions through
 * addMedication and deletions from list rows both change the list that the continue button passes
 * to MedicationsListener. The search button starts a MedicationsResponderFragment with the typed
 * name.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.Medication;
import com.taldavo.android.member.fragment.MedicationsResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MedicationsFragment extends TrackingFragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String MEDICATIONS = "medications"; //$NON-NLS-1$
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow"; //$NON-NLS-1$
    private static final String SHOW_SHARE_HEALTH_SUMMARY = "showShareHealthSummary"; //$NON-NLS-1$
    private static final String FOR_DEPENDENT = "forDependent"; //$NON-NLS-1$

    /**
     * Set in onAttach only when the host activity implements MedicationsListener, otherwise it
     * stays null; it receives the final list on continue.
     */
    MedicationsListener listener;
    /**
     * Taken from the host activity the same way as listener; it is asked to show the summary when
     * the info image is tapped, and told when the box is unchecked.
     */
    HealthSummaryListener healthSummaryListener;
    /**
     * Unpacked from the arguments in onCreate; it is the same object as the adapter's backing
     * list, so it reflects every add and delete.
     */
    ArrayList<Medication> medications;
    private MedicationsListAdapter medicationsAdapter;
    /**
     * True when newInstance got a non-null specialty; it only switches the timeline image in
     * onCreateView.
     */
    boolean matchMakerFlow;
    boolean showShareHealthSummary;
    boolean forDependent;

    private TextView headerText;

    private EditText searchText;
    private Button searchButton;
    private ListView selectedMedicationsList;

    private View shareHealthSummaryView;
    private CheckBox shareHealthSummaryCheckBox;
    private ImageView shareHealthSummaryImage;
    private TextView shareHealthSummaryText;
    private Button continueButton;

    public MedicationsFragment() {

    }

    /**
     * Must run after the views are bound and the flags are read, which is why onCreateView calls
     * it last, after every findViewById.
     */
    private void setup() {

        if (showShareHealthSummary) {
            shareHealthSummaryView.setVisibility(View.VISIBLE);

            // The four copy variants come from forDependent crossed with the electronic Rx flag;
            // for example, a dependent with eRx enabled gets the dependent medication-history text
            // and icon description.
            boolean useMedicationHistoryCopy = MemberAppData.getInstance().getInstallationConfiguration().isElectronicRxEnabled();

            String healthSummaryText;
            String healthSummaryContentDescription;

            if (forDependent) {
                if (useMedicationHistoryCopy) {
                    healthSummaryText = getString(R.string.share_health_summary_medication_history_dependent_text);
                    healthSummaryContentDescription =
                            getString(R.string.share_health_summary_medication_history_dependent_icon_wcag);
                } else {
                    healthSummaryText = getString(R.string.share_health_summary_dependent_text);
                    healthSummaryContentDescription = getString(R.string.share_health_summary_dependent_icon_wcag);
                }
            } else {
                if (useMedicationHistoryCopy) {
                    healthSummaryText = getString(R.string.share_health_summary_medication_history_text);
                    healthSummaryContentDescription = getString(R.string.share_health_summary_medication_history_me_icon_wcag);
                } else {
                    healthSummaryText = getString(R.string.share_health_summary_text);
                    healthSummaryContentDescription = getString(R.string.share_health_summary_me_icon_wcag);
                }
            }

            shareHealthSummaryText.setText(healthSummaryText);

            shareHealthSummaryImage.setContentDescription(healthSummaryContentDescription);
            shareHealthSummaryImage.setOnClickListener(v -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Health Summary");
                healthSummaryListener.requestHealthSummary();
            });

            // The checkbox reuses the visible label as its content description, so screen readers
            // announce the same wording.
            shareHealthSummaryCheckBox.setContentDescription(healthSummaryText);
            shareHealthSummaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only unchecking is reported; checking again triggers no callback, and the
                    // final state is read when continue is pressed.
                    if (!isChecked) {
                        healthSummaryListener.onHealthSummaryUnChecked(compoundButton);
                    }
                }
            });
        } else {
            shareHealthSummaryView.setVisibility(View.GONE);
        }


        // For the member's own visit the header keeps the text set in the layout.
        if (forDependent) {
            headerText.setText(R.string.medications_header_dependent_text);
        }

        selectedMedicationsList.setAdapter(medicationsAdapter);

        AccessibilityHelper.applyButtonBackground(getContext(), searchButton,
                R.drawable.btn_blue_hi_contrast);

        searchButton.setOnClickListener(view -> {
            // The input is trimmed, so whitespace-only text such as "  " becomes empty and the
            // click does nothing.
            String medicationName = searchText.getText().toString().trim();
            if (!TextUtils.isEmpty(medicationName)) {
                // Track medication search
                MemberAppData.getInstance().getEventTrackerCollection().trackMedicationSearch();

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The responder fragment is added with no container view, under a fixed tag; each
                // click with non-empty text adds another instance.
                transaction.add(MedicationsResponderFragment.newInstance(medicationName), "MedicationsResponderTag");
                transaction.commit();
            }
        });

        AccessibilityHelper.applyButtonBackground(getContext(), continueButton,
                R.drawable.btn_green_hi_contrast);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is null, not false, when the share section is hidden; otherwise it
                // carries the checkbox state.
                Boolean shareHealthSummary = showShareHealthSummary ? shareHealthSummaryCheckBox.isChecked() : null;

                // Passes the adapter's own backing list, holding the initial medications plus any
                // added and minus any deleted, not a copy.
                ArrayList<Medication> medications = medicationsAdapter.spinnerData;
                listener.onMedicationsContinue(medications, shareHealthSummary);
            }
        });
    }

    /**
     * Copies the given list into a new ArrayList for the Bundle; only whether onDemandSpecilaity
     * is null is stored, not the specialty itself.
     */
    public static MedicationsFragment newInstance(List<Medication> medications, OnDemandSpecialty onDemandSpecilaity,
                                                  boolean showShareHealthSummary, boolean forDependent) {
        MedicationsFragment fragment = new MedicationsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(MEDICATIONS, new ArrayList<Medication>(medications));
        arguments.putBoolean(MATCH_MAKER_FLOW, onDemandSpecilaity != null ? true : false);
        arguments.putBoolean(SHOW_SHARE_HEALTH_SUMMARY, showShareHealthSummary);
        arguments.putBoolean(FOR_DEPENDENT, forDependent);

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Duplicates are detected by persistent id; for a duplicate nothing is tracked, the search
     * text stays as typed and the list is unchanged. Requires onCreate (adapter) and onCreateView
     * (searchText) to have run.
     */
    public void addMedication(Medication newMed) {
        if (!medicationsAdapter.contains(newMed)) {
            // Track medication added
            MemberAppData.getInstance().getEventTrackerCollection().trackMedicationAdded();
            searchText.setText("");
            medicationsAdapter.add(newMed);
            medicationsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Casts the host activity to each listener interface separately, so an activity may implement
     * one, both or neither; a failed cast leaves that field null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MedicationsListener) activity;
        } catch (ClassCastException cce) {
            // Activity does not implement the listener interfaces, who cares?
        }
        try {
            healthSummaryListener = (HealthSummaryListener) activity;
        } catch (ClassCastException cce) {
            // Activity does not implement the listener interfaces, who cares?
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on arguments set by newInstance; a fragment built only with the empty constructor
        // has no Bundle here.
        Bundle arguments = getArguments();
        // we always have medications
        medications = arguments.getParcelableArrayList(MEDICATIONS);
        // ArrayAdapter keeps the list it is given, so adapter.add and the row deletions change
        // this same medications list.
        medicationsAdapter = new MedicationsListAdapter(getActivity(), medications);
        matchMakerFlow = arguments.getBoolean(MATCH_MAKER_FLOW);
        showShareHealthSummary = arguments.getBoolean(SHOW_SHARE_HEALTH_SUMMARY);
        forDependent = arguments.getBoolean(FOR_DEPENDENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getActivity().setTitle(R.string.medications_title);
        View rootView = inflater.inflate(R.layout.medications_fragment, container, false);
        // Outside the match-maker flow the timeline image keeps its layout default.
        if (matchMakerFlow)
            ((ImageView) rootView.findViewById(R.id.engagement_timeline_image)).setImageResource(R.drawable.img_intaketimeline_oncall_step_2);
        headerText = rootView.findViewById(R.id.medications_header_text);
        searchText = rootView.findViewById(R.id.medications_edit_text);
        searchButton = rootView.findViewById(R.id.medications_search_btn);
        selectedMedicationsList = rootView.findViewById(R.id.medications_list);

        shareHealthSummaryView = rootView.findViewById(R.id.share_health_summary_section);
        shareHealthSummaryCheckBox = rootView.findViewById(R.id.share_health_summary_checkbox);
        shareHealthSummaryText = rootView.findViewById(R.id.share_health_summary_checkbox_text);
        shareHealthSummaryImage = rootView.findViewById(R.id.share_health_summary_image);
        continueButton = rootView.findViewById(R.id.medications_continue_btn);

        setup();

        return rootView;
    }

    /**
     * Implemented by the host activity to receive the chosen medications and the share choice,
     * which may be null.
     */
    public interface MedicationsListener {
        void onMedicationsContinue(ArrayList<Medication> toList, Boolean shareHealthSummary);
    }

    /**
     * A non-static inner class, so it can call the fragment's getString for the delete-button
     * descriptions.
     */
    public class MedicationsListAdapter extends ArrayAdapter<Medication> {
        private final ArrayList<Medication> spinnerData;

        public MedicationsListAdapter(Context context, ArrayList<Medication> data) {
            super(context, R.layout.medications_list_item, data);
            spinnerData = data;

        }

        /**
         * Linear scan comparing persistent ids with equals, not the objects themselves; two
         * different Medication instances with the same id count as a match.
         */
        public boolean contains(Medication medicationToLookFor) {
            for (Medication medication : spinnerData) {
                if (medication.getId().getPersistentId()
                        .equals(medicationToLookFor.getId().getPersistentId())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.medications_list_item, parent, false);

                holder = new ViewHolder();
                holder.name = view.findViewById(R.id.medications_list_item_text1);
                holder.deleteButton = view.findViewById(R.id.medications_list_item_delete);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Rebound on every call so a recycled row deletes its current item
            holder.deleteButton.setOnClickListener(v -> {
                // Track medication removed
                MemberAppData.getInstance().getEventTrackerCollection().trackMedicationRemoved();
                // The lambda captures this call's position and removes the first element equal to
                // the item at that index, then notifyDataSetChanged redraws the list.
                final Medication med = spinnerData.get(position);
                spinnerData.remove(med);
                notifyDataSetChanged();
            });

            final Medication medication = spinnerData.get(position);
            // Populate the data into the template view using the data object
            holder.name.setText(medication.getName());
            // Each delete button gets a description that includes the medication name, so screen
            // readers say which item it removes.
            holder.deleteButton.setContentDescription(Utils.formatString(getContext(),
                    getString(R.string.medications_remove_item_wcag), medication.getName()));

            return view;
        }

        /**
         * Caches the row's text and delete button so getView skips findViewById when rows are
         * recycled.
         */
        public class ViewHolder {
            TextView name;
            ImageButton deleteButton;
        }

    }
}
