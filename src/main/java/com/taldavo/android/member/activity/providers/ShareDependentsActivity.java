/*
 * Lets the member grant or deny a requestor access to the member's dependents' profiles.
 * makeIntent packs the requestor's id, name and gender, the dependents and a notification id.
 * onCreate unpacks them, fills three text blocks and lists the dependents sorted by full name,
 * each with a checkbox whose state is kept in isDependentChecked by list position. Grant collects
 * the encrypted ids of the checked dependents, requires at least one, and adds a
 * ShareDependentResponderFragment carrying them; deny adds one with no ids. The activity finishes
 * when that fragment calls onShareDependentsGrantOrDeny.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.fragment.ShareDependentResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ShareDependentsActivity extends BaseApplicationFragmentActivity implements ShareDependentResponderFragment.OnShareDependentListener {

    protected static final int GRANT_DEPENDENT_REQUEST = 1;
    protected static final int DENY_DEPENDENT_REQUEST = 2;

    protected static final String NOTIFICATION_ID = "notificationId";
    protected static final String DUAL_PANE = "dualPane";
    protected static final String REQUESTOR_ID = "requestorId";
    protected static final String REQUESTOR_NAME = "requestorName";
    protected static final String REQUESTOR_GENDER = "requestorGender";
    protected static final String DEPENDENTS = "dependents";
    protected static final String DEPENDENT = "dependent";
    /**
     * Tag used both to find an older responder fragment and to add the new one, so at most one is
     * attached after each button press.
     */
    public static final String SHARE_DEPENDENT_RESPONDER_TAG = "ShareDependentResponderFragment";


    private static final String GRANT_PERMISSION_ERROR_DIALOG_TAG = "GrantPermissionErrorDialog";

    boolean dualPane;
    String requestorId;
    String requestorName;
    String requestorGender;
    int selectedPos = -1;
    /**
     * One flag per row of the sorted adapter, indexed by position; it is allocated in onCreate
     * after sorting so the indices match what is shown.
     */
    boolean[] isDependentChecked;

    DependentsAdapter dependentsAdapter;

    private static final String DEPENDENTS_SELECTION_ERROR_DIALOG_TAG  = "GrantPermissionErrorDialog";


    /**
     * The dependents are stored as a Parcelable extra and read back with getParcelableExtra in
     * onCreate. The keys here must match the ones onCreate reads.
     */
    public static Intent makeIntent(Context context, Boolean dualPane, String requestorId,
                                    String requestorName, String requestorGender, Dependents dependents, String notificationId) {
        Intent intent = new Intent (context, ShareDependentsActivity.class);
        intent.putExtra(DUAL_PANE, dualPane);
        intent.putExtra(REQUESTOR_ID, requestorId);
        intent.putExtra(REQUESTOR_NAME, requestorName);
        intent.putExtra(REQUESTOR_GENDER, requestorGender);
        intent.putExtra(DEPENDENTS, dependents);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        return intent;
    }

    /**
     * Rows of dependents with a name, a date-of-birth line and a selection checkbox; checkbox
     * state lives in the activity's isDependentChecked array rather than in the views.
     */
    public class DependentsAdapter extends ArrayAdapter<Dependent> {

        public DependentsAdapter(@NonNull Context context, List<Dependent> unsharedDependents) {
            super(context, R.layout.unshared_dependent_item, unsharedDependents);
        }

        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.unshared_dependent_item, parent, false);
                holder = new ViewHolder();
                holder.dependentSelection = (CheckBox) convertView.findViewById(R.id.dependent_item_checkbox);
                holder.name = (TextView) convertView.findViewById(R.id.dependent_name_text);
                holder.dateOfBirth = (TextView) convertView.findViewById(R.id.dependent_dob_text);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Dependent dependent = getItem(position);
            Date dob = Utils.convertDateString(getContext(), dependent.getDob());
            String dobValue = Utils.getDateFormat(ShareDependentsActivity.this).format(dob);
            // The label and the formatted date are joined with a space. The whole text is reused
            // below in the checkbox's spoken description.
            holder.dateOfBirth.setText(getString(R.string.myDependents_dob_label) + " " + dobValue);
            holder.name.setText(dependent.getFullName());

            // The listener is replaced before setChecked, so when a recycled checkbox changes
            // state it writes to this row's flag, not to the flag of the row it last showed.
            holder.dependentSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isDependentChecked[position] = isChecked;
                }
            });
            holder.dependentSelection.setChecked(isDependentChecked[position]);

            final String checkBoxContentDescription = getString(R.string.share_dependents_checkbox_content_description, dependent.getFullName(), holder.dateOfBirth.getText().toString());
            holder.dependentSelection.setContentDescription(checkBoxContentDescription);

            return convertView;
        }

        public class ViewHolder {
            TextView name;
            TextView dateOfBirth;
            CheckBox dependentSelection;
        }


    }

    /**
     * Orders by full name with String.compareTo, which is case-sensitive, so "Zoe" sorts before
     * "adam".
     */
    public class DependentComparator implements Comparator<Dependent> {
        @Override
        public int compare(Dependent d1, Dependent d2) {
            return d1.getFullName().compareTo(d2.getFullName());
        }
    }

    /**
     * Returns false and shows the error dialog when nothing is selected. For example, a count of 0
     * blocks the grant, while a count of 2 allows it.
     */
    private boolean validateDependentSelection(int selectedCount) {
        boolean shouldGrant = true;
        if(selectedCount == 0) {
            CustomAlertDialogFragment.showSimpleDialog(this, GRANT_PERMISSION_ERROR_DIALOG_TAG, R.string.dependents_selection_error_text);
            shouldGrant = false;
        }
        return shouldGrant;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        Intent intent = getIntent();

        dualPane = intent.getBooleanExtra(DUAL_PANE, false);
        requestorId = intent.getStringExtra(REQUESTOR_ID);
        requestorName = intent.getStringExtra(REQUESTOR_NAME);
        requestorGender = intent.getStringExtra(REQUESTOR_GENDER);
        final String notificationId = intent.getStringExtra(NOTIFICATION_ID);
        Dependents dependents = intent.getParcelableExtra(DEPENDENTS);

        // With no dependents extra, the list is empty and so is the checkbox array.
        List<Dependent> unsharedDependents = dependents == null ? new ArrayList<Dependent>() : dependents.getExisting();

        setContentView(R.layout.share_dependent_profile_fragment);

        // set the title
        setTitle(R.string.share_dependents_title);

        String himHer = getString(R.string.him_or_her_text);
        // "F" gives the "her" text and any other non-empty value gives "him"; a null or empty
        // gender keeps the neutral "him or her" text.
        if(requestorGender != null && !requestorGender.isEmpty()) {
            //Provide himHer value 'her' for gender value 'F', otherwise 'him'
            himHer = getString(requestorGender.equals("F") ? R.string.her_text : R.string.him_text);
        }
        String profileText = String.format(Utils.getSupportedLocale(this), getString(R.string.share_dependent_profile_1), requestorName, himHer);
        TextView textView = (TextView) findViewById(R.id.textView_1);
        textView.setText(profileText);

        profileText = String.format(Utils.getSupportedLocale(this), getString(R.string.share_dependent_profile_2), requestorName);
        textView = (TextView) findViewById(R.id.textView_2);
        textView.setText(profileText);

        final String onlineCareWeb = getResources().getString(R.string.config_onlineCareWeb);
        final String grantAccess = getResources().getString(R.string.grant_access);

        // The grant-access button label, the configured web address and the requestor's name are
        // placed into the permission text in that order.
        profileText = String.format(Utils.getSupportedLocale(this), getString(R.string.permission_grant_share_dependent), grantAccess, onlineCareWeb, requestorName);
        textView = (TextView) findViewById(R.id.grant_permission_text);
        textView.setText(profileText);

        final ListView listView = (ListView) findViewById(R.id.my_unshared_dependents_list);
        dependentsAdapter = new DependentsAdapter(this, unsharedDependents);
        dependentsAdapter.sort(new DependentComparator());
        listView.setAdapter(dependentsAdapter);
        // Must be created here, before the list lays out its rows, because getView reads this
        // array for every row.
        isDependentChecked = new boolean[dependentsAdapter.getCount()];

        final Button grantAccessBtn = (Button) findViewById(R.id.grant_access_button);
        final Button denyAccessBtn = (Button) findViewById(R.id.deny_access_button);

        AccessibilityHelper.applyButtonBackground(this, grantAccessBtn, R.drawable.btn_green_hi_contrast);

        grantAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> sharedDependents = new ArrayList<>();
                // Walks the adapter in sorted order. A null item adds a null id, which still
                // counts toward the selection.
                for(int i =0; i< dependentsAdapter.getCount(); i++) {
                    if(isDependentChecked[i]) {
                        Dependent d = dependentsAdapter.getItem(i);
                        sharedDependents.add(d == null ? null : d.getId().getEncryptedId());
                    }
                }

                boolean shouldGrant = validateDependentSelection(sharedDependents.size());
                if (shouldGrant) {
                    // Check to see if the fragment is already showing.
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment frag = fm.findFragmentByTag(SHARE_DEPENDENT_RESPONDER_TAG);
                    if (frag != null) {
                        // Any existing responder fragment is removed in the same transaction that
                        // adds the new one, so a second press replaces the first request.
                        ft.remove(frag);
                    }

                    frag = ShareDependentResponderFragment.newInstance(requestorId, sharedDependents, notificationId);
                    // Added by tag only, with no container view.
                    ft.add(frag, SHARE_DEPENDENT_RESPONDER_TAG);
                    ft.commit();
                }
            }
        });

        denyAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check to see if the fragment is already showing.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment frag = fm.findFragmentByTag(SHARE_DEPENDENT_RESPONDER_TAG);
                if (frag != null) {
                    ft.remove(frag);
                }

                // This overload takes no dependent ids, which is the only difference from the
                // grant path.
                frag = ShareDependentResponderFragment.newInstance(requestorId, notificationId);
                ft.add(frag, SHARE_DEPENDENT_RESPONDER_TAG);
                ft.commit();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Treats the action-bar home button like the back button, then lets the base class
            // handle the item as well.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUnsharedDependentsReceived(String requestorId, String requestorName, String requestorGender, Dependents unsharedDependents, String notificationId) {
        // Only logs; this screen already has its dependents from the launching intent.
        LogUtil.d(LOG_TAG, "On Dependents list received");
    }



    @Override
    public void onShareDependentsGrantOrDeny() {
        // Closes the screen once the responder fragment reports that the grant or deny has
        // finished.
        finish();
    }
}
