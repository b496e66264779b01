/*
 * Collects a member's or dependent's health plan enrollment details: the plan, subscriber ID and
 * suffix, whether the person is the primary subscriber, and, if not, the primary subscriber's
 * relationship, name and date of birth. onCreate restores the shared Subscription `command` from
 * arguments or saved state and builds the drop-down list data from the installation configuration.
 * onCreateView then binds the views, builds both spinners and calls setupFields, which pushes
 * saved values into the widgets and wires the listeners that write edits back into `command`. Both
 * spinners put a placeholder at position 0 and an empty clear entry at position 1, so list index
 * equals position minus 2. The host calls the validation methods and getSubscription, which copies
 * the remaining widget values into `command` before returning it.
 */
package com.taldavo.android.member.activity.healthplan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.enrollment.Relationship;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The hosting activity must implement OnHealthPlanListener, because getListener casts
 * getActivity() to it when the info icon is clicked.
 */
public class HealthPlanFragment extends Fragment {

  private static final String LOG_TAG = HealthPlanFragment.class.getName();
  private static final String SUBSCRIPTION = "subscription";
  private static final String IS_DEPENDENT = "isDependent";
  /**
   * onSaveInstanceState writes the literal "tempDob", which equals this key, so the containsKey
   * check in onCreate finds it.
   */
  private static final String TEMP_DOB = "tempDob";
  private static final String MODALITY = "modality";
  /**
   * Date the user has scrolled to in the open picker but not yet confirmed. It survives rotation
   * through saved state and, when set, is preferred over the confirmed date as the picker's
   * starting date.
   */
  private Calendar tempDob = null;

  /**
   * Confirmed primary subscriber birth date; null until the picker, saved data or prefill sets it.
   * Validation reads it, and it is written to the Subscription as yyyy-MM-dd.
   */
  private Calendar primarySubscriberDateOfBirth;
  private InstallationConfiguration data = null;
  /**
   * The Subscription being edited, shared by every listener below; onCreate creates an empty one
   * when the arguments carry none.
   */
  private Subscription command = null;
  private boolean isDependent;
  /**
   * Only isModalitySupported reads this; a null value makes that check pass.
   */
  private Modality modality;

  private View primarySubscriberDobLabel;
  private View subscriberLabel;
  private View suffixLabel;
  private View primarySubscriberFirstNameLabel;
  private View primarySubscriberLastNameLabel;
  private View primarySubscriberYesButtonLabel;
  private View primarySubscriberNoButtonLabel;
  private View healthPlanSinnerPromptLabel;
  private View relationshipSpinnerLabel;
  private DateFormat dobFormat = null;
  private Relationship primarySubscriberRelationship = null;
  private TextView primarySubscriberLabel;

  /**
   * Mirrors whether the "No" radio button is checked; prefill and isHealthPlanInfoValid read it
   * instead of querying the radio group.
   */
  private boolean primarySubscriberNoSelected = false;
  /**
   * True while the name and birth date fields hold values copied in by prefillSubscriberFields,
   * which lets a later call clear them again.
   */
  private boolean prefilledSubscriberFields;
  /**
   * Set by the text watcher once the user changes a prefilled field; after that,
   * prefillSubscriberFields neither overwrites nor clears those fields.
   */
  private boolean editedSubscriberFields;

  private Spinner healthPlanSpinner;
  private Spinner relationshipSpinner;
  private LinearLayout relationshipForm;
  private EditText primarySubscriberDobText;
  private EditText primarySubscriberLastNameText;
  private EditText primarySubscriberFirstNameText;
  private EditText subscriberText;
  private EditText suffixText;
  private RadioGroup primarySubscriberRadioGroup;
  private RadioButton primarySubscriberYesButton;
  private RadioButton primarySubscriberNoButton;
  private ImageView healthPlanInfoIcon;
  /**
   * Plan at index i here is shown at spinner position i + 2 in healthPlansListData.
   */
  private List<HealthPlan> healthPlans = new ArrayList<>();
  /**
   * Filtered, parallel to relationshipsListData minus its two leading entries; buildListData adds
   * to both lists together so the offset of 2 stays valid.
   */
  private List<Relationship> relationships = new ArrayList<>();
  private List<String> healthPlansListData = new ArrayList<>();
  private List<String> relationshipsListData = new ArrayList<>();
  private View subscriberSection;
  private SpinnerAdapter healthPlanAdapter;

  /**
   * Same as the three-argument factory with no modality, so isModalitySupported always passes for
   * this instance.
   */
  public static HealthPlanFragment newInstance(final Subscription subscription, final boolean isDependent) {
    return newInstance(subscription, isDependent, null);
  }

  /**
   * Arguments are read in onCreate only on a fresh start; after recreation, the saved-state bundle
   * takes over.
   */
  public static HealthPlanFragment newInstance(final Subscription subscription, final boolean isDependent, final Modality modality) {
    final HealthPlanFragment fragment = new HealthPlanFragment();
    final Bundle args = new Bundle();
    args.putParcelable(SUBSCRIPTION, subscription);
    args.putBoolean(IS_DEPENDENT, isDependent);
    args.putParcelable(MODALITY, modality);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Throws ClassCastException if the activity does not implement the interface.
   */
  public OnHealthPlanListener getListener() {
    return (OnHealthPlanListener) getActivity();
  }

  /**
   * Saves the edited `command` rather than the original arguments, so in-progress edits survive
   * recreation. tempDob is stored only when non-null, which is why onCreate checks containsKey.
   */
  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(SUBSCRIPTION, command);
    outState.putBoolean(IS_DEPENDENT, isDependent);
    outState.putParcelable(MODALITY, modality);
    if (tempDob != null) {
      outState.putLong("tempDob", tempDob.getTimeInMillis());
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // The view fields must all be bound before the drop-down builders and setupFields run, since
    // they touch almost every one of them.
    final View v = inflater.inflate(R.layout.health_plan_fragment, container, false);
    relationshipForm = (LinearLayout) v.findViewById(R.id.health_plan_relationship_form);
    subscriberSection = v.findViewById(R.id.health_plan_subscriber_id_section);
    subscriberText = (EditText) v.findViewById(R.id.health_plan_subscriber_id);
    suffixText = (EditText) v.findViewById(R.id.health_plan_suffix);
    primarySubscriberLabel = (TextView) v.findViewById(R.id.health_plan_primary_subscriber_label);
    primarySubscriberRadioGroup = (RadioGroup) v.findViewById(R.id.health_plan_primarySubscriberRadioGroup);
    primarySubscriberYesButton = (RadioButton) v.findViewById(R.id.health_plan_primarySubscriber_yesButton);
    primarySubscriberNoButton = (RadioButton) v.findViewById(R.id.health_plan_primarySubscriber_noButton);
    primarySubscriberFirstNameText = (EditText) v.findViewById(R.id.health_plan_primary_subscriber_first_name);
    primarySubscriberLastNameText = (EditText) v.findViewById(R.id.health_plan_primary_subscriber_last_name);
    primarySubscriberDobText = (EditText) v.findViewById(R.id.health_plan_primary_subscriber_dob);
    relationshipSpinner = (Spinner) v.findViewById(R.id.health_plan_primary_subscriber_relationship_view_filter);
    healthPlanInfoIcon = (ImageView) v.findViewById(R.id.health_plan_view_info_icon);
    healthPlanSpinner = (Spinner) v.findViewById(R.id.health_plan_view_filter);
    dobFormat = Utils.getDateFormat(getActivity());
    primarySubscriberFirstNameLabel = v.findViewById(R.id.health_plan_primary_subscriber_first_name_label);
    primarySubscriberLastNameLabel = v.findViewById(R.id.health_plan_primary_subscriber_last_name_label);
    primarySubscriberDobLabel = v.findViewById(R.id.health_plan_primary_subscriber_dob_label);
    subscriberLabel = v.findViewById(R.id.health_plan_subscriber_id_label);
    suffixLabel = v.findViewById(R.id.health_plan_suffix_label);
    primarySubscriberYesButtonLabel = v.findViewById(R.id.health_plan_primarySubscriber_yesButton_label);
    primarySubscriberNoButtonLabel = v.findViewById(R.id.health_plan_primarySubscriber_noButton_label);
    healthPlanSinnerPromptLabel = v.findViewById(R.id.health_plan_view_filter_label);
    relationshipSpinnerLabel = v.findViewById(R.id.health_plan_primary_subscriber_relationship_view_filter_label);

    // Links each input to its label for screen readers; the error helpers in Utils take the same
    // label pairs.
    AccessibilityHelper.initViewContentDescription(subscriberText, subscriberLabel);
    AccessibilityHelper.initViewContentDescription(suffixText, suffixLabel);
    AccessibilityHelper.initViewContentDescription(primarySubscriberFirstNameText, primarySubscriberFirstNameLabel);
    AccessibilityHelper.initViewContentDescription(primarySubscriberLastNameText, primarySubscriberLastNameLabel);
    AccessibilityHelper.initViewContentDescription(primarySubscriberDobText, primarySubscriberDobLabel);

    // The adapters must exist before setupFields, which selects spinner positions for the saved
    // plan and relationship. The list data itself was already filled in onCreate.
    buildHealthPlansDropDown();

    buildRelationshipsDropDown();

    setupFields();
    return v;
  }

  /**
   * Runs before onCreateView, so the list data and `command` are ready when the views are built.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Health plans and relationships for the spinners come from this configuration in
    // buildListData.
    data = MemberAppData.getInstance().getInstallationConfiguration();
    if (savedInstanceState == null) {
      if (getArguments() != null) {
        command = getArguments().getParcelable(SUBSCRIPTION);
        isDependent = getArguments().getBoolean(IS_DEPENDENT);
        modality = getArguments().getParcelable(MODALITY);
      }
      if (command == null) {
        command = new Subscription();
      }
    }
    else {
      // On recreation, the saved bundle replaces the arguments entirely, including the unconfirmed
      // picker date.
      command = savedInstanceState.getParcelable(SUBSCRIPTION);
      isDependent = savedInstanceState.getBoolean(IS_DEPENDENT);
      modality = savedInstanceState.getParcelable(MODALITY);
      if (savedInstanceState.containsKey(TEMP_DOB)) {
        tempDob = Calendar.getInstance();
        tempDob.setTimeInMillis(savedInstanceState.getLong(TEMP_DOB));
      }
    }

    // Must come after isDependent is restored, because relationship filtering depends on it.
    buildListData();
  }

  /**
   * Builds the plan spinner and its listeners. Selecting a plan stores it in `command` and shows
   * the subscriber section; choosing the placeholder or the clear entry hides everything and nulls
   * the plan.
   */
  private void buildHealthPlansDropDown() {
    healthPlanAdapter = new SpinnerAdapter(getActivity(), healthPlansListData);
    healthPlanSpinner.setVisibility(View.VISIBLE);

    if(!AccessibilityHelper.isAccessibilityEnabled(getContext())){
      healthPlanInfoIcon.setVisibility(View.VISIBLE);
    }

    healthPlanSpinner.setAdapter(healthPlanAdapter);
    // Preselects by plan name; setupFields later reselects by persistent id.
    healthPlanSpinner.setSelection(healthPlanAdapter.getPosition((command.getHealthPlan() != null) ? command.getHealthPlan().getName() : null));
    healthPlanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Position 0 is the placeholder, 1 the clear entry, and 2 onward are plans. For example,
        // position 4 gives index 2, which is healthPlans.get(2); position 1 gives -1, and position
        // 0 gives -2.
        final int index = position - 2;
        if ((index) > -1) {

          final HealthPlan hp = healthPlans.get(index);
          command.setHealthPlan(hp);
          subscriberSection.setVisibility(View.VISIBLE);
          // When the plan hides the question, "Yes" is checked programmatically. This fires the
          // radio listener, which marks the member as primary subscriber and hides the
          // relationship form.
          if(hp.isSubscriberQuestionDisplayed() ) {
            primarySubscriberLabel.setVisibility(View.VISIBLE);
            primarySubscriberRadioGroup.setVisibility(View.VISIBLE);
          }
          else {
            // override the radio groups if the question is not displayed on the health plan
            primarySubscriberRadioGroup.check(R.id.health_plan_primarySubscriber_yesButton);
            primarySubscriberLabel.setVisibility(View.GONE);
            primarySubscriberRadioGroup.setVisibility(View.GONE);
          }

          // Dependents may be enrolling under the logged-in member's plan, so prefill runs
          // whenever the plan changes.
          if (isDependent) {
            prefillSubscriberFields();
          }

          // Clearing the hidden suffix matters because setupCommand copies the suffix text
          // straight into `command`.
          if(hp.getUsesSuffix()) {
            suffixText.setVisibility(View.VISIBLE);
          }
          else {
            suffixText.setVisibility(View.GONE);
            suffixText.setText("");
          }

          // The info icon appears only when the plan has an image and accessibility services are
          // off.
          if (hp.isImageAvailable() && !AccessibilityHelper.isAccessibilityEnabled(getContext())) {
           healthPlanInfoIcon.setVisibility(View.VISIBLE);
          }
          else {
            healthPlanInfoIcon.setVisibility(View.GONE);
          }

          healthPlanSinnerPromptLabel.setContentDescription(healthPlanSpinner.getPrompt());
        }
        else if ((index) == -1) {

          // user has elected to clear the health plan selection
          healthPlanSpinner.setSelection(0); // clear the selection
          // Clear entry chosen: the spinner is reset to the placeholder and the ID fields are
          // emptied in both the UI and `command`. Execution then also falls through to the index <
          // 0 block below.
          Utils.clearError(subscriberText, subscriberLabel);
          Utils.clearError(suffixText, suffixLabel);

          // clear the fields
          subscriberText.setText("", TextView.BufferType.EDITABLE);
          suffixText.setText("");

          // keep the command updated
          command.setSuffix("");
          command.setSubscriberId("");
        }

        // Reached for both the clear entry (-1) and the placeholder (-2), so either one removes
        // the plan and hides every dependent section.
        if ((index) < 0) {
          // health plan has been removed; track that
          command.setHealthPlan(null);

          healthPlanInfoIcon.setVisibility(View.GONE);
          subscriberSection.setVisibility(View.GONE);
          suffixText.setVisibility(View.GONE);
          primarySubscriberLabel.setVisibility(View.GONE);
          primarySubscriberRadioGroup.setVisibility(View.GONE);
          // Also checks "Yes" and hides the relationship form, so no non-primary state remains
          // without a plan.
          hidePrimarySubscriberFields();
          healthPlanSinnerPromptLabel.setContentDescription(null);
        }
      }

      // Treats an empty spinner as no plan.
      @Override
      public void onNothingSelected(final AdapterView<?> parent) {
        // set the health plan to null
        command.setHealthPlan(null);
      }
    });

    // hides the keyboard when touching spinner
    healthPlanSpinner.setOnTouchListener(new View.OnTouchListener() {
      @Override
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(final View v, final MotionEvent event) {
        // Returning false lets the spinner still handle the touch and open its drop-down.
        Utils.hideKeyboard(getActivity(), v);
        return false;
      }
    });

    // notify the listener that the health plan info was requested
    healthPlanInfoIcon.setOnClickListener(view -> {
      // The click is tracked every time, but the listener is notified only when a plan is
      // selected, and it receives that plan's encrypted id.
      MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Insurance Example");
      if (command != null && command.getHealthPlan() != null) {
        final String encryptedId = command.getHealthPlan().getId().getEncryptedId();
        getListener().onHealthPlanInfoClicked(encryptedId);
      }
    });
  }

  /**
   * Fills the display lists for both spinners and the parallel data lists. It appends to the
   * lists, so it runs once per instance, from onCreate.
   */
  private void buildListData() {

    // Health Plans
    healthPlans = data.getHealthPlans();
    // Position 0 is the placeholder and position 1 the clear entry; both spinner listeners rely on
    // this layout.
    healthPlansListData.add(getResources().getString(R.string.health_plan_placeholderText)); // placeholder text
    healthPlansListData.add(""); // empty entry used to clear the selection

    for (final HealthPlan plan : healthPlans) {
      healthPlansListData.add(plan.getName());
    }

    // Relationships
    final List<Relationship> relationshipList = data.getPrimarySubRelationships();
    final String relationshipString = getResources().getString(R.string.relationship_to_subscriber_prefix);
    // Sorts the configuration's list in place, by warehouse value ascending, before filtering.
    Collections.sort(relationshipList, new RelationshipComparator());
    relationshipsListData.add(getResources().getString(R.string.health_plan_primary_subscriber_relationship_placeholderText)); // placeholder
    // text
    relationshipsListData.add(""); // empty entry used to clear the selection

    for (final Relationship r : relationshipList) {
      String rel = r.getDisplayName(); // get the display name
      // Lowercased with the app's supported locale, because the name becomes part of a string
      // resource name.
      rel = rel.toLowerCase(Utils.getSupportedLocale(getContext()));
      final int id = r.getWarehouseValue();

      // only show the correct options based on
      // if this is a dependent
      if (isDependent && ((id == 2) || (id == 3) || (id == 7))) {
        continue;
      }

      final StringBuilder builder = new StringBuilder(relationshipString);
      builder.append(rel);

      // gets the id based on the name of the relationship
      final int resId = getResources().getIdentifier(builder.toString(), "string", getActivity().getPackageName());

      // Relationships without a matching string are logged and skipped in both lists, keeping them
      // aligned.
      if (resId != 0) {
        final String relationshipText = getResources().getString(resId);

        // display the text to the user
        relationshipsListData.add(relationshipText);

        // add a code value to the relationship so you only need to do one
        // lookup
        relationships.add(new Relationship(id, rel));
      }
      else {
        LogUtil.e(LOG_TAG, "could not find string for relationship name=" + rel);
      }
    }
  }

  /**
   * Same position layout as the plan spinner. A real choice stores the relationship and its
   * warehouse value; the placeholder or clear entry nulls both.
   */
  private void buildRelationshipsDropDown() {
    final SpinnerAdapter relationshipAdapter = new SpinnerAdapter(getActivity(), relationshipsListData);
    relationshipSpinner.setVisibility(View.VISIBLE);

    relationshipSpinner.setAdapter(relationshipAdapter);
    relationshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

        // For example, position 3 gives relationships.get(1); position 1 gives -1, and position 0
        // gives -2.
        final int index = position - 2;
        if ((index) > -1) {
          primarySubscriberRelationship = relationships.get(index);
          command.setSubscriberRelationship(relationships.get(index).getWarehouseValue());
          relationshipSpinnerLabel.setContentDescription(relationshipSpinner.getPrompt());
        }
        else {
          // Only the clear entry resets the spinner to the placeholder and clears the name errors;
          // both -1 and -2 then clear the relationship below.
          if ((index) == -1) {
            // user has elected to clear the relationship selection
            relationshipSpinner.setSelection(0); // clear the selection

            // keep command and UI in sync
            Utils.clearError(primarySubscriberFirstNameText, primarySubscriberFirstNameLabel);
            Utils.clearError(primarySubscriberLastNameText, primarySubscriberLastNameLabel);
          }

          primarySubscriberRelationship = null;
          // keep command and UI in sync
          command.setSubscriberRelationship(null);
          relationshipSpinnerLabel.setContentDescription(null);
        }
      }

      // Leaves the current relationship unchanged.
      @Override
      public void onNothingSelected(final AdapterView<?> parent) {
      }
    });
  }

  /**
   * Restores widgets from `command` and wires listeners. The radio listener is registered before
   * the saved answer is checked, so restoring "No" also shows the relationship form and updates
   * `command`.
   */
  private void setupFields() {
    if (command.getHealthPlan() != null) {
      if (command.getHealthPlan().getId() != null) {
        final String curHpId = command.getHealthPlan().getId().getPersistentId(); // current
                                                                                 // member's
                                                                                 // health
                                                                                 // plan
        int index = 2;
        for (final HealthPlan hp : healthPlans) {
          if (curHpId.equals(hp.getId().getPersistentId())) {
            healthPlanSpinner.setSelection(index);
          }
          index++;
        }
      }
    }

    healthPlanSpinner.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

    // Subscriber ID
    subscriberText.setText(command.getSubscriberId() != null ? command.getSubscriberId() : null, TextView.BufferType.EDITABLE);
    subscriberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, final boolean hasFocus) {
        // Skips processing when the activity is gone or finishing, since the handler needs
        // getActivity().
        if (getActivity() != null && !getActivity().isFinishing()) {
          // don't do processing if the fragment isn't attached
          if (!hasFocus) {
            // trim the entered value
            final String trimmed = subscriberText.getText().toString().trim();
            subscriberText.setText(trimmed, TextView.BufferType.EDITABLE);
            // For dependents, the ID is not stored here; setupCommand copies it later. Prefill
            // runs instead, because it compares this text with the logged-in member's subscriber
            // ID.
            if (isDependent) {
              prefillSubscriberFields();
            }
            else {
              command.setSubscriberId(trimmed);
            }

            // Asks the window to keep the soft keyboard visible after the field loses focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
          }
        }
      }
    });

    // Suffix
    suffixText.setText(command.getSuffix() != null ? command.getSuffix() : null);
    // The suffix is trimmed and stored on every focus loss, for members and dependents alike.
    suffixText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
          // trim the entered value
          final String trimmed = suffixText.getText().toString().trim();
          suffixText.setText(trimmed);
          command.setSuffix(trimmed);
        }
      }
    });

    // Is the Primary Subscriber?
    if (isDependent) {
      // For dependents, the question wording changes, and both radio labels get that question as
      // their content description.
      primarySubscriberLabel.setText(R.string.health_plan_dependent_primary_subscriberText);
      primarySubscriberYesButtonLabel.setContentDescription(getString(R.string.health_plan_dependent_primary_subscriberText));
      primarySubscriberNoButtonLabel.setContentDescription(getString(R.string.health_plan_dependent_primary_subscriberText));
    }

    primarySubscriberRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Any id other than "No", including -1 after a cleared check, counts as "Yes".
        if (checkedId == R.id.health_plan_primarySubscriber_noButton) {
          primarySubscriberNoSelected = true;
          command.setPrimarySubscriber(false);
          relationshipForm.setVisibility(View.VISIBLE);

          if (isDependent) {
            prefillSubscriberFields();
          }
        }
        else {
          // all other cases indicate yes to primary subscriber
          primarySubscriberNoSelected = false;
          command.setPrimarySubscriber(true);
          hidePrimarySubscriberFields();
        }
      }
    });

    // A null answer leaves both buttons unchecked, and the flag keeps its default of false.
    if (command.isPrimarySubscriber() != null) {
      if (!command.isPrimarySubscriber()) {
        primarySubscriberNoSelected = true;
        primarySubscriberRadioGroup.check(R.id.health_plan_primarySubscriber_noButton);
      }
      else {
        primarySubscriberNoSelected = false;
        primarySubscriberRadioGroup.check(R.id.health_plan_primarySubscriber_yesButton);
      }
    }


    // First Name
    primarySubscriberFirstNameText.setText(command.getSubscriberFirstName() != null ? command.getSubscriberFirstName() : null);
    primarySubscriberFirstNameText.setFocusable(true);
    primarySubscriberFirstNameText.setFocusableInTouchMode(true);
    Utils.clearError(primarySubscriberFirstNameText, primarySubscriberFirstNameLabel);
    primarySubscriberFirstNameText.setVisibility(View.VISIBLE);

    // All three primary subscriber fields share one watcher, which detects user edits to prefilled
    // values.
    primarySubscriberFirstNameText.addTextChangedListener(subscriberTextWatcher);
    primarySubscriberFirstNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, final boolean hasFocus) {
        // validate the field when it loses focus
        if (!hasFocus) {
          // The trimmed name reaches `command` only when validation passes; otherwise the field
          // shows the error, and `command` keeps its previous value until setupCommand copies the
          // raw text.
          if (Utils.validateFirstName(getActivity(), (EditText) v, primarySubscriberFirstNameLabel, R.string.enrollment_validation_primary_subscriber_firstName)) {
            final String trimmed = primarySubscriberFirstNameText.getText().toString().trim();
            command.setSubscriberFirstName(trimmed);
          }
        }
      }
    });

    // Last Name
    primarySubscriberLastNameText.setText(command.getSubscriberLastName() != null ? command.getSubscriberLastName() : null);
    primarySubscriberLastNameText.setFocusable(true);
    primarySubscriberLastNameText.setFocusableInTouchMode(true);
    Utils.clearError(primarySubscriberLastNameText, primarySubscriberLastNameLabel);

    primarySubscriberLastNameText.addTextChangedListener(subscriberTextWatcher);
    primarySubscriberLastNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, final boolean hasFocus) {
        // validate the field when it loses focus
        if (!hasFocus) {
          // Same rule as the first name: only a valid, trimmed last name is stored on focus loss.
          if (Utils.validateLastName(getActivity(), (EditText) v, primarySubscriberLastNameLabel, R.string.enrollment_validation_primary_subscriber_lastName)) {
            final String trimmed = primarySubscriberLastNameText.getText().toString().trim();
            command.setSubscriberLastName(trimmed);
          }
        }
      }
    });

    // Date of Birth
    if (!TextUtils.isEmpty(command.getSubscriberDateOfBirth())) {
      // The stored birth date is a string parsed by Utils. The Calendar is set whenever a date
      // exists, but the text is shown only when a plan is selected.
      final Date subDate = Utils.convertDateString(getContext(), command.getSubscriberDateOfBirth());
      final String formattedDate = Utils.getDateFormat(getActivity()).format(subDate);
      primarySubscriberDateOfBirth = Calendar.getInstance();
      primarySubscriberDateOfBirth.setTime(subDate);
      primarySubscriberDobText.setText(command.getHealthPlan() == null ? null : formattedDate);
    }

    primarySubscriberDobText.setFocusable(true);
    primarySubscriberDobText.setFocusableInTouchMode(true);

    primarySubscriberDobText.addTextChangedListener(subscriberTextWatcher);
    // Without a key listener the field cannot be typed into; only the date picker and prefill set
    // its text.
    primarySubscriberDobText.setKeyListener(null);
    // prevent the blinking input cursor
    primarySubscriberDobText.setCursorVisible(false);
    primarySubscriberDobText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        Utils.hideKeyboard(getActivity(), v);
        showDatePickerDialog();
      }
    });
    // Gaining focus hides the keyboard. Losing focus closes any open picker and stores the date
    // only if it validates; for example, 5 March 1980 is stored as "1980-03-05".
    primarySubscriberDobText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
          Utils.hideKeyboard(getActivity(), v);
        }
        else {
          dismissDatePickerDialog();

          if (Utils.validateDOB(getActivity(), primarySubscriberDateOfBirth, primarySubscriberDobText, primarySubscriberDobLabel, R.string.enrollment_validation_primary_subscriber_dob)) {
            command.setSubscriberDateOfBirth((String) android.text.format.DateFormat.format("yyyy-MM-dd", primarySubscriberDateOfBirth));
          }
        }
      }
    });

    // Must run after the relationship adapter is set, since it selects a spinner position.
    setPrimarySubscriberRelationships(command.getSubscriberRelationship());
  }

  /**
   * For dependents: when the chosen plan and typed subscriber ID match the logged-in member's
   * saved subscription, "No" is checked, and the user has not edited the fields, fills the primary
   * subscriber's name and birth date. If those conditions no longer hold and the fields were
   * prefilled and unedited, clears them.
   */
  private void prefillSubscriberFields() {

    // Without member data there is nothing to compare against, so nothing is filled or cleared.
    final Member memberInfo = MemberAppData.getInstance().getMemberInfo();
    if (memberInfo == null) {
      return;
    }

    // collect subscriber ID properties from saved enrollment data
    String loginHealthPlanId = null;
    String loginSubscriberId = null;
    String loginDob = null;
    String loginFirstName = null;
    String loginLastName = null;

    final Subscription subscription = memberInfo.getSubscription();
    // Login values stay null when the saved subscription lacks a plan id, so the match below
    // cannot succeed.
    if (subscription != null
        && subscription.getHealthPlan() != null
        && subscription.getHealthPlan().getId() != null) {
      loginHealthPlanId = subscription.getHealthPlan().getId().getPersistentId();
      loginSubscriberId = subscription.getSubscriberId();
      loginDob = subscription.getSubscriberDateOfBirth();
      loginFirstName = subscription.getSubscriberFirstName();
      loginLastName = subscription.getSubscriberLastName();
    }

    // collect the current subscriber ID properties from the UI/data model
    final String healthPlanIdValue = subscriberText.getText().toString().trim();
    String currentHealthPlanId = null;
    if (command.getHealthPlan() != null && command.getHealthPlan().getId() != null) {
      // Prefill needs all of: a plan matching the login plan's persistent id, identical subscriber
      // ID text, "No" selected, and no user edits. Changing the ID to any other value sends a
      // previously prefilled form to the clearing branch instead.
      currentHealthPlanId = command.getHealthPlan().getId().getPersistentId();
    }

    // check if the health plan and subscriber ID are populated with values generated by Login
    if (currentHealthPlanId != null &&
        currentHealthPlanId.equals(loginHealthPlanId) &&
        healthPlanIdValue.equals(loginSubscriberId) &&
        primarySubscriberNoSelected &&
        !editedSubscriberFields) {

      // check whether the saved subscription belongs to another primary subscriber
      if (subscription.isPrimarySubscriber() != null && !subscription.isPrimarySubscriber()) {
        // use the subscriber name
        primarySubscriberFirstNameText.setText(loginFirstName);
        primarySubscriberLastNameText.setText(loginLastName);
        // The saved subscription says the member was not its primary subscriber, so its stored
        // subscriber name and birth date are used. The birth date is converted only when present.
        if (loginDob != null) {
          final Date subDate = Utils.convertDateString(getContext(), loginDob);
          final String formattedDate = Utils.getDateFormat(getActivity()).format(subDate);
          primarySubscriberDobText.setText(formattedDate);
          final Calendar cal = Calendar.getInstance();
          cal.setTime(subDate);
          primarySubscriberDateOfBirth = cal;
        }
      }
      else {
        // use the login name
        primarySubscriberFirstNameText.setText(memberInfo.getFirstName());
        // Otherwise, the logged-in member's own name and birth date fill the fields.
        primarySubscriberLastNameText.setText(memberInfo.getLastName());

        final Date subDate = Utils.convertDateString(getContext(), memberInfo.getDob());
        final String formattedDate = Utils.getDateFormat(getActivity()).format(subDate);
        primarySubscriberDobText.setText(formattedDate);
        final Calendar cal = Calendar.getInstance();
        cal.setTime(subDate);
        primarySubscriberDateOfBirth = cal;
      }

      // field was populated with a value generated from login:
      prefilledSubscriberFields = true;
    }

    // clear the values previously set from MemberInfo
    else if (prefilledSubscriberFields && !editedSubscriberFields) {

      // clear the prefilled flag
      prefilledSubscriberFields = false;

      // prefilledSubscriberFields is reset before these setText calls, so the text watcher does
      // not count the clearing as a user edit. The same ordering applies when prefilling, where
      // the flag is set only after the fields are filled.
      primarySubscriberFirstNameText.setText(null);
      primarySubscriberLastNameText.setText(null);
      primarySubscriberDobText.setText(null);
      primarySubscriberDateOfBirth = null;
    }
  }

  /**
   * Runs the checks in a fixed order and surfaces only the first failure, either as a dialog
   * (missing plan or relationship) or as a field error with focus moved to that field.
   */
  public void displayHealthPlanInfoErrors() {
    if (command.getHealthPlan() == null) {
      final String message = getString(R.string.health_plan_alertdialog);
      CustomAlertDialogFragment.showSimpleDialog(getActivity(), "no_health_plan_alert", message);
    }
    else if (!Utils.validateHasText(getActivity(), subscriberText, R.string.enrollment_validation_subscriber_id, 1)) {
      subscriberText.requestFocus();
    }
    else if (primarySubscriberRelationship == null) {
      final String message = getString(R.string.health_plan_primary_subscriber_relationship_alertdialog);
      CustomAlertDialogFragment.showSimpleDialog(getActivity(), "health_plan_primary_subscriber", message);
    }
    else if (!Utils.validateFirstName(getActivity(), primarySubscriberFirstNameText, primarySubscriberFirstNameLabel,
        R.string.enrollment_validation_primary_subscriber_firstName)) {
      primarySubscriberFirstNameText.requestFocus();
    }
    else if (!Utils.validateLastName(getActivity(), primarySubscriberLastNameText, primarySubscriberLastNameLabel,
        R.string.enrollment_validation_primary_subscriber_lastName)) {
      primarySubscriberLastNameText.requestFocus();
    }
    else if (!Utils.validateDOB(getActivity(), primarySubscriberDateOfBirth, primarySubscriberDobText, primarySubscriberDobLabel,
        R.string.enrollment_validation_primary_subscriber_dob)) {
      primarySubscriberDobText.requestFocus();
    }
  }

  /**
   * Copies widget values into `command`; it does nothing when no plan is selected.
   */
  private void setupCommand() {
    // set the subscription main
    if (command.getHealthPlan() != null) {
      final int isPrimarySubscriber = primarySubscriberRadioGroup.getCheckedRadioButtonId();
      final boolean isSubscriberQuestionDisplayed = command.getHealthPlan().isSubscriberQuestionDisplayed();
      // A plan that hides the question counts as primary. Otherwise, only a checked "Yes" does, so
      // an unchecked group counts as not primary.
      final boolean primarySubscriber = (!isSubscriberQuestionDisplayed) || isPrimarySubscriber == R.id.health_plan_primarySubscriber_yesButton;
      command.setSubscriberId(subscriberText.getText().toString());
      command.setSuffix(suffixText.getText().toString());
      command.setPrimarySubscriber(primarySubscriber);

      if (!primarySubscriber) {
        // Text is copied untrimmed here. The birth date is overwritten only when a Calendar
        // exists; otherwise, `command` keeps its earlier value.
        command.setSubscriberFirstName(primarySubscriberFirstNameText.getText().toString());
        command.setSubscriberLastName(primarySubscriberLastNameText.getText().toString());
        if (primarySubscriberDateOfBirth != null) {
          command.setSubscriberDateOfBirth((String) android.text.format.DateFormat.format("yyyy-MM-dd", primarySubscriberDateOfBirth));
        }
      }
      else {
        //clear the fields if user answers 'YES' to primarySubscriber
        command.setSubscriberFirstName("");
        command.setSubscriberLastName("");
        command.setSubscriberDateOfBirth("");
        command.setSubscriberRelationship(null);
      }
    }
  }

  /**
   * Returns the same object this fragment keeps editing, after syncing it with the widgets.
   */
  public Subscription getSubscription() {
    setupCommand();
    return command;
  }

  public boolean isHealthPlanInfoValid() {
    // The plan defaults to optional.
    return isHealthPlanInfoValid(true);
  }

  /**
   * Not primary means "No" is selected. With a plan or any typed ID, both a plan and an ID are
   * required; for example, no plan with ID "123" returns false. With neither, the form is valid
   * unless "No" is selected. When "No" is selected, the birth date, relationship and both trimmed
   * names must also be present.
   */
  public boolean isHealthPlanInfoValid(boolean planOptional) {
    // validate the subscription main

    if (!planOptional && command.getHealthPlan() == null) {
      return false;
    }

    final String subscriberIdText = subscriberText.getText().toString().trim();
    final String firstName = primarySubscriberFirstNameText.getText().toString().trim();
    final String lastName = primarySubscriberLastNameText.getText().toString().trim();

    boolean hasHealthPlan = command.getHealthPlan() != null;

    // hasHealthPlan ends up true whenever a plan is selected or the trimmed ID is non-empty.
    if (!hasHealthPlan && subscriberIdText.equals("")) {
      hasHealthPlan = false;
    }
    else {
      hasHealthPlan = true;
    }

    // if there is a health plan selected, a subscriber MUST be entered
    if (hasHealthPlan && ( command.getHealthPlan() == null || subscriberIdText.equals("")) ) {
      return false;
    }

    // if the user specified that they are not the primary subscriber, we
    // inspect the enrollment
    if (primarySubscriberNoSelected && !hasHealthPlan) {
      return false;
    }

    // if text fields are empty and date of birth is not set, return false
    return !primarySubscriberNoSelected || !(primarySubscriberDateOfBirth == null || primarySubscriberRelationship == null || firstName.equals("") || lastName.equals(""));
  }

  private void showDatePickerDialog() {
    // Any earlier picker with the same tag is removed in the same transaction that shows the new
    // one, so at most one is present.
    final FragmentManager fm = getFragmentManager();
    final FragmentTransaction ft = fm.beginTransaction();

    final Fragment f = fm.findFragmentByTag("datePickerDialog");
    if (f != null) {
      ft.remove(f);
    }

    int yearsOffset;
    // The year offset passed to the picker depends on whether a dependent is enrolling.
    if (isDependent) {
      yearsOffset = Constants.YEAR_OF_BIRTH_OFFSET_DEPENDENT;
    }
    else {
      yearsOffset = Constants.YEAR_OF_BIRTH_OFFSET_MEMBER;
    }
    final DatePickerDialogFragment newFragment = DatePickerDialogFragment.newInstance(yearsOffset);
    newFragment.setAllowFutureDates(false);

    // The unconfirmed date from a previous picker wins; otherwise, the confirmed birth date is
    // used, and with neither the picker uses its own default.
    Calendar selectedDate = tempDob;
    if (selectedDate == null) {
      selectedDate = primarySubscriberDateOfBirth;
      if (selectedDate == null) {
        selectedDate = null;
      }
    }
    if (selectedDate != null) {
      newFragment.setInitialDate(selectedDate);
    }
    newFragment.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {

      @Override
      public void onDateSet(final DatePicker view, final Calendar date) {
        // Confirming discards the provisional date. The text change then fires the shared watcher,
        // which clears any birth date error.
        tempDob = null;
        primarySubscriberDateOfBirth = date;
        // dobFormat is set in onCreateView, which always runs before the picker can be opened.
        final String formattedDate = dobFormat.format(date.getTime());
        primarySubscriberDobText.setText(formattedDate);
      }

      @Override
      public void onDateChanged(final Calendar date) {
        // Stored so a rotation while the picker is open can restore the scrolled-to date.
        tempDob = date;
      }
    });

    newFragment.show(ft, "datePickerDialog");
    // Runs the show transaction at once, so findFragmentByTag in dismissDatePickerDialog can see
    // the dialog right away.
    fm.executePendingTransactions();
  }

  /**
   * Dismisses the date picker dialog if it is showing
   */
  private void dismissDatePickerDialog() {
    // Does nothing when no picker is present. dismissAllowingStateLoss avoids the exception a
    // plain dismiss throws after state has been saved.
    final FragmentManager manager = getFragmentManager();
    final DatePickerDialogFragment dpdf = (DatePickerDialogFragment) manager.findFragmentByTag("datePickerDialog");

    if (dpdf != null) {
      // clear the calendar field
      tempDob = null;
      dpdf.dismissAllowingStateLoss();
    }
  }

  private void hidePrimarySubscriberFields() {
    // Checking "Yes" fires the radio listener when the selection changes; that listener calls this
    // method again, and the repeat changes nothing.
    primarySubscriberNoSelected = false;
    primarySubscriberRadioGroup.check(R.id.health_plan_primarySubscriber_yesButton);
    relationshipForm.setVisibility(View.GONE);
  }

  /**
   * Selects the spinner row whose warehouse value matches; a null value leaves the selection as
   * is. For example, a match at relationships index 1 selects position 3. A value filtered out for
   * dependents selects nothing.
   */
  private void setPrimarySubscriberRelationships(final Integer relationshipNumber) {
    if (relationshipNumber != null) {
      int index = 2;
      for (final Relationship r : relationships) {
        if (r.getWarehouseValue().intValue() == relationshipNumber.intValue()) {
          relationshipSpinner.setSelection(index);
          break;
        }
        index++;
      }
    }
  }

  /**
   * Spinner adapter whose drop-down hides the placeholder row and disables it, while keeping the
   * same list reference for drop-down rows.
   */
  public class SpinnerAdapter extends ArrayAdapter<String> {
    private final List<String> spinnerData;

    public SpinnerAdapter(final Context context, final List<String> spinnerData) {
      super(context, R.layout.form_filter_spinner, spinnerData);
      this.spinnerData = spinnerData;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return false;
    }

    @Override
    public boolean isEnabled(final int position) {
      // have the first item not be selectable
      return position >= 1;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
      final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View row;
      // The placeholder is drawn as an empty row, so it shows in the closed spinner but not in the
      // drop-down. A new row is inflated on every call.
      if (position == 0) {
        row = inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
      }
      else {
        row = inflater.inflate(R.layout.form_filter_dropdown, parent, false);

        // get the TextView and then set the item name
        final TextView textViewName = (TextView) row.findViewById(android.R.id.text1);
        textViewName.setText(spinnerData.get(position));
      }

      return row;
    }
  }

  /**
   * Shared by the first name, last name and birth date fields, so any of them can mark the
   * prefilled values as edited.
   */
  private final TextWatcher subscriberTextWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
      if (isDependent && prefilledSubscriberFields) {
        // A change counts as an edit only when the replaced and inserted lengths differ. For
        // example, deleting one character gives before 1 and count 0.
        if (before != count) {
          editedSubscriberFields = true;
        }
      }
    }

    @Override
    public void afterTextChanged(final Editable editable) {
      // Clears the birth date error whenever any of the three fields changes, passing the field's
      // hint to the helper.
      Utils.clearError(primarySubscriberDobText, primarySubscriberDobLabel, (String) primarySubscriberDobText.getHint());
    }
  };

  // sets a default ordering for the relationships in the primary subscriber spinner
  public class RelationshipComparator implements Comparator<Relationship> {

    /**
     * return < 0 is first occurs before the second return 0 if both items are equal return > 0 if the first is greater than the second
     *
     */
    @Override
    public int compare(final Relationship lhs, final Relationship rhs) {
      // Orders relationships by warehouse value ascending, which fixes their order in the spinner.
      return lhs.getWarehouseValue().compareTo(rhs.getWarehouseValue());
    }
  }

  /**
   * Returns false only when both a plan and a modality are set, the modality is a phone one, and
   * none of the plan's available modalities is a phone one. For example, a phone modality and a
   * plan offering only non-phone modalities give false.
   */
  public boolean isModalitySupported(){
    boolean isSupported = true;
    Subscription subscription = command;
    HealthPlan selectedHealthPlan = subscription.getHealthPlan();
    if(selectedHealthPlan != null && modality != null) {
      if(modality.isPhone()) {
        isSupported = false;
        List<Modality> supportedModalities = selectedHealthPlan.getAvailableModalities();
        // This loop variable shadows the `modality` field within the loop.
        for (Modality modality : supportedModalities) {
          if(modality.isPhone()){
            isSupported = true;
          }
        }
      }
    }
    return isSupported;
  }

  /**
   * Flags an error only when a plan is selected and the trimmed ID is empty; in every other case
   * it clears the error.
   */
  public boolean validateSubscriberId() {
    boolean isValid = true;
    if (TextUtils.isEmpty(subscriberText.getText().toString().trim()) && command.getHealthPlan() != null) {
      Utils.setError(subscriberText, subscriberLabel, getString(R.string.enrollment_validation_subscriber_id), true);
      isValid = false;
    }
    else {
      Utils.clearError(subscriberText, subscriberLabel);
    }
    return isValid;
  }

  public boolean validateSubscriberSuffix() {
    boolean isValid = true;
    // The suffix is required only when a plan is selected and that plan uses suffixes.
    if (TextUtils.isEmpty(suffixText.getText().toString().trim()) && command.getHealthPlan() != null && command.getHealthPlan().getUsesSuffix()) {
      Utils.setError(suffixText, suffixLabel, getString(R.string.enrollment_validation_subscriber_suffix), true);
      isValid = false;
    }
    else {
      Utils.clearError(suffixText, suffixLabel);
    }
    return isValid;
  }

  public boolean validatePrimarySubscriberDob() {
    boolean isValid = true;
    // The birth date is checked only when a plan is selected and `command` explicitly records a
    // non-primary subscriber. A null answer counts as valid, and the error is cleared.
    if (command.getHealthPlan() == null || command.isPrimarySubscriber() == null || command.isPrimarySubscriber()) {
      Utils.clearError(primarySubscriberDobText, primarySubscriberDobLabel);
    }
    else {
      isValid = Utils.validateDOB(getActivity(), primarySubscriberDateOfBirth, primarySubscriberDobText, primarySubscriberDobLabel, R.string.enrollment_validation_primary_subscriber_dob);
      if(!isValid){
        primarySubscriberDobText.requestFocus();
      }
    }
    return isValid;
  }

  /**
   * Implemented by the hosting activity to receive the selected plan's encrypted id when the info
   * icon is tapped.
   */
  public interface OnHealthPlanListener {
    void onHealthPlanInfoClicked(final String healthPlanImageId);
  }
}
