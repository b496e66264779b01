package com.taldavo.android.member.activity.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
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
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;

public class AboutActivity extends BaseApplicationFragmentActivity {
    
    /**
     * Tag for the view-less polling responder fragment, which has no container id to be found by.
     */
    private static final String MEMBER_UPDATES_POLLING_RESPONDER_TAG = "memberUpdatesPollingResponder";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // Make sure that the user is authorized, else request login
        MemberAppData maData = MemberAppData.getInstance();
        // If either credential is missing there is no authorized session. Login is requested
        // before any layout is set, and the return stops the rest of setup for this instance.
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
        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores both fragments itself, so adding them again would create duplicates.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            AboutFragment aboutFragment = AboutFragment.newInstance();
            ft.add(R.id.settings_content, aboutFragment);
            // Added with a tag and no container, so this fragment has no UI of its own but stays
            // attached alongside the visible fragment.
            ft.add(new MemberUpdatesPollingResponderFragment(), MEMBER_UPDATES_POLLING_RESPONDER_TAG);
            ft.commit();
        }
    }

    @SuppressLint("StringFormatMatches")
    public static class AboutFragment extends TrackingFragment {
        
        /**
         * The arguments bundle is empty; the fragment reads nothing from it.
         */
        public static AboutFragment newInstance() {
            AboutFragment f = new AboutFragment();
            Bundle args = new Bundle();
            f.setArguments(args);
            return f;
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // With no parent container there is nowhere to show the layout, so no view is built.
            if (container == null) {
                return null;
            }
            View aboutLayout = inflater.inflate(R.layout.about, container, false);

            TextView aboutcsrNumber = aboutLayout.findViewById(R.id.about_csr_number);
            View aboutcsrLayout = aboutLayout.findViewById(R.id.about_csr_layout);

            MemberAppData maData = MemberAppData.getInstance();
            InstallationConfiguration config = maData.getInstallationConfiguration();
            if (config != null) {
                final String csrPhoneNumber = config.getCsrPhoneNumber();
                String htmlNumber = csrPhoneNumber;
                // Phones get an underlined number and a dial action; tablets get the plain number
                // and no click handler. ACTION_DIAL opens the dialer with the number filled in
                // rather than placing the call.
                if (!getResources().getBoolean(R.bool.isTablet)) {
                    htmlNumber = getString(R.string.about_csr_number_underlined, csrPhoneNumber);
                    aboutcsrLayout.setClickable(true);
                    aboutcsrNumber.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intentCsrPhone = new Intent(Intent.ACTION_DIAL);
                            intentCsrPhone.setData(Uri.parse("tel:" + csrPhoneNumber));
                            startActivity(intentCsrPhone);
                        }
                    });
                }

                // On tablets htmlNumber is the raw configured number, so a null or empty number
                // hides the text view. The accessibility description always uses the raw number,
                // not the underlined markup.
                if (!TextUtils.isEmpty(htmlNumber)) {
                    String csrNumber = csrPhoneNumber;
                    aboutcsrNumber.setText(Utils.fromHtml(htmlNumber));

                    AccessibilityHelper.setViewContentDescription(aboutcsrLayout,
                            getResources().getString(R.string.about_csr_text_wcag, csrNumber));
                } else {
                    aboutcsrNumber.setVisibility(View.GONE);
                }
            } else {
                // Without an installation configuration there is no number to show.
                aboutcsrNumber.setVisibility(View.GONE);
            }
            
            TextView eula = aboutLayout.findViewById(R.id.about_eula_link);
            String eulaStr = getString(R.string.license_agreement);
            String eulaText = getString(R.string.about_eula_link_text);
            // A blank link-text resource falls back to the license agreement title, so the link
            // always has visible text.
            if (eulaText == null || eulaText.length() == 0) {
                eulaText = eulaStr;
            }
            // The HTML string carries the anchor, and the LinkMovementMethod set next is what lets
            // a tap on it open the link inside the TextView.
            eula.setText(Utils.fromHtml(getString(R.string.about_eula_link_html, eulaStr, eulaText)));
            eula.setMovementMethod(LinkMovementMethod.getInstance());
            
            TextView version = aboutLayout.findViewById(R.id.about_version_text);
            String versionName = Utils.getVersionName(getActivity());
            String revision = Utils.getRevisionNumber(getActivity());
            version.setText(getString(R.string.about_version_text, versionName, revision));
            
            String currentYear = Utils.getCurrentYear().toString();
            String taldaVoCopyright = getString(R.string.about_taldavo_copyright, currentYear);
            TextView taldaVoCopyrightTextView = aboutLayout.findViewById(R.id.about_taldavo_copyright);
            taldaVoCopyrightTextView.setText(taldaVoCopyright);
            
            String vidyoCopyright = getString(R.string.about_vidyo_copyright, currentYear);
            TextView vidyoCopyrightTextView = aboutLayout.findViewById(R.id.about_vidyo_copyright);
            vidyoCopyrightTextView.setText(vidyoCopyright);
            vidyoCopyrightTextView.setMovementMethod(LinkMovementMethod.getInstance());
            
            return aboutLayout;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item acts as back, and the item is still passed to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
