/*
 * Shows the member settings screen as a list of menu entries and opens each entry either as a
 * fragment in a side details pane, when the layout has a visible details frame, or as a separate
 * activity. onCreate reads the entry labels, restores the selected row from saved state or intent
 * extras, and detects the two-pane layout. It then builds the menu from the cached member, or
 * requests an updated member whose callback onAccountInfoRetrieved builds it instead. The selected
 * index in currentCheckPosition is shared by the click listener, the adapter's row highlighting,
 * showDetails and showNoDetails. Payment information takes two chained headless responder
 * fragments, one for the payment method and then one for credit cards, before anything is shown;
 * back presses fetch the member again and return to the consumer home from the same account
 * callback.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.dependent.MyDependentActivity;
import com.taldavo.android.member.activity.dependent.MyDependentsActivity;
import com.taldavo.android.member.activity.dependent.MyDependentsActivity.MyDependentsFragment;
import com.taldavo.android.member.activity.healthplan.MyHealthPlanActivity;
import com.taldavo.android.member.activity.healthplan.MyHealthPlanActivity.MyHealthPlanFragment;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.activity.settings.AboutActivity.AboutFragment;
import com.taldavo.android.member.activity.settings.ChangeLanguageActivity.ChangeLanguageFragment;
import com.taldavo.android.member.activity.settings.ChangeLocationActivity.ChangeLocationFragment;
import com.taldavo.android.member.activity.settings.ChangeTimeZoneActivity.ChangeTimeZoneFragment;
import com.taldavo.android.member.activity.settings.ConfigurationActivity.ConfigurationFragment;
import com.taldavo.android.member.activity.settings.FAQActivity.FAQFragment;
import com.taldavo.android.member.activity.settings.GroupKeyActivity.GroupKeyFragment;
import com.taldavo.android.member.activity.settings.MyPreferencesActivity.MyPreferencesFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.GetCreditCardsResponderFragment;
import com.taldavo.android.member.fragment.GetMemberPaymentResponderFragment;
import com.taldavo.android.member.fragment.MemberDependentResponderFragment;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.fragment.UpdateGroupKeyResponderFragment;
import com.taldavo.android.member.fragment.UpdateLegalResidenceResponderFragment;
import com.taldavo.android.member.fragment.UpdateMemberResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends AbsMenuDrawerActivity
        implements UpdateLegalResidenceResponderFragment.OnLocationUpdatedListener,
        MemberDependentResponderFragment.OnExistingDependentListener,
        GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener, UpdateGroupKeyResponderFragment.OnGroupKeyUpdatedListener,
        UpdateMemberResponderFragment.onUpdateMemberListener,
        GetMemberPaymentResponderFragment.OnMemberPaymentRetrievedListener,
        GetCreditCardsResponderFragment.OnCreditCardsRetrievedListener {

    /**
     * Tag under which the headless dependents responder is looked up, removed and re-added in
     * buildMenu and onResumeFragments, so only one instance sits under it at a time.
     */
    public final String EXISTING_DEPENDENT_RESPONDER_TAG = "ExistingDependentResponder";
    /**
     * True when the layout has a visible settings_details frame; set once in onCreate and then
     * decides, entry by entry, between replacing the details fragment and starting an activity.
     */
    boolean dualPane = false;
    /**
     * Index of the selected menu row, or -1 for none. SettingsAdapter highlights this row,
     * onSaveInstanceState stores it as "curChoice", and single-pane navigation resets it to -1 so
     * no row stays highlighted on return.
     */
    int currentCheckPosition = -1;
    /**
     * Labels resolved from string resources in onCreate. showDetails picks its branch by comparing
     * the clicked row's text with these using equals, so entries are matched by text rather than
     * by position.
     */
    String menu_change_location, menu_change_language, menu_my_account, menu_my_dependents, menu_my_health_plan,
            menu_payment_information, menu_my_preferences, menu_group_key, menu_about, menu_faq, menu_configuration,
            menu_timeZone;

    // model data
    Member memberInfo = null;
    /**
     * Filled by onExistingDependentsRetrieved and handed to MyDependentsFragment when dependents
     * are opened in the details pane; it stays null until the responder reports.
     */
    Dependents dependents = null;
    ListView listView = null;
    /**
     * Stored by onAvailablePaymentMethod before the credit card request starts, so
     * onCreditCardsRetrieved can pass both values to the payment screen together.
     */
    PaymentMethod paymentMethod = null;
    ArrayList<CreditCard> creditCard = null;
    /**
     * Set by onBackPressedWithMenuDrawer so that the next onAccountInfoRetrieved goes to the
     * consumer home instead of rebuilding the menu; that callback clears it again.
     */
    boolean isBackPressed = false;
    /**
     * Static, so it outlives this activity instance. It holds the last dependents list shown in
     * the details pane; back from a dependent detail swaps it back in, and while it is non-null
     * onResumeFragments re-adds the dependents responder.
     */
    private static MyDependentsFragment myDependentsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // List items
        menu_my_account = getString(R.string.settings_menuItem_account);
        menu_my_dependents = getString(R.string.settings_my_dependents);
        menu_my_health_plan = getString(R.string.settings_my_health_plan);
        menu_change_location = getString(R.string.settings_menuItem_changeState);
        menu_payment_information = getString(R.string.settings_menuItem_paymentInformation);
        menu_my_preferences = getString(R.string.settings_menuItem_my_preferences);
        menu_change_language = getString(R.string.settings_menuItem_changeLanguage);
        menu_group_key = getString(R.string.settings_menuItem_group_key);
        menu_faq = getString(R.string.settings_menuItem_faq);
        menu_about = getString(R.string.settings_menuItem_about);
        menu_configuration = getString(R.string.settings_menuItem_url_overrides);
        menu_timeZone = getString(R.string.settings_menuItem_timeZone);

        // The layout must be set before the findViewById calls below for settings_details and
        // settings_list.
        setContentView(R.layout.settings);

        setTitle(R.string.settings_title);

        // May be null when no member has been loaded yet; the end of onCreate handles that case.
        memberInfo = MemberAppData.getInstance().getMemberInfo();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The polling responder is added only on first creation, because on recreation the
        // fragment manager restores the one already added. Adding it again would leave two
        // responders under the same tag.
        if (savedInstanceState == null) {
            currentCheckPosition = -1;
            MemberUpdatesPollingResponderFragment responderFragment = new MemberUpdatesPollingResponderFragment();
            ft.add(responderFragment, "memberUpdatesPollingResponder");
        } else {
            currentCheckPosition = savedInstanceState.getInt("curChoice", -1);
        }
        ft.commit();

        // The "curSelection" extra overrides the saved choice, also on recreation, since the same
        // intent is delivered again. For example, a saved choice of 0 with an extra of 2 gives 2,
        // and extras present without that key give -1.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentCheckPosition = extras.getInt("curSelection", -1);
        }

        // Check to see if we have a frame in which to embed the details
        // fragment directly in the containing UI.
        View detailsFrame = findViewById(R.id.settings_details);
        // A details frame that exists but is not VISIBLE still counts as single pane.
        dualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;

        // Get a reference to the ListView
        listView = (ListView) findViewById(R.id.settings_list);

        String versionTextFormat = getString(R.string.version_label);
        String myVersion = Utils.getVersionName(this);

        // Formats the version label in the supported locale only when a version name is present. A
        // format failure is logged and falls back to an empty label instead of crashing onCreate.
        if (null != myVersion && !myVersion.equals("")) {
            try {
                Locale locale = Utils.getSupportedLocale(this);
                versionTextFormat = String.format(locale, versionTextFormat, myVersion);
            } catch (IllegalFormatException ife) {
                LogUtil.e(LOG_TAG, "versionTextFormat is invalid: " + versionTextFormat, ife);
                versionTextFormat = "";
            }
        } else {
            versionTextFormat = "";
        }

        // Strips any "%s" placeholder left in the text.
        versionTextFormat = versionTextFormat.replace("%s", "");

        Member memberInfo = MemberAppData.getInstance().getMemberInfo();

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, for example with a theme that has no action bar, so
        // the setup is skipped in that case.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.practice_providers_title);
            actionBar.setSubtitle(R.string.practice_providers_subtitle);
        }

        // Without a cached member, the menu stays empty until onAccountInfoRetrieved receives the
        // fetched member and calls buildMenu.
        if (memberInfo != null) {
            buildMenu(memberInfo);
        } else {
            ConsumerHomeHelper.fetchUpdatedMemberForConsumerHome(this);
        }
    }

    /**
     * Builds the entry list in a fixed order, with optional entries gated by member flags, boolean
     * resources and the installation configuration. For example, with dependents hidden, no health
     * plan, no provider language, no employer code and a non-internal build the list is account,
     * change location, preferences, payment, FAQ, About: six rows with About at index 5. The
     * capacity of 10 is only an initial size.
     */
    private void buildMenu(Member memberInfo) {
        boolean showInternal = getResources().getBoolean(R.bool.internal_build);
        boolean showProviderLanguage = getResources().getBoolean(R.bool.show_provider_language_spoken_in_settings);
        InstallationConfiguration appConfig = MemberAppData.getInstance().getInstallationConfiguration();
        final List<String> menuNames = new ArrayList<String>(10);
        menuNames.add(menu_my_account);
        if (memberInfo.isShowDependentsSection()) {
            menuNames.add(menu_my_dependents);
        }
        if (appConfig != null && appConfig.isShowHealthPlanInfo()){
            menuNames.add(menu_my_health_plan);
        }
        menuNames.add(menu_change_location);
        menuNames.add(menu_my_preferences);
        menuNames.add(menu_payment_information);
        if (showProviderLanguage) {
            menuNames.add(menu_change_language);
        }
        if (appConfig != null && appConfig.isShowEmployerCode()) {
            menuNames.add(menu_group_key);
        }
        menuNames.add(menu_faq);
        menuNames.add(menu_about);
        if (showInternal) {
            menuNames.add(menu_configuration);
        }
        // Read-only view handed to the adapter; the click listener still checks menuNames for the
        // size bound.
        List<String> finalMenuEntries = Collections.unmodifiableList(menuNames);
        final SettingsAdapter adapter = new SettingsAdapter(this, finalMenuEntries);

        // In two-pane mode the restored selection is shown again, or the placeholder when none.
        // buildMenu can run more than once through onAccountInfoRetrieved, and each call repeats
        // this step.
        if (dualPane) {
            if (currentCheckPosition >= 0) {
                showDetails(listView, currentCheckPosition);
            } else {
                showNoDetails();
            }

            // handle dependents updates, at least on the tablet
            if (memberInfo.isShowDependentsSection()) {
                // The old responder is removed before a new one is added, so a fresh dependents
                // request starts each time and only one responder stays under the tag.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment memberDependentResponderFrag = fm.findFragmentByTag(EXISTING_DEPENDENT_RESPONDER_TAG);
                if (memberDependentResponderFrag != null) {
                    ft.remove(memberDependentResponderFrag);
                }
                memberDependentResponderFrag = MemberDependentResponderFragment.newInstance();
                ft.add(memberDependentResponderFrag, EXISTING_DEPENDENT_RESPONDER_TAG);
                ft.commit();
            }

        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                // Clicks at or past the number of menu entries are ignored, but the list is still
                // redrawn below.
                if (pos < menuNames.size()) {
                    currentCheckPosition = pos;

                    if (!dualPane) {
                        showDetails(listView, currentCheckPosition);
                    } else {
                        if (currentCheckPosition > -1) {
                            showDetails(listView, currentCheckPosition);
                        } else {
                            showNoDetails();
                        }
                    }
                }
                // Redraws the rows so that getView moves the highlight to the new
                // currentCheckPosition.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAccountInfoRetrieved(Member consumer) {
        LogUtil.d(LOG_TAG, "account info retrieved");
        if (isServiceMenuSelected()) {
            super.onAccountInfoRetrieved(consumer);
        } else if (isBackPressed) {
            isBackPressed = false;
            Intent intent = ConsumerHomeHelper.buildIntentForConsumerHome(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            buildMenu(consumer);
        }
    }

    @Override
    public void onCreditCardsRetrieved(ArrayList<CreditCard> paymentCards) {
        creditCard = paymentCards;
        if (dualPane) {
            PaymentInformationFragment payment = PaymentInformationFragment.newInstance(paymentMethod, creditCard);
            replaceDetailsFragment(payment);
        } else {
            startActivity(PaymentInformationActivity.makeIntent(getBaseContext(), paymentMethod, creditCard));
        }

    }

    @Override
    public void onCreditCardsRetrievedError() {
        // A one-button error dialog under the tag "payment_information_error_text";
        // onAvailablePaymentMethodError shows the same dialog under the same tag.
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        builderParams.buildOneButtonDialog(R.string.payment_information_error_text, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(this, "payment_information_error_text", builderParams,
                null);
    }

    @Override
    public void onAvailablePaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        GetCreditCardsResponderFragment paymentCardRespFrag = GetCreditCardsResponderFragment.newInstance();
        ft.add(paymentCardRespFrag, GetCreditCardsResponderFragment.TAG);
        ft.commit();
    }

    @Override
    public void onAvailablePaymentMethodError() {
        CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
        builderParams.buildOneButtonDialog(R.string.payment_information_error_text, R.string.misc_ok, false);
        CustomAlertDialogFragment.showDialog(this, "payment_information_error_text", builderParams, null);
    }

    @Override
    public void onBackPressedWithMenuDrawer() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment activeFragment = fragmentManager.findFragmentById(R.id.settings_details);
        if (getResources().getBoolean(R.bool.isTablet) && activeFragment != null
                && activeFragment.getClass().equals(MyDependentActivity.MyDependentFragment.class)) {
            replaceDetailsFragment(myDependentsFragment);
        } else {
            isBackPressed = true;
            ConsumerHomeHelper.fetchUpdatedMemberForConsumerHome(this);
        }
    }

    @Override
    public boolean allowSuperOnBackPressed() {
        // Always false; back handling for this screen is the one in onBackPressedWithMenuDrawer.
        return false;
    }

    @Override
    public void onExistingDependentsRetrieved(Dependents dependents) {
        this.dependents = dependents;
    }

    @Override
    public void onLocationUpdated(String addressStateName, String addressStateAbbreviation) {
        MemberAppData.getInstance().setLocation(addressStateName, addressStateAbbreviation);
        Toast.makeText(this, R.string.reset_location_success_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupKeyUpdated(String groupKey) {
        Toast.makeText(this, R.string.update_group_key_success_message, Toast.LENGTH_SHORT).show();
        showNoDetails();
    }

    /**
     * Colors each row by comparing its position with currentCheckPosition. Because ArrayAdapter
     * reuses row views, the white background must be set explicitly, or a recycled row would keep
     * the selected background.
     */
    public class SettingsAdapter extends ArrayAdapter<String> {
        public SettingsAdapter(Context context, List<String> menuNames) {
            super(context, R.layout.settings_menu_item, menuNames);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (position == currentCheckPosition) {
                view.setBackgroundResource(R.drawable.bg_settings_selected);
            } else {
                view.setBackgroundResource(R.color.color_white);
            }
            return view;
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // re-add the dependents responder so the dependents list is regenerated
        // for the details fragment
        if (dualPane && myDependentsFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment memberDependentResponderFrag = fm.findFragmentByTag(EXISTING_DEPENDENT_RESPONDER_TAG);
            if (memberDependentResponderFrag != null) {
                ft.remove(memberDependentResponderFrag);
            }
            memberDependentResponderFrag = MemberDependentResponderFragment.newInstance();
            ft.add(memberDependentResponderFrag, EXISTING_DEPENDENT_RESPONDER_TAG);
            ft.commit();
        }
    }

    /**
     * A null fragment is ignored. Otherwise it replaces whatever is in settings_details with a
     * fade transition.
     */
    public void replaceDetailsFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.settings_details, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before calling super; onCreate reads it back with a default of -1.
        outState.putInt("curChoice", currentCheckPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Helper function to show the details of a selected item, either by
     * displaying a fragment in-place in the current UI, or starting a whole new
     * activity in which it is displayed.
     */
    public void showDetails(ListView l, int position) {
        // The row's text, not its index, selects the branch below.
        String menuString = (String) l.getItemAtPosition(position);
        View detailsFrame = findViewById(R.id.settings_details);
        // Shows the details frame and hides the placeholder, the reverse of showNoDetails; each
        // view is checked for null because single-pane layouts may not have it.
        if (detailsFrame != null) {
            detailsFrame.setVisibility(View.VISIBLE);
        }
        View noDetailsFrame = findViewById(R.id.no_settings_details);
        if (noDetailsFrame != null) {
            noDetailsFrame.setVisibility(View.GONE);
        }
        if (l != null && position != ListView.INVALID_POSITION) {
            l.setSelection(position);
            l.setSelector(R.drawable.bg_settings_selected);
        }

        // Unlike the other entries, in single pane account opens MyAccountActivity and finishes
        // settings, so back does not return to this list. The fragment path needs a selection,
        // which the callers give in two-pane mode.
        if (menu_my_account.equals(menuString)) {
            if (dualPane && currentCheckPosition > -1) {
                MyAccountActivity.MyAccountFragment details = MyAccountActivity.MyAccountFragment.newInstance(dualPane);
                replaceDetailsFragment(details);
            } else {
                startActivity(new Intent(this, MyAccountActivity.class));
                finish();
            }
        } else if (menu_my_dependents.equals(menuString)) {
            if (dualPane) {
                // Kept in the static field so back from a dependent detail and onResumeFragments
                // can refer to it later.
                myDependentsFragment = MyDependentsFragment.newInstance(dualPane, dependents);
                replaceDetailsFragment(myDependentsFragment);
            } else {
                startActivity(new Intent(this, MyDependentsActivity.class));
            }
        } else if (menu_my_health_plan.equals(menuString)) {
            if (dualPane) {
                MyHealthPlanFragment details = MyHealthPlanFragment.newInstance();
                replaceDetailsFragment(details);
            } else {
                Intent intent = new Intent(this, MyHealthPlanActivity.class);
                startActivity(intent);
            }
        } else if (menu_change_location.equals(menuString)) {
            if (dualPane) {
                ChangeLocationFragment details = ChangeLocationFragment.newInstance(null);
                replaceDetailsFragment(details);
            } else {
                startActivity(new Intent(this, ChangeLocationActivity.class));
            }
        } else if (menu_my_preferences.equals(menuString)) {
            if (dualPane) {
                MyPreferencesFragment details = MyPreferencesFragment.newInstance();
                replaceDetailsFragment(details);
            } else {
                Intent intent = new Intent(this, MyPreferencesActivity.class);
                // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the
                // started activity, so the started activity's result goes to whoever started
                // settings.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            }
        } else if (menu_payment_information.equals(menuString)) {

            // Both layouts take the same path here. A fresh payment method responder replaces any
            // earlier one, and onAvailablePaymentMethod and onCreditCardsRetrieved later decide
            // between fragment and activity.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment paymentMethodRespFrag = fm.findFragmentByTag(GetMemberPaymentResponderFragment.TAG);
            if (paymentMethodRespFrag != null) {
                ft.remove(paymentMethodRespFrag);
            }
            paymentMethodRespFrag = GetMemberPaymentResponderFragment.newInstance();
            ft.add(paymentMethodRespFrag, GetMemberPaymentResponderFragment.TAG);
            ft.commit();
        } else if (menu_change_language.equals(menuString)) {
            if (dualPane) {
                ChangeLanguageFragment details = ChangeLanguageFragment.newInstance();
                replaceDetailsFragment(details);
            } else {
                Intent intent = new Intent(this, ChangeLanguageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            }
        } else if (menu_group_key.equals(menuString)) {
            if (dualPane) {
                GroupKeyFragment details = new GroupKeyFragment();
                replaceDetailsFragment(details);
            } else {
                startActivity(new Intent(this, GroupKeyActivity.class));
            }
        } else if (menu_timeZone.equals(menuString)) {
            if (dualPane) {
                ChangeTimeZoneFragment timeZoneFragment = new ChangeTimeZoneFragment();
                replaceDetailsFragment(timeZoneFragment);
            } else {
                startActivity(new Intent(this, ChangeTimeZoneActivity.class));
            }
        } else if (menu_faq.equals(menuString)) {
            if (dualPane) {
                FAQFragment details = FAQFragment.newInstance();
                replaceDetailsFragment(details);
            } else {
                startActivity(new Intent(this, FAQActivity.class));
            }
        } else if (menu_about.equals(menuString)) {
            if (dualPane) {
                AboutFragment details = AboutFragment.newInstance();
                replaceDetailsFragment(details);
            } else {
                startActivity(new Intent(this, AboutActivity.class));
            }
        } else if (menu_configuration.equals(menuString)) {
            if (dualPane) {
                ConfigurationFragment details = ConfigurationFragment.newInstance();
                replaceDetailsFragment(details);
            } else {
                startActivity(new Intent(this, ConfigurationActivity.class));
            }
        }

        // In single pane the selection is cleared after navigating, so the list shows no
        // highlighted row on return.
        if (!dualPane) {
            currentCheckPosition = -1;
        }

    }

    public void showNoDetails() {
        // Clears the selection, and invalidateViews redraws every row so the adapter drops the
        // highlight. It then hides the details frame and shows the placeholder, each only if
        // present in the layout.
        currentCheckPosition = -1;
        listView.clearChoices();
        listView.invalidateViews();
        View detailsFrame = findViewById(R.id.settings_details);
        if (detailsFrame != null) {
            detailsFrame.setVisibility(View.GONE);
        }
        View noDetailsFrame = findViewById(R.id.no_settings_details);
        if (noDetailsFrame != null) {
            noDetailsFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUpdateGroupKeyError(RestClientError restClientError) {
        // Passes the error to the group key fragment in the details pane, if one is there; in
        // single pane nothing is found and the error is dropped here.
        GroupKeyFragment groupKeyFragment = (GroupKeyFragment) getSupportFragmentManager().findFragmentById(
                R.id.settings_details);

        if (groupKeyFragment != null) {
            groupKeyFragment.handleError(restClientError);
        }
    }

    @Override
    public void onUpdateMemberResponseError() {

        // Shows an error dialog, then calls resetFromMember on the preferences fragment in the
        // details pane, if one is shown.
        CustomAlertDialogFragment.showSimpleDialog(this, "member_update_error_dialog_tag",
                R.string.appt_ready_member_update_error);

        MyPreferencesFragment fragment = (MyPreferencesFragment) getSupportFragmentManager().findFragmentById(R.id.settings_details);

        if (fragment != null) {
            fragment.resetFromMember();
        }
    }

    @Override
    public void onUpdateMemberResponse() {
    }

}
