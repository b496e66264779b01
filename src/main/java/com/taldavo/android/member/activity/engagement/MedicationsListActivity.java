/*
 * Shows the names from a Medications extra in a plain list. Tapping a row returns that Medication
 * as RESULT_OK under the "medication" key and finishes.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.engagement.Medication;
import com.taldavo.android.member.entities.engagement.Medications;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the medications found by a search; the one the member picks is returned.
 */
public class MedicationsListActivity extends BaseApplicationFragmentActivity {

    private static final String MEDICATIONS = "medications";
    private static final String MEDICATION = "medication";

    public static Intent makeIntent(final Context context, final Medications medications) {
        final Intent intent = new Intent(context, MedicationsListActivity.class);
        intent.putExtra(MEDICATIONS, medications);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setTitle(R.string.medications_list_title);
        setContentView(R.layout.medications_list);

        final Medications medications = getIntent().getParcelableExtra(MEDICATIONS);
        // A null item list is treated as empty, giving an empty screen.
        final List<Medication> items = medications.getItems() != null ? medications.getItems()
                : new ArrayList<Medication>();
        // Names are added in item order, so a row position indexes items directly: tapping the
        // third row returns items.get(2).
        final List<String> names = new ArrayList<>();
        for (final Medication medication : items) {
            names.add(medication.getName());
        }

        final ListView listView = findViewById(R.id.medications_list);
        // Each name is shown as a single line of text.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Intent data = new Intent();
                // The full Medication object is returned, not just the name shown in the row.
                data.putExtra(MEDICATION, items.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
