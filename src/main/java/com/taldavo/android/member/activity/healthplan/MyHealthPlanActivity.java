/*
 * Shows the member's health plan subscription and lets them add or edit it through a separate
 * update screen. The activity sets up up-navigation and inflates its layout. On first creation it
 * also adds a headless polling responder fragment and the nested display fragment. The fragment
 * loads the installation configuration, member and subscription from the MemberAppData singleton
 * in onCreate, inflates its view in onCreateView, and then fills it in setupHealthPlanFields by
 * toggling which sections, separators and buttons are visible. When the update screen returns
 * RESULT_OK, the subscription it returns replaces the cached one and the fields are rebuilt.
 */
package com.taldavo.android.member.activity.healthplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.enrollment.Relationship;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Date;

/**
 * <p>
 * This activity represents the My Health Plan screen. This screen displays the member's Health Plan information and
 * provides the ability to edit the information.
 * </p>
 */
public class MyHealthPlanActivity extends BaseApplicationFragmentActivity {
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar, so the up-navigation
        // setup is guarded rather than assumed.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.setContentView(R.layout.my_health_plan);
        // On recreation the fragment manager restores both fragments itself, so adding them again
        // here would attach duplicate copies.
        if (savedInstanceState == null) {
            final FragmentManager fm = this.getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fm.beginTransaction();
            final Fragment pollingResponderFragment = new MemberUpdatesPollingResponderFragment();
            // Added with a tag and no container id, so this fragment has no view of its own and is
            // found by its tag.
            fragmentTransaction.add(pollingResponderFragment, "memberUpdatesPollingResponder");
            final Fragment myHealthPlanFragment = MyHealthPlanActivity.MyHealthPlanFragment.newInstance();
            fragmentTransaction.add(R.id.my_health_plan_content, myHealthPlanFragment);
            fragmentTransaction.commit();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Treats the up arrow in the action bar exactly like the system back action.
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        // The base class still sees every item, including home, so its return value decides
        // whether the event counts as consumed.
        return super.onOptionsItemSelected(item);
    }
    
    public static class MyHealthPlanFragment extends TrackingFragment {
        /**
         * Extra key under which the update screen is expected to put the updated Subscription in
         * its result Intent.
         */
        protected static final String SUBSCRIPTION = "subscription";
        /**
         * Request code that onActivityResult checks, so results from other launches are ignored.
         */
        protected static final int UPDATE_HEALTH_PLAN_REQUEST = 1;
        /**
         * Set only when onCreateView receives a container; setupHealthPlanFields does nothing
         * while this is null.
         */
        private View healthPlanView;
        /**
         * Null, or a subscription without a health plan, puts the screen in its not-found state
         * with an optional add button.
         */
        private Subscription subscription;
        private Member member;
        private InstallationConfiguration installationConfig;
        
        /**
         * Scans the configured primary-subscriber relationships for the one whose warehouse value
         * equals the subscription's relationship code. It lowercases that entry's display name,
         * appends it to a prefix string resource, and resolves the combined name as a string
         * resource in this package. For example, a prefix of "rel_" and a display name of "Spouse"
         * would look up "rel_spouse". Returns the resolved text, or null when nothing matches or
         * the resource is absent.
         */
        private String getRelationship(final Subscription subscription) {
            final InstallationConfiguration installationConfig =
                    MemberAppData.getInstance().getInstallationConfiguration();
            final String relationshipPrefix =
                    this.getResources().getString(R.string.relationship_to_subscriber_prefix);
            String resourceName = null;
            String displayName = null;
            for (final Relationship r : installationConfig.getPrimarySubRelationships()) {
                // Lowercasing uses the app's supported locale rather than the device default, so
                // the built resource name is case-stable across locales.
                displayName = r.getDisplayName().toLowerCase(Utils.getSupportedLocale(MyHealthPlanFragment.this.getContext()));
                if (r.getWarehouseValue().intValue() == subscription.getSubscriberRelationship().intValue()) {
                    resourceName = relationshipPrefix.concat(displayName);
                    final int resId =
                            this.getResources().getIdentifier(resourceName, "string", this.getActivity().getPackageName());
                    // getIdentifier returns 0 when no resource has that name; the loop then logs
                    // and keeps scanning instead of returning.
                    if (resId != 0) {
                        return this.getResources().getString(resId);
                    } else {
                        LogUtil.e(BaseApplicationFragmentActivity.LOG_TAG, "could not find string for relationship name=" + displayName);
                    }
                }
            }
            return null;
        }
        
        /**
         * Takes no arguments; all the state the fragment shows is read from MemberAppData in
         * onCreate.
         */
        public static MyHealthPlanActivity.MyHealthPlanFragment newInstance() {
            return new MyHealthPlanActivity.MyHealthPlanFragment();
        }
        
        /**
         * Setup the Health plan fields.
         */
        private void setupHealthPlanFields() {
            // Guards calls made before a view exists, or when onCreateView returned null because
            // there was no container.
            if (this.healthPlanView == null) {
                LogUtil.e(BaseApplicationFragmentActivity.LOG_TAG, "Trying to setup health plan fields but healthPlanView is null");
                return;
            }
            
            final View myHealthPlanNotFound = this.healthPlanView.findViewById(R.id.my_health_plan_not_found);
            final View myHealthPlanFound = this.healthPlanView.findViewById(R.id.my_health_plan_found);
            final View myHealthPlanSuffixSection = this.healthPlanView.findViewById(R.id.my_health_plan_suffix_section);
            final View myHealthPlanSubscriberSection =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_section);
            final View myHealthPlanSubscriberNameSeparator =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_name_separator);
            final View myHealthPlanSubscriberIdSeparator =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriberId_separator);
            final View myHealthPlanSuffixSeparator =
                    this.healthPlanView.findViewById(R.id.my_health_plan_suffix_separator);
            final View myHealthPlanSubscriberDobSeparator =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_dob_separator);
            
            // health plan
            final TextView myHealthPlanText = this.healthPlanView.findViewById(R.id.my_healthPlan_text);
            
            // subscriber id
            final TextView myHealthPlanSubscriberIdText =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriberId_text);
            final TextView myHealthPlanSuffixText = this.healthPlanView.findViewById(R.id.my_health_plan_suffix_text);
            
            // subscriber name
            final TextView myHealthPlanSubscriberNameText =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_name_text);
            final TextView myHealthPlanSubscriberNameLabel =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_name_label);
            
            // dob
            final TextView myHealthPlanSubscriberDobText =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_dob_text);
            final TextView myHealthPlanSubscriberDobLabel =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_dob_label);
            
            final TextView myHealthPlanSubscriberRelationshipLabel =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_relationship_label);
            final TextView myHealthPlanSubscriberRelationshipText =
                    this.healthPlanView.findViewById(R.id.my_health_plan_subscriber_relationship_text);
            
            final Button addButton = this.healthPlanView.findViewById(R.id.my_health_plan_add_btn);
            final Button editButton = this.healthPlanView.findViewById(R.id.my_health_plan_edit_btn);
            
            // No plan on file: show the not-found panel, always hide edit, and offer add only when
            // member.isHP() is false.
            if (this.subscription == null || this.subscription.getHealthPlan() == null) {
                myHealthPlanNotFound.setVisibility(View.VISIBLE);
                myHealthPlanFound.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                if (this.member.isHP()) {
                    addButton.setVisibility(View.GONE);
                } else {
                    addButton.setVisibility(View.VISIBLE);
                    // Applies the high-contrast button background through AccessibilityHelper,
                    // which decides how it is used.
                    AccessibilityHelper.applyButtonBackground(this.getContext(), addButton,
                            R.drawable.btn_green_hi_contrast);
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            final Intent i = new Intent(MyHealthPlanActivity.MyHealthPlanFragment.this.getActivity(), UpdateHealthPlanActivity.class);
                            // Started from the fragment rather than the activity, so the result is
                            // delivered to this fragment's onActivityResult.
                            MyHealthPlanActivity.MyHealthPlanFragment.this.startActivityForResult(i, UPDATE_HEALTH_PLAN_REQUEST);
                        }
                    });
                }
            } else {
                myHealthPlanNotFound.setVisibility(View.GONE);
                myHealthPlanFound.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                // Editing is offered only when the plan is not feed-controlled and member.isHP()
                // is false; otherwise the button stays hidden.
                if (!this.subscription.getHealthPlan().isFeedControlled() && !member.isHP()) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
                final HealthPlan subscriptionHealthPlan = this.subscription.getHealthPlan();
                // get the Plan from Installation Config to get API flags
                final HealthPlan healthPlan =
                        this.installationConfig.getHealthPlanById(subscriptionHealthPlan.getId().getPersistentId());
                myHealthPlanText.setText(healthPlan.getName());
                
                myHealthPlanSubscriberIdText.setText(this.subscription.getSubscriberId());
                // A non-empty suffix shows the suffix section and the separator after the
                // subscriber id. With an empty suffix the else-if holds whatever getUsesSuffix
                // returns, so both are hidden.
                if (!TextUtils.isEmpty(this.subscription.getSuffix())) {
                    myHealthPlanSuffixSection.setVisibility(View.VISIBLE);
                    myHealthPlanSubscriberIdSeparator.setVisibility(View.VISIBLE);
                    myHealthPlanSuffixText.setText(this.subscription.getSuffix());
                } else if (!healthPlan.getUsesSuffix() || TextUtils.isEmpty(this.subscription.getSuffix())) {
                    myHealthPlanSuffixSection.setVisibility(View.GONE);
                    myHealthPlanSubscriberIdSeparator.setVisibility(View.GONE);
                }
                
                // isPrimarySubscriber is a Boolean that may be null. Only an explicit false shows
                // the subscriber section, while null is treated the same as a primary subscriber.
                if (this.subscription.isPrimarySubscriber() != null && !this.subscription.isPrimarySubscriber()) {
                    myHealthPlanSubscriberSection.setVisibility(View.VISIBLE);
                    
                    // The separator after the last id field is shown only if at least one name
                    // part is present. It goes after the suffix when one exists, and after the
                    // subscriber id otherwise. For example, an empty suffix with first name "Ann"
                    // re-shows the subscriber id separator hidden earlier.
                    if (!TextUtils.isEmpty(this.subscription.getSuffix())
                            && (!TextUtils.isEmpty(this.subscription.getSubscriberFirstName()) || !TextUtils.isEmpty(this.subscription.getSubscriberLastName()))) {
                        myHealthPlanSuffixSeparator.setVisibility(View.VISIBLE);
                    } else if (TextUtils.isEmpty(this.subscription.getSuffix())
                            && (!TextUtils.isEmpty(this.subscription.getSubscriberFirstName()) || !TextUtils.isEmpty(this.subscription.getSubscriberLastName()))) {
                        myHealthPlanSubscriberIdSeparator.setVisibility(View.VISIBLE);
                    }
                    
                    // The name row needs both parts, so a first name alone hides the row even
                    // though a separator above may already be visible.
                    if (!TextUtils.isEmpty(this.subscription.getSubscriberFirstName())
                            && !TextUtils.isEmpty(this.subscription.getSubscriberLastName())) {
                        myHealthPlanSubscriberNameText.setText(this.subscription.getSubscriberFirstName() + " " + this.subscription.getSubscriberLastName());
                        myHealthPlanSubscriberNameText.setVisibility(View.VISIBLE);
                        myHealthPlanSubscriberNameLabel.setVisibility(View.VISIBLE);
                        myHealthPlanSubscriberNameSeparator.setVisibility(View.VISIBLE);
                    } else {
                        myHealthPlanSubscriberNameText.setVisibility(View.GONE);
                        myHealthPlanSubscriberNameLabel.setVisibility(View.GONE);
                        myHealthPlanSubscriberNameSeparator.setVisibility(View.GONE);
                    }
                    
                    if (TextUtils.isEmpty(this.subscription.getSubscriberDateOfBirth())) {
                        myHealthPlanSubscriberDobText.setVisibility(View.GONE);
                        myHealthPlanSubscriberDobLabel.setVisibility(View.GONE);
                    } else {
                        // The stored date-of-birth string is parsed by Utils.convertDateString and
                        // then reformatted with the app's date format for display.
                        final Date subDob =
                                Utils.convertDateString(this.getContext(), this.subscription.getSubscriberDateOfBirth());
                        myHealthPlanSubscriberDobText.setText(Utils.getDateFormat(this.getActivity()).format(subDob));
                        myHealthPlanSubscriberDobText.setVisibility(View.VISIBLE);
                        myHealthPlanSubscriberDobLabel.setVisibility(View.VISIBLE);
                    }
                    
                    // The relationship row appears only for codes the installation config accepts.
                    // If getRelationship still finds no string, the TextView is set to null and
                    // shows empty.
                    if (this.installationConfig.isValidRelationshipCode(this.subscription.getSubscriberRelationship())) {
                        myHealthPlanSubscriberDobSeparator.setVisibility(View.VISIBLE);
                        myHealthPlanSubscriberRelationshipLabel.setVisibility(View.VISIBLE);
                        myHealthPlanSubscriberRelationshipText.setVisibility(View.VISIBLE);
                        myHealthPlanSubscriberRelationshipText.setText(this.getRelationship(this.subscription));
                    } else {
                        myHealthPlanSubscriberDobSeparator.setVisibility(View.GONE);
                        myHealthPlanSubscriberRelationshipLabel.setVisibility(View.GONE);
                        myHealthPlanSubscriberRelationshipText.setVisibility(View.GONE);
                    }
                } else {
                    myHealthPlanSubscriberSection.setVisibility(View.GONE);
                    myHealthPlanSuffixSeparator.setVisibility(View.GONE);
                }
                
                // The listener is attached whatever the edit button's visibility; a GONE button
                // receives no clicks.
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final Intent i = new Intent(MyHealthPlanActivity.MyHealthPlanFragment.this.getActivity(),
                                UpdateHealthPlanActivity.class);
                        MyHealthPlanActivity.MyHealthPlanFragment.this.startActivityForResult(i, UPDATE_HEALTH_PLAN_REQUEST);
                    }
                });
                // Applied on each refresh, including after returning from the update screen.
                AccessibilityHelper.applyButtonBackground(this.getContext(), editButton, R.drawable.btn_green_hi_contrast);
            }
        }
        
        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            // A cancelled update, or a result for another request code, leaves the current view
            // and subscription untouched.
            if (resultCode == Activity.RESULT_OK && requestCode == UPDATE_HEALTH_PLAN_REQUEST) {
                LogUtil.d(BaseApplicationFragmentActivity.LOG_TAG, "on activity result called");
                // Replaces only this fragment's copy. The singleton that onCreate read from is not
                // updated here, so a freshly created fragment shows whatever MemberAppData holds.
                this.subscription = data.getParcelableExtra(SUBSCRIPTION);
                this.setupHealthPlanFields();
            }
        }
        
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // Fields are loaded before super.onCreate so they are ready before any view is built.
            // The member is assumed present, since getSubscription is called on it directly.
            final MemberAppData memberAppData = MemberAppData.getInstance();
            this.installationConfig = memberAppData.getInstallationConfiguration();
            this.member = memberAppData.getMemberInfo();
            this.subscription = this.member.getSubscription();
            super.onCreate(savedInstanceState);
        }
        
        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            if (container == null) {
                return null; // not in a view, for example a parent fragment containing this fragment does not have a view...
                // just return null
            }
            // Inflated with attachToRoot false because the fragment manager adds the returned view
            // to the container itself.
            this.healthPlanView = inflater.inflate(R.layout.my_health_plan_fragment, container, false);
            // Runs after inflation so every findViewById in setupHealthPlanFields can find its
            // views.
            this.setupHealthPlanFields();
            return this.healthPlanView;
        }
    }
    
}
