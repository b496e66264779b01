/*
 * Collects optional blood pressure, temperature and weight readings, checks them, and passes a new
 * Vitals object and an optional health-summary sharing choice to the host activity. newInstance
 * packs the arguments into a Bundle, and onCreate unpacks them into flags. onCreateView inflates
 * the layout, binds the views and calls setup, which sets accessibility text, configures the
 * optional sharing section and installs the Continue handler. The host activity provides both
 * listeners in onAttach, and onDetach clears them. On Continue, every field is range-checked
 * first, then blood pressure must be a complete pair with diastolic below systolic before
 * onVitalsContinue is called.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.Vitals;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;

/**
 * The form's state comes from two places: the argument flags and the views bound in onCreateView.
 */
public class VitalsFragment extends TrackingFragment {

    private static final String FOR_DEPENDENT = "forDependent";

    /**
     * These bounds are inclusive. The Continue handler also passes them into the validation error
     * strings, so changing a bound changes both the check and the message.
     */
    private static final int MAXIMUM_SYSTOLIC = 250;
    private static final int MAXIMUM_DIASTOLIC = 250;
    private static final double MAXIMUM_TEMPERATURE = 120;
    private static final double MAXIMUM_WEIGHT = 1500;
    private static final int MINIMUM_INT = 0;
    private static final double MINIMUM_DOUBLE = 0;

    /**
     * Assigned from the host activity in onAttach and cleared in onDetach. The Continue handler
     * delivers the finished Vitals here.
     */
    VitalsListener listener;

    /**
     * Also taken from the host activity. It receives taps on the health-summary icon and the
     * unchecking of the sharing checkbox.
     */
    HealthSummaryListener healthSummaryListener;

    private static final String VITALS = "vitals";

    /**
     * Stored as true when newInstance received a non-null specialty. onCreateView then shows a
     * different timeline image.
     */
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    private static final String SHOW_SHARE_HEALTH_SUMMARY = "showShareHealthSummary";

    /**
     * The second argument is null when the sharing section was hidden; otherwise it is the
     * checkbox state.
     */
    public interface VitalsListener {
        void onVitalsContinue(Vitals vitals, Boolean optInForSharingVitals);
    }

    private ImageView shareHealthSummaryImage;
    private TextView shareHealthSummaryText;
    private CheckBox shareHealthSummaryCheckBox;
    private View shareHealthSummaryView;
    private TextView headerText;
    private EditText systolicText;
    private EditText diastolicText;
    private EditText temperatureText;
    private EditText weightText;
    private View weightTextLabel;
    private TextView vitalsWeightLabel;
    private TextView vitalsWeightUnits;
    private View temperatureTextLabel;
    private TextView vitalsTemperatureLabel;
    private TextView vitalsTemperatureUnits;
    private View diastolicTextLabel;
    private View systolicTextLabel;
    private TextView vitalsSystolicUnits;
    private TextView vitalsDiastolicUnits;
    private Button continueButton;

    /**
     * Filled in onCreate from the arguments Bundle and read later by onCreateView and setup.
     */
    boolean matchMakerFlow;
    boolean showShareHealthSummary;
    boolean forDependent;
    Vitals vitals;

    /**
     * Gives the label view its accessible title. It also passes the same label and title to
     * Utils.clearError after every edit, so an error that the Continue handler set on this field
     * is cleared as soon as the user types.
     */
    private void initContentDescription(final EditText editText, final View labelText, final String titleText) {
        AccessibilityHelper.setViewContentDescription(labelText, titleText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Utils.clearError(editText, labelText, titleText);
            }
        });
    }

    /**
     * Returns true for a blank value or a number within [min, max], and false for anything
     * unparsable or out of range. For example, with temperature bounds 0 to 120, "98.6" passes,
     * while "130" and "abc" fail.
     */
    private boolean isValidDouble(final String val, final double min, final double max) {
        // A blank field is allowed; it later becomes a null value in Vitals instead of an error.
        if (TextUtils.isEmpty(val)) {
            return true;
        }

        try {
            final double p = Double.parseDouble(val);
            if (p < min || p > max) {
                return false;
            }
        } catch (final NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Works like isValidDouble, but Integer.parseInt rejects decimals and values beyond the int
     * range. For example, "80.5" and "99999999999" both throw, so both return false.
     */
    private boolean isValidInteger(final String val, final int min, final int max) {
        if (TextUtils.isEmpty(val)) {
            return true;
        }

        try {
            final int p = Integer.parseInt(val);
            if (p < min || p > max) {
                return false;
            }
        } catch (final NumberFormatException e) {
            return false;
        }
        return true;
    }


    /**
     * The specialty is only tested for presence; the object itself is not stored.
     */
    public static VitalsFragment newInstance(final Vitals vitals, final OnDemandSpecialty specialty, final boolean showShareHealthSummary, final boolean forDependent) {
        final VitalsFragment fragment = new VitalsFragment();
        final Bundle args = new Bundle();
        args.putParcelable(VITALS, vitals);
        args.putBoolean(MATCH_MAKER_FLOW, specialty != null);
        args.putBoolean(SHOW_SHARE_HEALTH_SUMMARY, showShareHealthSummary);
        args.putBoolean(FOR_DEPENDENT, forDependent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after onCreate has set the flags and after onCreateView has bound every view field,
     * because it reads both.
     */
    private void setup() {
        // Blood pressure titles use the field's hint because those fields have no separate label
        // TextView; weight and temperature use their label views. The same strings are rebuilt in
        // the Continue handler when errors are cleared.
        initContentDescription(systolicText, systolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, systolicText.getHint(), vitalsSystolicUnits.getText()));
        initContentDescription(diastolicText, diastolicTextLabel, getResources().getString(R.string.vitals_bp_title_text_wcag, diastolicText.getHint(), vitalsDiastolicUnits.getText()));
        initContentDescription(weightText, weightTextLabel, getResources().getString(R.string.vitals_title_text_wcag, vitalsWeightLabel.getText(), vitalsWeightUnits.getText()));
        initContentDescription(temperatureText, temperatureTextLabel, getResources().getString(R.string.vitals_title_text_wcag, vitalsTemperatureLabel.getText(), vitalsTemperatureUnits.getText()));

        if (showShareHealthSummary) {
            shareHealthSummaryView.setVisibility(View.VISIBLE);

            // When electronic prescriptions are enabled, the sharing wording also mentions
            // medication history.
            final boolean rxHistory = MemberAppData.getInstance().getInstallationConfiguration().isElectronicRxEnabled();

            final String healthSummary;
            final String healthSummaryContentDescription;
            // The text and icon description come from two choices, dependent or self and Rx
            // history on or off, which gives four string pairs.
            if (forDependent) {
                if (rxHistory) {
                    healthSummary = getString(R.string.share_health_summary_medication_history_dependent_text);
                    healthSummaryContentDescription = getString(R.string.share_health_summary_medication_history_dependent_icon_wcag);
                } else {
                    healthSummary = getString(R.string.share_health_summary_dependent_text);
                    healthSummaryContentDescription = getString(R.string.share_health_summary_dependent_icon_wcag);
                }
            } else {
                if (rxHistory) {
                    healthSummary = getString(R.string.share_health_summary_medication_history_text);
                    healthSummaryContentDescription = getString(R.string.share_health_summary_medication_history_me_icon_wcag);
                } else {
                    healthSummary = getString(R.string.share_health_summary_text);
                    healthSummaryContentDescription = getString(R.string.share_health_summary_me_icon_wcag);
                }
            }
            shareHealthSummaryText.setText(healthSummary);
            shareHealthSummaryImage.setContentDescription(healthSummaryContentDescription);

            // Records the tap for event tracking before asking the listener to show the health
            // summary.
            shareHealthSummaryImage.setOnClickListener(v -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Health Summary");
                healthSummaryListener.requestHealthSummary();
            });

            shareHealthSummaryCheckBox.setContentDescription(healthSummary);
            // Only unchecking is reported to the listener; checking the box has no callback here
            // and is only read when Continue is pressed.
            shareHealthSummaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(!isChecked){
                        healthSummaryListener.onHealthSummaryUnChecked(buttonView);
                    }
                }
            });
        } else {
            shareHealthSummaryView.setVisibility(View.GONE);
        }


        // The header is only changed for a dependent; otherwise the layout's default header text
        // stays.
        if (forDependent) {
            headerText.setText(R.string.vitals_header_dependent_text);
        }

        /* handle the accessibility contrast background */
        AccessibilityHelper.applyButtonBackground(getContext(), continueButton, R.drawable.btn_green_hi_contrast);
        // Validation runs in three stages: a range check on all four fields, blood pressure
        // pairing, then diastolic below systolic. Any failure returns before the listener is
        // called.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // This is a boxed Boolean so that "section not shown" (null) stays distinct from
                // an unchecked box (false).
                final Boolean health_summary_shared = showShareHealthSummary ? shareHealthSummaryCheckBox.isChecked() : null;
                final Resources resources;
                // The text is trimmed because Integer.parseInt rejects surrounding spaces, so "
                // 80" would otherwise fail validation.
                final String systolic = systolicText.getText().toString().trim();
                final String diastolic = diastolicText.getText().toString().trim();
                final String temperature = temperatureText.getText().toString().trim();
                final String weight = weightText.getText().toString().trim();
                final Vitals vitals;
                Integer systolicIntegerVal = null;
                Integer diastolicIntegerVal = null;
                Double temperatureDoubleVal = null;
                Double weightDoubleVal = null;

                // The flag collects failures so that all four fields are checked and flagged in
                // one pass, rather than stopping at the first bad one.
                boolean validationError = false;

                resources = getResources();

                /**
                 * Validation
                 */
                if (!isValidDouble(weight, MINIMUM_DOUBLE, MAXIMUM_WEIGHT)) {
                    // The message is built from the field name and the same bounds used in the
                    // check.
                    Utils.setError(
                            weightText,
                            weightTextLabel,
                            getString(R.string.vitals_validation_invalid_number,
                                    getString(R.string.vitals_validation_weight),
                                    MINIMUM_DOUBLE,
                                    MAXIMUM_WEIGHT), true
                    );
                    validationError = true;
                } else {
                    // Clearing with the same title that setup set keeps the accessible label
                    // consistent after an error goes away.
                    Utils.clearError(weightText, weightTextLabel, resources.getString(R.string.vitals_title_text_wcag, vitalsWeightLabel.getText(), vitalsWeightUnits.getText()));
                }

                if (!isValidDouble(temperature, MINIMUM_DOUBLE, MAXIMUM_TEMPERATURE)) {
                    Utils.setError(
                            temperatureText,
                            temperatureTextLabel,
                            getString(R.string.vitals_validation_invalid_number,
                                    getString(R.string.vitals_validation_temperature),
                                    MINIMUM_DOUBLE,
                                    MAXIMUM_TEMPERATURE), true
                    );
                    validationError = true;
                } else {
                    Utils.clearError(temperatureText, temperatureTextLabel, resources.getString(R.string.vitals_title_text_wcag, vitalsTemperatureLabel.getText(), vitalsTemperatureUnits.getText()));
                }

                // The order of these four checks only decides the order errors are applied, since
                // none of them returns early.
                if (!isValidInteger(diastolic, MINIMUM_INT, MAXIMUM_DIASTOLIC)) {
                    Utils.setError(
                            diastolicText,
                            diastolicTextLabel,
                            getString(R.string.vitals_validation_invalid_integer,
                                    getString(R.string.vitals_validation_diastolic),
                                    MINIMUM_INT,
                                    MAXIMUM_DIASTOLIC), true
                    );
                    validationError = true;
                } else {
                    Utils.clearError(diastolicText, diastolicTextLabel, resources.getString(R.string.vitals_bp_title_text_wcag, diastolicText.getHint(), vitalsDiastolicUnits.getText()));
                }

                if (!isValidInteger(systolic, MINIMUM_INT, MAXIMUM_SYSTOLIC)) {
                    Utils.setError(
                            systolicText,
                            systolicTextLabel,
                            getString(
                                    R.string.vitals_validation_invalid_integer,
                                    getString(R.string.vitals_validation_systolic),
                                    MINIMUM_INT,
                                    MAXIMUM_SYSTOLIC), true
                    );
                    validationError = true;
                } else {
                    Utils.clearError(systolicText, systolicTextLabel, resources.getString(R.string.vitals_bp_title_text_wcag, systolicText.getHint(), vitalsSystolicUnits.getText()));
                }

                if (validationError) {
                    // one or more entries are bad -- return...
                    return;
                }

                // Blood pressure counts only as a pair, while weight and temperature stand alone.
                // For example, systolic "120" with a blank diastolic flags the diastolic field and
                // stops.
                if (!TextUtils.isEmpty(systolic) && TextUtils.isEmpty(diastolic)) {
                    Utils.setError(diastolicText, diastolicTextLabel, getString(R.string.vitals_diastolic_error), true);
                    return;
                } else {
                    Utils.clearError(diastolicText, diastolicTextLabel, resources.getString(R.string.vitals_bp_title_text_wcag, diastolicText.getHint(), vitalsDiastolicUnits.getText()));
                }

                // This is the mirror case: a diastolic value with a blank systolic flags the
                // systolic field.
                if (!TextUtils.isEmpty(diastolic) && TextUtils.isEmpty(systolic)) {
                    Utils.setError(systolicText, systolicTextLabel, getString(R.string.vitals_systolic_error), true);
                    return;
                } else {
                    Utils.clearError(systolicText, systolicTextLabel, resources.getString(R.string.vitals_bp_title_text_wcag, systolicText.getHint(), vitalsSystolicUnits.getText()));
                }

                // These parses cannot throw, because the same trimmed strings passed
                // isValidInteger above and blanks are skipped.
                if (!TextUtils.isEmpty(systolic)) {
                    systolicIntegerVal = Integer.parseInt(systolic);
                }
                if (!TextUtils.isEmpty(diastolic)) {
                    diastolicIntegerVal = Integer.parseInt(diastolic);
                }
                // compareTo returns -1, 0 or 1 for Integer, so "> -1" means diastolic >= systolic.
                // For example, 120/120 gives 0 and is rejected, while 120/80 gives -1 and passes.
                if ((systolicIntegerVal != null) && (diastolicIntegerVal != null) && (diastolicIntegerVal.compareTo(systolicIntegerVal) > -1)) {
                    //diastolic cannot be the same as or higher than systolic
                    Utils.setError(diastolicText, diastolicTextLabel, getString(R.string.vitals_diastolic_not_less_error), true);
                    return;
                } else {
                    Utils.clearError(diastolicText, diastolicTextLabel, resources.getString(R.string.vitals_bp_title_text_wcag, diastolicText.getHint(), vitalsDiastolicUnits.getText()));
                }
                // Non-blank values have already passed isValidDouble, so this parse succeeds.
                if (!TextUtils.isEmpty(temperature)) {
                    temperatureDoubleVal = Double.parseDouble(temperature);
                }
                if (!TextUtils.isEmpty(weight)) {
                    weightDoubleVal = Double.parseDouble(weight);
                }
                // A fresh Vitals is built from the form, and each blank field is stored as null.
                vitals = new Vitals();
                vitals.setSystolic(systolicIntegerVal);
                vitals.setDiastolic(diastolicIntegerVal);
                vitals.setTemperature(temperatureDoubleVal);
                vitals.setWeight(weightDoubleVal);
                // Reached only after every check has passed, with all error states cleared.
                listener.onVitalsContinue(vitals, health_summary_shared);
            }
        });
    }

    /**
     * The two casts are tried separately, so the host can implement either interface alone. A
     * failed cast leaves that listener unassigned.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            listener = (VitalsListener) activity;
        } catch (final ClassCastException e) {
            // swallow
        }
        try {
            healthSummaryListener = (HealthSummaryListener) activity;
        } catch (final ClassCastException e) {
            // swallow
        }
    }

    /**
     * Expects the arguments Bundle that newInstance sets, because getArguments is used without a
     * null check.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        vitals = args.getParcelable(VITALS);
        matchMakerFlow = args.getBoolean(MATCH_MAKER_FLOW);
        showShareHealthSummary = args.getBoolean(SHOW_SHARE_HEALTH_SUMMARY);
        forDependent = args.getBoolean(FOR_DEPENDENT);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v;
        v = inflater.inflate(R.layout.vitals_fragment, container, false);
        // Sets the host activity's title while this fragment's view is created.
        getActivity().setTitle(R.string.vitals_title);

        // In the match-maker flow the timeline image is switched to its second-step drawable.
        if (matchMakerFlow) {
            final ImageView timeline;
            timeline = (ImageView)v.findViewById(R.id.engagement_timeline_image);
            timeline.setImageResource(R.drawable.img_intaketimeline_oncall_step_2);
        }
        headerText = (TextView) v.findViewById(R.id.vitals_header_text);
        systolicText = (EditText) v.findViewById(R.id.vitals_systolic_text);
        diastolicText = (EditText) v.findViewById(R.id.vitals_diastolic_text);
        temperatureText = (EditText) v.findViewById(R.id.vitals_temperature_text);
        weightText = (EditText) v.findViewById(R.id.vitals_weight_text);
        shareHealthSummaryView = v.findViewById(R.id.share_health_summary_section);
        shareHealthSummaryCheckBox = (CheckBox) v.findViewById(R.id.share_health_summary_checkbox);
        shareHealthSummaryText = (TextView) v.findViewById(R.id.share_health_summary_checkbox_text);
        shareHealthSummaryImage = (ImageView) v.findViewById(R.id.share_health_summary_image);
        continueButton = (Button) v.findViewById(R.id.vitals_continue_btn);
        weightTextLabel = v.findViewById(R.id.vitals_weight_text_label);
        vitalsWeightLabel = (TextView) v.findViewById(R.id.vitals_weight_label);
        vitalsWeightUnits = (TextView) v.findViewById(R.id.vitals_weight_units);
        temperatureTextLabel = v.findViewById(R.id.vitals_temperature_text_label);
        vitalsTemperatureLabel = (TextView) v.findViewById(R.id.vitals_temperature_label);
        vitalsTemperatureUnits = (TextView) v.findViewById(R.id.vitals_temperature_units);
        systolicTextLabel = v.findViewById(R.id.vitals_systolic_text_label);
        vitalsSystolicUnits = (TextView) v.findViewById(R.id.vitals_systolic_units);
        diastolicTextLabel = v.findViewById(R.id.vitals_diastolic_text_label);
        vitalsDiastolicUnits = (TextView) v.findViewById(R.id.vitals_diastolic_units);

        // Called last, because setup reads the view fields bound just above.
        setup();
        return v;
    }

    /**
     * Clearing both listeners drops the references to the detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        healthSummaryListener = null;
    }


}
