/*
 * Shows the member's health summary: the activity takes a HealthSummaryResponse from its launching
 * intent under the key healthSummaryResponse and places a fragment holding it in the content area.
 * The fragment keeps the response in its arguments, reads it back in onCreate and, in
 * onCreateView, fills the conditions, medications, allergies, immunizations and procedures lists
 * with one row per record. Sections without records are hidden, and when no record is shown at all
 * a no-data header, text and image become visible.
 */
package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.healthSummary.Allergy;
import com.taldavo.android.member.entities.healthSummary.Condition;
import com.taldavo.android.member.entities.healthSummary.HealthSummary;
import com.taldavo.android.member.entities.healthSummary.HealthSummaryResponse;
import com.taldavo.android.member.entities.healthSummary.Immunization;
import com.taldavo.android.member.entities.healthSummary.Medication;
import com.taldavo.android.member.entities.healthSummary.Procedure;

public class ShowHealthSummaryActivity extends BaseApplicationFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar can be absent, so the up arrow is enabled only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        HealthSummaryResponse healthSummaryResponse =
                getIntent().getParcelableExtra("healthSummaryResponse");

        // Only on first creation; on recreation the fragment manager restores the fragment with
        // its arguments, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragMgr = getSupportFragmentManager();
            FragmentTransaction trans = fragMgr.beginTransaction();
            trans.add(android.R.id.content, ShowHealthSummaryFragment.newInstance(healthSummaryResponse));
            trans.commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up acts like back; the case then falls through to the superclass, whose result
                // is returned.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class ShowHealthSummaryFragment extends TrackingFragment {

        HealthSummaryResponse healthSummaryResponse;

        /**
         * The response travels in the arguments under the same key the activity uses for its
         * intent extra, so it outlives recreation.
         */
        static ShowHealthSummaryFragment newInstance(HealthSummaryResponse healthSummaryResponse) {
            ShowHealthSummaryFragment fragment = new ShowHealthSummaryFragment();
            Bundle args = new Bundle();
            args.putParcelable("healthSummaryResponse", healthSummaryResponse);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Bundle args = getArguments();
            healthSummaryResponse = args.getParcelable("healthSummaryResponse");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.health_summary, container, false);

            LinearLayout conditionsList = (LinearLayout) view.findViewById(R.id.healthSummary_conditions_list);
            // With a null response or summary every section is skipped, the lists keep their
            // inflated visibility, and hasData stays false so the no-data views appear.
            HealthSummary summary = healthSummaryResponse != null
                    ? healthSummaryResponse.getHealthSummary()
                    : null;
            boolean hasData = false;
            if (summary != null) {

                if (summary.getConditions() != null && summary.getConditions().length > 0) {
                    // A divider goes before every record except the first, e.g. three conditions
                    // add name, divider, name, divider, name: five children.
                    boolean needsDivider = false;
                    for (Condition condition : summary.getConditions()) {
                        if (needsDivider) {
                            conditionsList.addView(inflater.inflate(R.layout.health_summary_divider, conditionsList, false));
                        }
                        TextView nameView = (TextView) inflater.inflate(R.layout.health_summary_record_name, conditionsList, false);
                        nameView.setText(condition.getName());
                        conditionsList.addView(nameView);
                        needsDivider = true;

                        // we found data!
                        hasData = true;

                    }
                } else {
                    // A null or empty array hides both the list and its title, here and in each
                    // section below.
                    conditionsList.setVisibility(View.GONE);
                    view.findViewById(R.id.healthSummary_conditions_title).setVisibility(View.GONE);
                }

                LinearLayout medicationsList = (LinearLayout) view.findViewById(R.id.healthSummary_medications_list);
                if (summary.getMedications() != null && summary.getMedications().length > 0) {
                    boolean needsDivider = false;
                    for (Medication medication : summary.getMedications()) {
                        if (needsDivider) {
                            medicationsList.addView(inflater.inflate(R.layout.health_summary_divider, medicationsList, false));
                        }
                        TextView nameView = (TextView) inflater.inflate(R.layout.health_summary_record_name, medicationsList, false);
                        // Generated ids let setLabelFor refer to the detail view; the detail row
                        // is added only for non-empty detail, and the next divider follows it.
                        nameView.setId(View.generateViewId());
                        nameView.setText(medication.getName());
                        medicationsList.addView(nameView);
                        if (!TextUtils.isEmpty(medication.getDetail())) {
                            TextView detailView = (TextView) inflater.inflate(R.layout.health_summary_record_detail, medicationsList, false);
                            detailView.setText(medication.getDetail());
                            detailView.setId(View.generateViewId());
                            // Links the name to the detail for accessibility services.
                            nameView.setLabelFor(detailView.getId());
                            medicationsList.addView(detailView);
                        }
                        needsDivider = true;
                        // we found data!
                        hasData = true;
                    }
                } else {
                    medicationsList.setVisibility(View.GONE);
                    view.findViewById(R.id.healthSummary_medications_title).setVisibility(View.GONE);
                }

                LinearLayout allergiesList = (LinearLayout) view.findViewById(R.id.healthSummary_allergies_list);
                // Same divider-and-name pattern as conditions, without detail rows.
                if (summary.getAllergies() != null && summary.getAllergies().length > 0) {
                    boolean needsDivider = false;
                    for (Allergy allergy : summary.getAllergies()) {
                        if (needsDivider) {
                            allergiesList.addView(inflater.inflate(R.layout.health_summary_divider, allergiesList, false));
                        }
                        TextView nameView = (TextView) inflater.inflate(R.layout.health_summary_record_name, allergiesList, false);
                        nameView.setText(allergy.getName());
                        allergiesList.addView(nameView);
                        needsDivider = true;
                        // we found data!
                        hasData = true;
                    }
                } else {
                    allergiesList.setVisibility(View.GONE);
                    view.findViewById(R.id.healthSummary_allergies_title).setVisibility(View.GONE);
                }

                LinearLayout immunizationsList = (LinearLayout) view.findViewById(R.id.healthSummary_immunizations_list);
                // Same pattern again for immunizations.
                if (summary.getImmunizations() != null && summary.getImmunizations().length > 0) {
                    boolean needsDivider = false;
                    for (Immunization immunization : summary.getImmunizations()) {
                        if (needsDivider) {
                            immunizationsList.addView(inflater.inflate(R.layout.health_summary_divider, immunizationsList, false));
                        }
                        TextView nameView = (TextView) inflater.inflate(R.layout.health_summary_record_name, immunizationsList, false);
                        nameView.setText(immunization.getName());
                        immunizationsList.addView(nameView);
                        needsDivider = true;
                        // we found data!
                        hasData = true;
                    }
                } else {
                    immunizationsList.setVisibility(View.GONE);
                    view.findViewById(R.id.healthSummary_immunizations_title).setVisibility(View.GONE);
                }

                // Same pattern for procedures, the last section.
                LinearLayout proceduresList = (LinearLayout) view.findViewById(R.id.healthSummary_procedures_list);
                if (summary.getProcedures() != null && summary.getProcedures().length > 0) {
                    boolean needsDivider = false;
                    for (Procedure procedure : summary.getProcedures()) {
                        if (needsDivider) {
                            proceduresList.addView(inflater.inflate(R.layout.health_summary_divider, proceduresList, false));
                        }
                        TextView nameView = (TextView) inflater.inflate(R.layout.health_summary_record_name, proceduresList, false);
                        nameView.setText(procedure.getName());
                        proceduresList.addView(nameView);
                        needsDivider = true;
                        // we found data!
                        hasData = true;
                    }
                } else {
                    proceduresList.setVisibility(View.GONE);
                    view.findViewById(R.id.healthSummary_procedures_title).setVisibility(View.GONE);
                }
            }

            // hasData is set only inside the loops, so it is true exactly when at least one record
            // in any section was shown.
            if (!hasData) {
                view.findViewById(R.id.healthSummary_noData_header).setVisibility(View.VISIBLE);
                view.findViewById(R.id.healthSummary_noData_text).setVisibility(View.VISIBLE);
                view.findViewById(R.id.healthSummary_noData_image).setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
