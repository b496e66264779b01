/*
 * Lets the member change their country and state of residence. The activity hosts
 * ChangeLocationFragment in one of two ways: in the settings container with up-navigation, or
 * directly in the window's content root with no home button when started for a result. The
 * fragment shows the current country and/or state rows from member info and opens
 * LocationPickerActivity when a row is tapped. When the picker returns both codes, the fragment
 * adds an UpdateLegalResidenceResponderFragment and relabels the rows. The activity implements
 * that fragment's OnLocationUpdatedListener and stores the new location in MemberAppData. A result
 * missing either code shows an alert instead.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.fragment.UpdateLegalResidenceResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

public class ChangeLocationActivity extends BaseApplicationFragmentActivity
        implements UpdateLegalResidenceResponderFragment.OnLocationUpdatedListener {
    /**
     * Key for the state name, shared by the launch intent extra and the fragment arguments.
     */
    private static final String STATE_NAME = "stateName";
    private static final String LOG_TAG = ChangeLocationActivity.class.getName();

    /**
     * Tag for the view-less responder fragment added after a picker result.
     */
    private static final String UPDATE_LEGAL_RESIDENCE_RESPONDER_TAG = "LegalResidenceResponder";

    /**
     * Builds the launch intent. stateName may be null, in which case the fragment gets no
     * arguments.
     */
    public static Intent makeIntent(Context context, String stateName) {
        Intent intent = new Intent(context, ChangeLocationActivity.class);
        intent.putExtra(STATE_NAME, stateName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(LOG_TAG, "onCreate returned");
        String stateName = null;

        if (getIntent() != null) {
            stateName = getIntent().getStringExtra(STATE_NAME);
        }

        // On recreation outside a result flow, the restored fragment needs its settings_content
        // container back. The layout is set again here while the fragment manager re-attaches the
        // fragment.
        if (savedInstanceState != null && getCallingActivity() == null) {
            setContentView(R.layout.settings_content);
        }

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ChangeLocationFragment changeLocationFragment = ChangeLocationFragment.newInstance(stateName);

            // getCallingActivity is non-null only when this activity was started for a result. In
            // that case the caller gets a bare screen with the fragment in the content root and
            // home navigation turned off.
            if (getCallingActivity() == null) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setHomeButtonEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }

                setContentView(R.layout.settings_content);
                ft.add(R.id.settings_content, changeLocationFragment);
                ft.commit();

            } else {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                }

                ft.add(android.R.id.content, changeLocationFragment);
                ft.commit();
            }
        }
    }

    @Override
    public void onLocationUpdated(String countryCode, String stateCode) {
        // The location is stored only when a country code arrives; the success toast is shown
        // either way.
        if (countryCode != null) {
            MemberAppData.getInstance().setLocation(countryCode, stateCode);
        }

        Toast.makeText(this, R.string.reset_location_success_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the success toast and brings the existing SettingsActivity to the front, clearing any
     * activities above it in the task.
     */
    public void startNextActivity() {
        Toast.makeText(ChangeLocationActivity.this, R.string.reset_location_success_message, Toast.LENGTH_SHORT).show();

        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settingsIntent);
    }

    public static class ChangeLocationFragment extends TrackingFragment {
        /**
         * Member data singleton, read for the current country, state and installation
         * configuration.
         */
        final MemberAppData memAppData = MemberAppData.getInstance();
        /**
         * Request code checked in onActivityResult. Both rows use it, so a result is handled the
         * same whichever row opened the picker.
         */
        private static final int LOCATION_PICKER = 1;
        /**
         * Stays null unless the country row is shown; onActivityResult checks it before
         * relabeling.
         */
        private TextView selectedCountryTextView;
        /**
         * Stays null unless the state row is shown; onActivityResult checks it before relabeling.
         */
        private TextView selectedStateTextView;

        public static ChangeLocationFragment newInstance(String stateName) {
            ChangeLocationFragment f = new ChangeLocationFragment();

            Bundle args = new Bundle();
            // Arguments are set only when a state name is given, so getArguments can be null.
            if (stateName != null) {
                args.putString(STATE_NAME, stateName);
                f.setArguments(args);
            }

            return f;
        }

        private void showCountryLayout(View v) {
            // Requires member info with a country. This row opens the picker with no country
            // extra.
            Country country = memAppData.getMemberInfo().getCountry();

            selectedCountryTextView = v.findViewById(R.id.country_textView);
            selectedCountryTextView.setText(country.getName());

            LinearLayout ll = v.findViewById(R.id.country_layout);
            ll.setVisibility(View.VISIBLE);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LocationPickerActivity.class);
                    startActivityForResult(intent, LOCATION_PICKER);
                }
            });
            // Adds a click action labelled with the "change" string, so screen readers announce
            // what tapping the row does.
            ViewCompat.setAccessibilityDelegate(ll, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    CharSequence goSwitch = host.getResources().getText(R.string.misc_change);
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, goSwitch));
                }
            });

            // A country with one state or none gets no state row.
            if (country.getStates().size() > 1) showStateLayout(v);
        }

        private void showStateLayout(View v) {


            selectedStateTextView = v.findViewById(R.id.state_textView);
            // Requires member info with a state.
            selectedStateTextView.setText(memAppData.getMemberInfo().getState().getName());

            LinearLayout ll = v.findViewById(R.id.state_layout);
            ll.setVisibility(View.VISIBLE);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LocationPickerActivity.class);
                    // Passes the member's current country code to the picker under "countryCode".
                    intent.putExtra("countryCode", memAppData.getMemberInfo().getCountry().getCode());
                    startActivityForResult(intent, LOCATION_PICKER);
                }
            });
            ViewCompat.setAccessibilityDelegate(ll, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    CharSequence goSwitch = host.getResources().getText(R.string.misc_change);
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, goSwitch));
                }
            });
        }

        public void mustSelectStateAlertDialog() {
            CustomAlertDialogBuilderParams dialogParams = new CustomAlertDialogBuilderParams();
            // One-button alert with OK, shown under the "must_select_state" tag.
            dialogParams.buildOneButtonDialog(R.string.state_alertdialog, R.string.misc_ok, true);
            CustomAlertDialogFragment.showDialog(getActivity(), "must_select_state", dialogParams, null);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled results and other request codes are ignored.
            if (requestCode == LOCATION_PICKER && resultCode == Activity.RESULT_OK) {
                String countryCode = data.getStringExtra("country_code");
                String stateCode = data.getStringExtra("state_code");

                // Both codes are required; if either is missing, the alert is shown instead.
                if (countryCode != null && stateCode != null) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Hands the chosen codes to a tagged, view-less responder fragment. The labels
                    // below change right away, without waiting for onLocationUpdated.
                    ft.add(UpdateLegalResidenceResponderFragment.newInstance(countryCode, stateCode),
                            UPDATE_LEGAL_RESIDENCE_RESPONDER_TAG);
                    ft.commit();

                    if (selectedCountryTextView != null) {
                        // Names are looked up by code in the installation configuration, so they
                        // reflect the picked values rather than the stored member info.
                        selectedCountryTextView.setText(memAppData.getInstallationConfiguration().getCountry(countryCode).getName());
                    }

                    if (selectedStateTextView != null) {
                        selectedStateTextView.setText(memAppData.getInstallationConfiguration().getState(countryCode, stateCode).getName());
                    }
                } else {
                    mustSelectStateAlertDialog();
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View chooseLocationLayout = inflater.inflate(R.layout.choose_location, container, false);

            // Multi-country installations show the country row, plus the state row when that
            // country has several states. Single-country installations show only the state row.
            if (memAppData.getInstallationConfiguration().isMultiCountry()) {
                showCountryLayout(chooseLocationLayout);
            } else {
                showStateLayout(chooseLocationLayout);
            }

            return chooseLocationLayout;
        }
    }
}
