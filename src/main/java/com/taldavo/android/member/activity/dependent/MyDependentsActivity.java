/*
 * Shows the member's dependents and keeps the list current. onCreate adds a headless
 * MemberDependentResponderFragment under a fixed tag, plus an updates-polling fragment, on first
 * creation only. onResumeFragments swaps that responder for a new one on every resume. When
 * dependents arrive through onExistingDependentsRetrieved, a single-pane MyDependentsFragment
 * replaces the content pane. The fragment sorts dependents by name and shows add buttons when
 * adding is allowed. A row click opens MyDependentActivity, or in dual-pane mode asks the hosting
 * SettingsActivity to swap its details pane, and a successful add result is merged into the list.
 */
package com.taldavo.android.member.activity.dependent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Allows the user, normally via the application menu, to view the list of their dependents.
 */
public class MyDependentsActivity extends BaseApplicationFragmentActivity implements
        MemberDependentResponderFragment.OnExistingDependentListener {

    /**
     * Tag that onResumeFragments uses to find and remove the current responder before adding a new
     * one, so at most one is registered under it.
     */
    private static final String EXISTING_DEPENDENT_RESPONDER_TAG = "ExistingDependentResponder";

    /**
     * Intent extra key set by the empty-state add button in the nested fragment; the other add
     * button does not set it.
     */
    private static final String REQUEST_TYPE = "requestType";

    /**
     * Perform the initial setup and creation of any fragments.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dependents);
        // The action bar may be absent, so each call is guarded; the up button it enables is
        // handled as android.R.id.home in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager restores the fragments it already had, so adding them
        // again here would register duplicates.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // get the existing dependents
            transaction.add(MemberDependentResponderFragment.newInstance(), EXISTING_DEPENDENT_RESPONDER_TAG);
            // add updates responder
            transaction.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
            transaction.commit();
        }
    }

    /**
     * Called when the existing dependents have been retrieved.
     */
    @Override
    public void onExistingDependentsRetrieved(Dependents dependents) {
        // Always builds the single-pane variant (dualPane false), so row clicks in this activity
        // launch MyDependentActivity.
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        MyDependentsFragment frag = MyDependentsFragment.newInstance(false, dependents);
        fragTransaction.replace(R.id.my_dependents_content, frag);
        // The callback can arrive after the activity's state has been saved; a plain commit would
        // throw IllegalStateException then, whereas this commit goes through and the change may be
        // lost on restore.
        fragTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up is treated like back; every item, home included, still reaches the superclass, whose
        // result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After we resume, replace the existing dependent responder with a new one
     */
    @Override
    protected void onResumeFragments() {
        // Runs on every resume, so dependents are requested again, for example after returning
        // from MyDependentActivity.
        super.onResumeFragments();
        final FragmentManager fragManager = getSupportFragmentManager();
        final FragmentTransaction fragTransaction = fragManager.beginTransaction();
        // Removing any earlier responder first keeps the tag mapped to a single fragment.
        final Fragment oldOne = fragManager.findFragmentByTag(EXISTING_DEPENDENT_RESPONDER_TAG);
        if (oldOne != null) {
            fragTransaction.remove(oldOne);
        }
        fragTransaction.add(MemberDependentResponderFragment.newInstance(), EXISTING_DEPENDENT_RESPONDER_TAG);
        fragTransaction.commit();
    }

    /**
     * Replaces the appropriate fragment pane.
     */
    public void replaceDetailsFragment(final Fragment frag) {
        // Swaps the fragment in the settings_details container with a fade; uses a plain commit,
        // so it must be called before the activity saves its state.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.settings_details, frag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * Lists dependents from its arguments and handles adding one and opening one; its dualPane
     * argument decides what a row click does.
     */
    public static class MyDependentsFragment extends TrackingFragment {

        /**
         * Request code used by both add buttons and matched in onActivityResult.
         */
        protected static final int ADD_DEPENDENT_REQUEST = 1;

        protected static final int ADD_OR_LINK_DEPENDENT_REQUEST = 2;

        protected static final String DEPENDENT = "dependent";

        protected static final String DEPENDENTS = "dependents";

        protected static final String DUAL_PANE = "dualPane";

        protected static final String LOG_TAG = MyDependentsFragment.class.getName();

        protected static final String PARTIAL_DEPENDENT_MATCH_FOUND = "dependentMatchFound";

        /**
         * Created in onCreateView and later changed by onActivityResult, which relies on the view
         * having been created first.
         */
        DependentsAdapter dependentsAdapter;

        /**
         * Read from the arguments in onCreateView; true means the host is a SettingsActivity with
         * a details pane.
         */
        boolean dualPane;

        /**
         * The list layout and the empty-state layout are toggled against each other; both stay
         * null until onCreateView inflates them, hence the null checks in onActivityResult.
         */
        View myDependentsFoundLayout;

        View myDependentsNotFoundLayout;

        /**
         * Position of the row last clicked, or -1 before any click.
         */
        int selectedPos = -1;

        /**
         * Keeps the dependents and the pane flag in the argument bundle so they survive the
         * fragment being recreated by the system.
         */
        public static MyDependentsFragment newInstance(final boolean dualPane, final Dependents dependents) {
            final MyDependentsFragment frag = new MyDependentsFragment();
            final Bundle args = new Bundle();
            args.putParcelable(DEPENDENTS, dependents);
            args.putBoolean(DUAL_PANE, dualPane);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            // Only a successful add-dependent result is handled; data must then carry a Dependent
            // under DEPENDENT.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == ADD_DEPENDENT_REQUEST) {
                    LogUtil.d(LOG_TAG, "on activity result called with code RESULT_OK");
                    // Switches from the empty state to the list, as happens when the first
                    // dependent is added.
                    if (myDependentsNotFoundLayout != null) {
                        myDependentsNotFoundLayout.setVisibility(View.GONE);
                    }
                    if (myDependentsFoundLayout != null) {
                        myDependentsFoundLayout.setVisibility(View.VISIBLE);
                    }

                    final Dependent dependent = data.getParcelableExtra(DEPENDENT);
                    // The adapter appends at the end, so it is re-sorted by full name before the
                    // rows are refreshed.
                    dependentsAdapter.add(dependent);
                    dependentsAdapter.sort(new DependentComparator());
                    dependentsAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

            // With no parent container, no view is built and none of the layout fields are set.
            if (container == null) {
                return null;
            }

            final Bundle args = getArguments();
            dualPane = args.getBoolean(DUAL_PANE);
            final Dependents dependents = args.getParcelable(DEPENDENTS);
            List<Dependent> existingDependents = null;
            // With no dependents argument, an empty list still lets the adapter and list be set
            // up.
            if (dependents == null) {
                existingDependents = new ArrayList<Dependent>();
            }
            else {
                existingDependents = dependents.getExisting();
            }

            // init the layout
            final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching, as onCreateView requires; the caller attaches the
            // returned view.
            final View layout = li.inflate(R.layout.my_dependents_fragment, container, false);

            myDependentsNotFoundLayout = layout.findViewById(R.id.my_dependents_none_found);

            myDependentsFoundLayout = layout.findViewById(R.id.my_dependents_found_layout);

            final ListView list = (ListView) layout.findViewById(R.id.my_dependents_list);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                /**
                 * If we are dual pane show the selected dependent in the details pane. Otherwise launch
                 * MyDependentActivity for the selected dependent
                 */
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // Records the clicked row, then redraws the rows.
                    selectedPos = position;
                    dependentsAdapter.notifyDataSetChanged();
                    final Dependent dependent = dependentsAdapter.getItem(position);
                    Fragment fragment = null;
                    // In dual-pane mode the host activity must be a SettingsActivity, otherwise
                    // the cast throws ClassCastException.
                    if (dualPane) {
                        // replace the details fragment
                        fragment = MyDependentActivity.MyDependentFragment.newInstance(dependent);
                        ((SettingsActivity) getActivity()).replaceDetailsFragment(fragment);
                    }
                    else {
                        // single pane, launch the dependent activity
                        final Intent intent = new Intent(getActivity(), MyDependentActivity.class);
                        // The detail screen receives the dependent under the same DEPENDENT key
                        // used for add results.
                        intent.putExtra(DEPENDENT, dependent);
                        startActivity(intent);
                    }
                }
            });
            // The adapter wraps existingDependents as its backing list, so later add and sort
            // calls reorder that same list; e.g. Zoe, Adam becomes Adam, Zoe.
            dependentsAdapter = new DependentsAdapter(getActivity(), existingDependents);
            dependentsAdapter.sort(new DependentComparator());
            list.setAdapter(dependentsAdapter);

            // The header add button appears whenever adding is allowed, even when the list is
            // empty.
            if (dependents != null && dependents.isCanAddDependents()) {
                // we are in the list case. Show 'add dependent btn'
                final Button btn = (Button) layout.findViewById(R.id.my_dependents_addBtn);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        final Intent intent = AddDependentActivity.makeIntent(getActivity(), false);
                        startActivityForResult(intent, ADD_DEPENDENT_REQUEST);
                    }
                });
                AccessibilityHelper.applyButtonBackground(getContext(), btn, R.drawable.btn_green_hi_contrast);
            }

            // The empty state is shown only with zero dependents and adding allowed; with zero and
            // adding not allowed, neither layout's visibility is changed here.
            if (dependents != null && dependents.getNumberOfExistingDependents() == 0 && dependents.isCanAddDependents()) {
                final Button addDependentButton = (Button) layout.findViewById(R.id.my_dependents_none_addMoreBtn);
                myDependentsNotFoundLayout.setVisibility(View.VISIBLE);
                myDependentsFoundLayout.setVisibility(View.GONE);

                addDependentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = AddDependentActivity.makeIntent(getActivity(), false);
                        // Uses the same request code as the header button, so both results take
                        // the same path in onActivityResult.
                        intent.putExtra(REQUEST_TYPE, Constants.ADD_DEPENDENT_REQUEST);
                        startActivityForResult(intent, ADD_DEPENDENT_REQUEST);

                    }
                });
                AccessibilityHelper.applyButtonBackground(getContext(), addDependentButton, R.drawable.btn_green_hi_contrast);
            }

            // end add button code
            return layout;
        }

        public class DependentComparator implements Comparator<Dependent> {
            @Override
            public int compare(Dependent e1, Dependent e2) {
                // Plain String.compareTo is case-sensitive, so "Zoe" sorts before "adam"; a null
                // full name throws NullPointerException.
                return e1.getFullName().compareTo(e2.getFullName());
            }
        }

        // adapter for the dependents list
        public class DependentsAdapter extends ArrayAdapter<Dependent> {

            public DependentsAdapter(final Context context, final List<Dependent> dependents) {
                // The resource id is passed to the superclass, but getView inflates its own rows,
                // so this id is used only for the superclass.
                super(context, R.layout.dependents_menu_item, dependents);
            }

            /**
             * Bind the dependent's name, date of birth and sharing info to the row
             */
            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {

                ViewHolder holder;
                // Inflates a row and caches its three text views in a holder tag only for new
                // rows; recycled rows reuse the cached holder.
                if (convertView == null) {
                    final LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = li.inflate(R.layout.dependents_menu_item, parent, false);
                    holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.dependent_name_text);
                    holder.dateOfBirth = (TextView) convertView.findViewById(R.id.dependent_dob_text);
                    holder.sharedWith = (TextView) convertView.findViewById(R.id.dependent_shared_with_info);
                    convertView.setTag(holder);
                }
                else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final Dependent dependent = getItem(position);

                // The stored date-of-birth string is parsed to a Date, then formatted in the app's
                // date format.
                final Date date = Utils.convertDateString(getContext(), dependent.getDob());
                final DateFormat formatter = Utils.getDateFormat(getActivity());
                final String formattedDate = formatter.format(date);

                holder.dateOfBirth.setText(getString(R.string.myDependents_dob_label) + " " + formattedDate);
                holder.name.setText(dependent.getFullName());
                // Visibility is set on both branches because a recycled row may still show the
                // previous dependent's sharing line.
                if (dependent.getProxies() != null && !dependent.getProxies().isEmpty()) {
                    holder.sharedWith.setVisibility(View.VISIBLE);
                    // The proxies object is appended using its string form after the localized
                    // label and a space.
                    holder.sharedWith.setText(getString(R.string.myDependents_shared_with) + " " + dependent.getProxies());
                }
                else {
                    holder.sharedWith.setVisibility(View.GONE);
                }
                return convertView;
            }

            /**
             * Hold all views for the view in the custom listview
             */
            private class ViewHolder {

                TextView dateOfBirth;

                TextView name;

                TextView sharedWith;
            }

        }
    }
}
