/*
 * Shows one dependent's details, read-only, with an optional path to edit them. The activity
 * receives the dependent as a Parcelable extra and, on first creation, adds a MyDependentFragment
 * for it plus a headless polling responder fragment. The fragment keeps the dependent from its
 * arguments and renders it in setupDependentFields. That method toggles sections by installation
 * configuration (gender identity, government id) and by subscription data (health plan, suffix,
 * subscriber details). When an edit launched from the fragment returns RESULT_OK, the updated
 * dependent from the result replaces the current one and the fields are rendered again.
 */
package com.taldavo.android.member.activity.dependent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Date;

public class MyDependentActivity extends BaseApplicationFragmentActivity {

    /**
     * Key for the dependent in both the activity's intent extras and the fragment's arguments.
     */
    protected static final String DEPENDENT = "dependent";

    /**
     * Holds the dependent being shown and rebuilds every field from it whenever
     * setupDependentFields runs.
     */
    public static class MyDependentFragment extends TrackingFragment {

        final protected static String LOG_TAG = MyDependentFragment.class
                .getName();
        /**
         * Must equal the literal request code passed to startActivityForResult below, or
         * onActivityResult ignores the edit result.
         */
        protected static final int EDIT_DEPENDENT_REQUEST = 1;

        /**
         * Singletons captured when the fragment is constructed; installationConfig drives which
         * optional sections appear.
         */
        final MemberAppData memAppData = MemberAppData.getInstance();
        final InstallationConfiguration installationConfig =
                memAppData.getInstallationConfiguration();

        private Dependent dependent;
        private View myDependentView;


        public static MyDependentFragment newInstance(Dependent dependent) {

            MyDependentFragment f = new MyDependentFragment();

            // Supply the dependent as an argument.
            Bundle args = new Bundle();
            args.putParcelable(DEPENDENT, dependent);
            f.setArguments(args);
            return f;
        }

        /**
         * Reads every value from the current dependent and re-sets visibility on each toggled
         * view, so it can be called again after an edit to redraw in place. It needs
         * myDependentView to be inflated already.
         */
        private void setupDependentFields() {
            View myDependentHealthPlanSection = myDependentView
                    .findViewById(R.id.my_dependent_healthplan_section);
            View myDependentSuffixSection = myDependentView
                    .findViewById(R.id.my_dependent_suffix_section);
            View myDependentSubscriberSection = myDependentView
                    .findViewById(R.id.my_dependent_subscriber_section);
            View myDependentGovernmentIdSeperator = myDependentView.findViewById(R.id.my_dependent_governmentId_seperator);
            View myDependentSubscriberIdSeperator = myDependentView
                    .findViewById(R.id.my_dependent_subscriberId_separator);
            View myDependentSuffixSeperator = myDependentView
                    .findViewById(R.id.my_dependent_suffix_separator);
            View myDependentSubscriberNameSeperator = myDependentView
                    .findViewById(R.id.my_dependent_subscriber_name_separator);

            TextView nameTextView = (TextView) myDependentView.
                    findViewById(R.id.my_dependent_name_text);

            View myDependentBiologicalSexLayout = myDependentView.findViewById(R.id.biologicalSexLayout);
            TextView myDependentBiologicalSexLabel = (TextView) myDependentView.findViewById(R.id.biologicalSexLabel);
            TextView myDependentBiologicalSexText = (TextView) myDependentView.findViewById(R.id.biologicalSexText);
            View myDependentBiologicalSexSeperator = myDependentView.findViewById(R.id.biologicalSexSeparator);
            View myDependentGenderIdentityLayout = myDependentView.findViewById(R.id.genderIdentityLayout);
            View myDependentGenderIdSeperator = myDependentView.findViewById(R.id.genderIdentitySeparator);
            TextView myDependentGenderIdentityText = (TextView) myDependentView.findViewById(R.id.genderIdentityText);

            TextView myDependentDOBTextView = (TextView) myDependentView
                    .findViewById(R.id.my_dependent_dob_text);


            TextView myDependentHealthPlanTextView = (TextView) myDependentView
                    .findViewById(R.id.my_dependent_healthPlan_text);
            TextView myDependentSubscriberIdTextView = (TextView) myDependentView
                    .findViewById(R.id.my_dependent_subscriberId_text);
            TextView myDependentSubscriberSuffixTextView = (TextView) myDependentView
                    .findViewById(R.id.my_dependent_suffix_text);

            TextView myDependentSubscriberNameTextView = (TextView) myDependentView
                    .findViewById(R.id.my_dependent_subscriber_name_text);
            TextView myDependentSubscriberNameLabel = (TextView) myDependentView
                    .findViewById(R.id.my_dependent_subscriber_name_label);

            TextView myDependentSubscriberDobTextView = (TextView) myDependentView
                    .findViewById(R.id.my_dependent_subscriber_dob_text);
            TextView myDependentSubscriberDobLabel = (TextView) myDependentView
                    .findViewById(R.id.my_dependent_subscriber_dob_label);

            View myDependentGovernmentIdLayout = myDependentView.findViewById(R.id.my_dependent_governmentId_layout);
            TextView myDependentGovernmentIdLabel = (TextView) myDependentView.findViewById(R.id.my_dependent_governmentId_label);
            TextView myDependentGovernmentIdText = (TextView) myDependentView.findViewById(R.id.my_dependent_governmentId_text);

            Button myDependentEditBtn = (Button) myDependentView.findViewById(R.id.myDependent_editBtn);

            String maleText = getString(R.string.misc_sex_male);
            String femaleText = getString(R.string.misc_sex_female);
            String unknown = getString(R.string.misc_sex_unknown);

            int governmentIdLength = installationConfig.getGovernmentIdLength();

            // Only editable dependents get the styled edit button; otherwise it is removed from
            // layout entirely (GONE).
            if (dependent.isCanEditDependent()) {
                AccessibilityHelper.applyButtonBackground(getContext(), myDependentEditBtn, R.drawable.btn_green_hi_contrast);
                myDependentEditBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), EditDependentActivity.class);
                        intent.putExtra("dependent", dependent);
                        // The request code 1 is EDIT_DEPENDENT_REQUEST's value; the dependent goes
                        // out under the same "dependent" key that onActivityResult reads back.
                        startActivityForResult(intent, 1);

                    }
                });
            } else {
                myDependentEditBtn.setVisibility(View.GONE);
            }

            // The stored DOB string is parsed to a Date and reformatted with the app's date format
            // for display.
            Date dobDate = Utils.convertDateString(getContext(), dependent.getDob());
            myDependentDOBTextView.setText(Utils.getDateFormat(getActivity()).format(dobDate));
            nameTextView.setText(dependent.getFullName());
            String gender = dependent.getGender();
            // Matching ignores case, so "m", "Male" and "MALE" all give the male text; any other
            // value, such as "X", shows the unknown text.
            if (gender.equalsIgnoreCase("M") || gender.equalsIgnoreCase("MALE")) {
                gender = maleText;
            } else if (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("FEMALE")) {
                gender = femaleText;
            } else {
                gender = unknown;
            }

            // With extensible gender on, the mapped value is shown as biological sex and a
            // separate gender-identity row appears; the identity is blank when the dependent has
            // none.
            if (installationConfig.isEnableExtensibleGenderSupport()) {
                String text = dependent.getGenderIdentity() != null ? dependent.getGenderIdentity().getGenderText()
                        : "";
                myDependentGenderIdentityText.setText(text);
                myDependentGenderIdentityLayout.setVisibility(View.VISIBLE);
                myDependentGenderIdSeperator.setVisibility(View.VISIBLE);

                myDependentBiologicalSexLayout.setVisibility(View.VISIBLE);
                myDependentBiologicalSexText.setText(gender);
            } else {
                // With the feature off, the same row is relabeled as plain gender and the identity
                // row and both separators are hidden.
                myDependentBiologicalSexLabel.setText(getString(R.string.myAccount_gender));
                myDependentBiologicalSexText.setText(gender);
                myDependentGenderIdentityLayout.setVisibility(View.GONE);
                myDependentGenderIdSeperator.setVisibility(View.GONE);
                myDependentBiologicalSexSeperator.setVisibility(View.GONE);
            }

            Subscription subscription = dependent.getSubscription();
            HealthPlan healthPlan = subscription.getHealthPlan();

            // The whole health-plan block is hidden when there is no plan, the plan has no id, or
            // the dependent can't be edited; in that case none of the subscriber rows below are
            // touched.
            if (healthPlan == null || healthPlan.getId() == null
                    || (dependent.isCanEditDependent() == false)) {
                // no healthplan or we cant edit the dependent
                myDependentHealthPlanSection.setVisibility(View.GONE);
            } else {
                myDependentHealthPlanSection.setVisibility(View.VISIBLE);

                // The display name comes from the installation's plan list, looked up by the
                // subscription plan's persistent id, not from the subscription's own plan object.
                HealthPlan healthPlanFromConfig = installationConfig.getHealthPlanById(dependent
                        .getSubscription()
                        .getHealthPlan()
                        .getId()
                        .getPersistentId());
                myDependentHealthPlanTextView.setText(healthPlanFromConfig.getName());
                myDependentSubscriberIdTextView.setText(subscription.getSubscriberId());

                // A non-null suffix always shows the suffix row; when the suffix is null, the
                // else-if condition is always true, so the row and its separator are hidden.
                if (subscription.getSuffix() != null) {
                    myDependentSuffixSection.setVisibility(View.VISIBLE);
                    myDependentSubscriberIdSeperator.setVisibility(View.VISIBLE);
                    myDependentSubscriberSuffixTextView.setText(subscription.getSuffix());
                } else if (!healthPlanFromConfig.getUsesSuffix() || subscription.getSuffix() == null) {
                    myDependentSuffixSection.setVisibility(View.GONE);
                    myDependentSubscriberIdSeperator.setVisibility(View.GONE);
                }

                // A null primary-subscriber flag is treated like true: the subscriber details
                // section is hidden.
                if (subscription.isPrimarySubscriber() == null || subscription.isPrimarySubscriber() == true) {
                    myDependentSubscriberSection.setVisibility(View.GONE);
                    myDependentSuffixSeperator.setVisibility(View.GONE);
                } else {
                    myDependentSubscriberSection.setVisibility(View.VISIBLE);

                    // The suffix separator appears with a suffix plus a subscriber first name, or
                    // with any subscriber last name; otherwise it keeps whatever visibility the
                    // layout or an earlier pass gave it.
                    if ((subscription.getSuffix() != null && subscription.getSubscriberFirstName() != null)
                            || (subscription.getSubscriberLastName() != null)) {
                        myDependentSuffixSeperator.setVisibility(View.VISIBLE);
                    }

                    // healthPlan is already known to be non-null in this branch, so this shows the
                    // subscriber-id separator whenever either subscriber name part is present.
                    if ((healthPlan != null && subscription.getSubscriberFirstName() != null)
                            || (subscription.getSubscriberLastName() != null)) {
                        myDependentSubscriberIdSeperator.setVisibility(View.VISIBLE);
                    }

                    // The name row needs both parts; e.g. first "Ana" and last "Ruiz" show "Ana
                    // Ruiz", while a missing last name hides the row, label and separator.
                    if (subscription.getSubscriberFirstName() != null && subscription.getSubscriberLastName() != null) {
                        myDependentSubscriberNameTextView.setText(subscription.getSubscriberFirstName() + " " + subscription.getSubscriberLastName());
                        myDependentSubscriberNameTextView.setVisibility(View.VISIBLE);
                        myDependentSubscriberNameLabel.setVisibility(View.VISIBLE);
                        myDependentSubscriberNameSeperator.setVisibility(View.VISIBLE);
                    } else {
                        myDependentSubscriberNameTextView.setVisibility(View.GONE);
                        myDependentSubscriberNameLabel.setVisibility(View.GONE);
                        myDependentSubscriberNameSeperator.setVisibility(View.GONE);
                    }

                    // Subscriber DOB follows the same parse-and-format path as the dependent's DOB
                    // and is hidden when absent.
                    if (subscription.getSubscriberDateOfBirth() == null) {
                        myDependentSubscriberDobTextView.setVisibility(View.GONE);
                        myDependentSubscriberDobLabel.setVisibility(View.GONE);
                    } else {
                        Date dob = Utils.convertDateString(getContext(), subscription.getSubscriberDateOfBirth());
                        myDependentSubscriberDobTextView.setText(Utils.getDateFormat(getActivity()).format(dob));
                        myDependentSubscriberDobTextView.setVisibility(View.VISIBLE);
                        myDependentSubscriberDobLabel.setVisibility(View.VISIBLE);
                    }
                }

            }
            // When shown, the label is formatted with the configured id length.
            boolean isShowGovernmentId = showGovernmentId();
            if (isShowGovernmentId) {
                myDependentGovernmentIdLayout.setVisibility(View.VISIBLE);
                myDependentGovernmentIdSeperator.setVisibility(View.VISIBLE);
                myDependentGovernmentIdLabel.setText(Utils.formatMessage(getContext(), getString(R.string.governmentId_optional), governmentIdLength));
                if (TextUtils.isEmpty(dependent.getGovernmentId())) {
                    myDependentGovernmentIdText.setText("");
                } else {
                    myDependentGovernmentIdText.setText(Utils.getObfuscatedGovernmentId());
                }
            } else {
                // Only the separator is hidden here; the id layout keeps its visibility from the
                // layout resource.
                myDependentGovernmentIdSeperator.setVisibility(View.GONE);
            }
        }

        private boolean showGovernmentId() {
            return installationConfig.isShowGovernmentId();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Results from any other request code, or a non-OK result, leave the current dependent
            // as is.
            if (resultCode == RESULT_OK) {
                if (requestCode == EDIT_DEPENDENT_REQUEST) {
                    LogUtil.d(LOG_TAG, "on activity result called");
                    // Replaces the held dependent with the edited copy returned under the
                    // "dependent" key, then redraws all fields.
                    dependent = data.getParcelableExtra("dependent");
                    setupDependentFields();
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The fragment instance survives configuration changes, so the dependent (including
            // one replaced after an edit) is kept instead of being re-read from the original
            // arguments.
            setRetainInstance(true);

            Bundle extras = getArguments();
            if (extras != null) {
                // With no arguments the dependent stays null, and setupDependentFields would then
                // fail on first use, so newInstance is the expected way to build this fragment.
                dependent = extras.getParcelable(DEPENDENT);
            }

            super.onCreate(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            // inflating the layout
            myDependentView = inflater.inflate(R.layout.my_dependent, container, false);

            // setting the fields
            setupDependentFields();

            // Kept in a field because setupDependentFields looks up its views from it, including
            // on the redraw after an edit.
            return myDependentView;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the home button as the "up" action
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores them itself, so adding again would duplicate them.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // Expects the launching intent to carry the dependent under DEPENDENT, since the
            // extras are not null-checked.
            Dependent dependent = extras.getParcelable(DEPENDENT);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content,
                    MyDependentFragment.newInstance(dependent));
            // Added with a tag and no container, so the polling responder has no view.
            ft.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // handle the back button
                onBackPressed();
                break;
            default:
                break;
        }

        // The event is still passed to the superclass after the home case is handled.
        return super.onOptionsItemSelected(item);
    }
}
