/*
 * Shows a settings screen where the member chooses whether times use the time zone from their
 * member profile or the device's default zone. The activity reads a dualPane flag from its launch
 * extras and passes it to a new fragment only on a first creation. The fragment shows both zone
 * names in the app's supported locale and checks one of the two sections from the stored
 * preference. Each tap swaps the checks and writes the "member_timezone" preference. Back and the
 * home item both open the settings screen and finish this one.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.CheckableRelativeLayout;

import java.util.TimeZone;

/**
 * The type Change time zone activity.
 */
public class ChangeTimeZoneActivity extends BaseApplicationFragmentActivity {

    /**
     * Tag used for the debug log line in onCreate.
     */
    private static final String LOG_TAG = ChangeTimeZoneActivity.class.getName();

    /**
     * Stays false when the launch intent has no extras or no dualPane key, because getBoolean
     * defaults to false.
     */
    boolean dualPane = false;

    /**
     * Back navigation always returns to the settings screen.
     */
    @Override
    public void onBackPressed() {
        // Opens the settings screen explicitly instead of popping the back stack, then finishes so
        // this screen does not stay beneath it.
        final Intent settingsIntent = new Intent(ChangeTimeZoneActivity.this, SettingsActivity.class);
        startActivity(settingsIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LogUtil.d(LOG_TAG, "onCreate returned");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dualPane = bundle.getBoolean("dualPane");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Setting the contents
        setContentView(R.layout.settings_content);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it, and adding again would put a second copy in settings_content.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            ChangeTimeZoneFragment changeTimeZoneFragment = ChangeTimeZoneFragment.newInstance(dualPane);

            ft.add(R.id.settings_content, changeTimeZoneFragment);
            ft.commit();
        }
    }

    /**
     * The home item behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through onBackPressed, so it also lands on the settings screen; super handling
        // still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The type Change time zone fragment.
     */
    public static class ChangeTimeZoneFragment extends TrackingFragment {

        /**
         * Bundle key under which the zone name shown as current is saved.
         */
        private static final String MEMBER_TIME_ZONE = "memberTimeZone";

        boolean dualPane = false;

        /**
         * These hold display names, not zone IDs; memberTimeZone stays null when no member info is
         * loaded, and a TextView given null shows empty text.
         */
        String memberTimeZone = null;
        String currentTimeZone = null;
        String deviceTimeZone = null;

        private CheckableRelativeLayout chooseMemberTimeZone;
        private CheckableRelativeLayout chooseDeviceTimeZone;

        /**
         * Creates a new instance.
         */
        public static ChangeTimeZoneFragment newInstance(boolean isDualPane) {
            // The dualPane flag goes in the arguments bundle so it survives fragment recreation,
            // which a constructor field would not.
            ChangeTimeZoneFragment myFragment = new ChangeTimeZoneFragment();

            Bundle args = new Bundle();
            args.putBoolean("dualPane", isDualPane);
            myFragment.setArguments(args);

            return myFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            TextView timeZoneMessage;

            final MemberAppData memberAppData = MemberAppData.getInstance();

            final View v = inflater.inflate(R.layout.change_time_zone, container, false);

            timeZoneMessage = (TextView) v.findViewById(R.id.timeZone_header_text);
            // The header string takes the configured online care base URL as a format argument.
            String baseUrlString = Utils.getOnlineCareBaseUrl(getActivity());
            timeZoneMessage.setText(getString(R.string.timeZone_header_text, baseUrlString));

            chooseMemberTimeZone = v.findViewById(R.id.choose_member_time_zone_section);
            chooseDeviceTimeZone = v.findViewById(R.id.choose_device_time_zone_section);

            deviceTimeZone = TimeZone.getDefault().getDisplayName(Utils.getSupportedLocale(getContext()));
            ((TextView) v.findViewById(R.id.choose_preferred_device_time_zone)).setText(deviceTimeZone);

            if (memberAppData.getMemberInfo() != null) {
                // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an
                // unknown ID is shown as GMT instead of failing.
                memberTimeZone = TimeZone.getTimeZone(memberAppData.getMemberInfo().getTimeZoneID()).getDisplayName(Utils.getSupportedLocale(getContext()));
            }

            ((TextView) v.findViewById(R.id.choose_preferred_member_time_zone)).setText(memberTimeZone);

            Bundle args = getArguments();
            if (args != null) {
                dualPane = args.getBoolean("dualPane");
            }

            // The stored preference decides the initial check, and currentTimeZone takes the zone
            // name of whichever section starts checked.
            if (Utils.isUseMemberTimeZone(getContext())) {
                chooseMemberTimeZone.setChecked(true);
                chooseDeviceTimeZone.setChecked(false);
                currentTimeZone = memberTimeZone;
            } else {
                chooseMemberTimeZone.setChecked(false);
                chooseDeviceTimeZone.setChecked(true);
                currentTimeZone = deviceTimeZone;
            }

            // The flag says whether the tapped section is the device one: the member section
            // passes false and the device section passes true.
            chooseMemberTimeZone.setOnClickListener(new CheckClickListener(false));
            chooseDeviceTimeZone.setOnClickListener(new CheckClickListener(true));
            return v;
        }

        @Override
        public void onSaveInstanceState(Bundle state) {
            super.onSaveInstanceState(state);
            state.putString(MEMBER_TIME_ZONE, currentTimeZone);
        }

        private class CheckClickListener implements View.OnClickListener {

            private boolean isDeviceTimeZone;

            public CheckClickListener(boolean isDeviceTimeZone) {
                this.isDeviceTimeZone = isDeviceTimeZone;
            }

            @Override
            public void onClick(View v) {
                checkChecks(isDeviceTimeZone);
            }
        }

        /**
         * Keeps exactly one section checked and saves the choice, storing true when the member
         * zone wins. For example, tapping the member section calls checkChecks(false), which
         * unchecks device, checks member and writes member_timezone = true.
         */
        private void checkChecks(boolean checkDeviceTimeZone) {
            chooseDeviceTimeZone.setChecked(checkDeviceTimeZone);
            chooseMemberTimeZone.setChecked(!checkDeviceTimeZone);
            Utils.writeSharedPreferenceBoolean(getActivity(), "member_timezone", !checkDeviceTimeZone);
        }
    }
}
