/*
 * Shows the app's FAQ text, converted from an HTML string resource, in a fragment inside a screen
 * that requires login. onCreate first checks for a device token and an account key. If either is
 * missing, it hands off to login and builds no UI. Otherwise it sets the shared settings layout.
 * Only on a fresh start does it add the FAQ fragment into that layout's container, together with a
 * member-updates polling fragment that has no view.
 */
package com.taldavo.android.member.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.util.Utils;

/**
 * Frequently asked questions about the app.
 */
public class FAQActivity extends BaseApplicationFragmentActivity {

    private static final String MEMBER_UPDATES_POLLING_RESPONDER_TAG = "memberUpdatesPollingResponder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Make sure that the user is authorized, else request login
        MemberAppData maData = MemberAppData.getInstance();
        // Both values must be present. When either is null, the activity asks for login and
        // returns before setContentView, so nothing below runs.
        if (maData.getDeviceToken() == null || maData.getAccountKey() == null) {
            requestLogin(false);
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.settings_content);
        // The fragment manager restores added fragments when the activity is recreated, so they
        // are added only when there is no saved state. Adding them again would create a second
        // copy of each.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.settings_content, FAQFragment.newInstance());
            // This fragment is added by tag with no container, so it has no view and can only be
            // found again through the tag.
            ft.add(new MemberUpdatesPollingResponderFragment(), MEMBER_UPDATES_POLLING_RESPONDER_TAG);
            ft.commit();
        }
    }

    public static class FAQFragment extends TrackingFragment {

        /**
         * The arguments bundle is empty, and the fragment reads nothing from it.
         */
        public static FAQFragment newInstance() {
            FAQFragment f = new FAQFragment();
            Bundle args = new Bundle();
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // With no parent container there is nowhere to show the text, so no view is created.
            if (container == null) {
                return null;
            }
            View faqLayout = inflater.inflate(R.layout.faq, container, false);
            TextView faqText = faqLayout.findViewById(R.id.faq_text);
            faqText.setText(Utils.fromHtml(getString(R.string.faq_text)));
            // The activity title is set from the fragment each time its view is created.
            getActivity().setTitle(R.string.settings_menuItem_faq);
            return faqLayout;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button acts like Back, but the event still goes on to super, and super's result
        // is what gets returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
