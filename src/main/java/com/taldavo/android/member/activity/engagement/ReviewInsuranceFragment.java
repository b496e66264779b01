/*
 * Runs the screen where a member reviews or enters health insurance before a visit. A
 * HealthPlanFragment is embedded as the plan form, and its user-visible hint doubles as the flag
 * for "have insurance" being chosen. When the passed subscription lacks a plan or subscriber ID,
 * three checkable options (have, none, skip) are shown, and checkText keeps their checks, the
 * form's visibility and that hint in step. The Continue button validates through the embedded
 * fragment and hands the result to the hosting activity's listener. The chosen option is saved
 * with the instance state and reapplied when the view is rebuilt.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.healthplan.HealthPlanFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

public class ReviewInsuranceFragment extends TrackingFragment {
    private static final String SUBSCRIPTION = "subscription";
    private static final String IS_DEPENDENT = "isDependent";
    private static final String CHECKED_TEXT_MODE = "checkedTextMode";
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    private static final String MODALITY = "modality";
    /**
     * Set in onAttach only when the host activity implements the interface; otherwise it stays
     * null.
     */
    ReviewInsuranceListener reviewInsuranceListener;
    /**
     * The embedded plan form; its getUserVisibleHint() is read on Continue to decide whether plan
     * fields are validated and returned.
     */
    private HealthPlanFragment fragment;
    private Button continueBtn;
    private EditText hiddenFieldText;
    private View healthPlanFragmentView;
    private CheckedTextView haveInsuranceCheckedTextView;
    private CheckedTextView noInsuranceCheckedTextView;
    private CheckedTextView skipInsuranceCheckedTextView;
    /**
     * Null until the user picks an option or one is restored; null means nothing is tracked and
     * nothing is saved.
     */
    private CheckedTextMode checkedTextMode = null;

    public ReviewInsuranceFragment() {
    }

    /**
     * Applies one choice across all views: only the matching option is checked, the plan form is
     * visible only for HAVE, and the embedded fragment's hint becomes true only for HAVE. Views
     * are null-checked because they are assigned only when the options are shown.
     */
    private void checkText(CheckedTextMode mode) {
        checkedTextMode = mode;

        if(haveInsuranceCheckedTextView != null) {
            haveInsuranceCheckedTextView.setChecked(mode == CheckedTextMode.HAVE);
        }
        if(noInsuranceCheckedTextView != null) {
            boolean noInsuranceChecked = mode == CheckedTextMode.NO;
            noInsuranceCheckedTextView.setChecked(noInsuranceChecked);
            if (noInsuranceChecked) {
                // The NO and SKIP choices close the keyboard, since no plan fields remain on
                // screen to type into.
                Utils.hideKeyboard(getActivity(), noInsuranceCheckedTextView);
            }
        }
        if(skipInsuranceCheckedTextView != null) {
            boolean skipInsuranceChecked = mode == CheckedTextMode.SKIP;
            skipInsuranceCheckedTextView.setChecked(skipInsuranceChecked);
            if (skipInsuranceChecked) {
                Utils.hideKeyboard(getActivity(), skipInsuranceCheckedTextView);
            }
        }

        if(healthPlanFragmentView != null) {
            final int childVisibility = mode == CheckedTextMode.HAVE ? View.VISIBLE : View.GONE;
            healthPlanFragmentView.setVisibility(childVisibility);
        }
        if(fragment != null) {
            fragment.setUserVisibleHint(mode == CheckedTextMode.HAVE);
        }
    }

    /**
     * @param subscription The subscription to prefill.
     * @return A ReviewInsuranceFragment instance set with the given arguments.
     */
    public static ReviewInsuranceFragment newInstance(Subscription subscription, boolean isDependent, boolean matchMakerFlow, Modality modality) {
        // These keys are read back in onCreateView; the fragment keeps no other copy of the
        // arguments.
        ReviewInsuranceFragment fragment = new ReviewInsuranceFragment();
        Bundle args = new Bundle();
        args.putParcelable(SUBSCRIPTION, subscription);
        args.putBoolean(IS_DEPENDENT, isDependent);
        args.putBoolean(MATCH_MAKER_FLOW, matchMakerFlow);
        args.putParcelable(MODALITY, modality);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Shown when the chosen plan does not support the current modality, letting the user switch to
     * video or phone.
     */
    private void showModalityCheckMessage() {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(getString(R.string.invalid_modality_for_healthplan_message),
                R.string.invalid_modality_for_healthplan_choose_video,
                R.string.invalid_modality_for_healthplan_choose_phone, true);
        params.setMessageTextAlignment(2);
        CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {

            @Override
            public void onNegativeClick(int requestKey) {
                // Choosing phone drops the health plan from the subscription before continuing, so
                // the visit goes ahead without that plan.
                Subscription subscription = fragment.getSubscription();
                subscription.setHealthPlan(null);
                reviewInsuranceListener.onReviewInsuranceContinue(subscription, Modality.PHONE_MODALITY);
            }

            @Override
            public void onPositiveClick(int requestKey) {
                // Choosing video keeps the plan as entered and asks the host to change the
                // modality to video.
                Subscription subscription = fragment.getSubscription();
                reviewInsuranceListener.onReviewInsuranceContinue(subscription, Modality.VIDEO_MODALITY);
            }
        };
        CustomAlertDialogFragment.showDialog(getActivity(), "error dialog", params, listener);
    }

    /**
     * A failed cast is swallowed, so a host that does not implement ReviewInsuranceListener leaves
     * the listener null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            reviewInsuranceListener = (ReviewInsuranceListener) activity;
        } catch (ClassCastException e) {
            // Only register Reviewer if the containing activity implements the ReviewInsuranceListener
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the screen from the arguments, embeds the plan form, wires Continue, and shows the
     * three options only when the subscription is incomplete.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.review_insurance_title);
        final View view = inflater.inflate(R.layout.review_insurance, container, false);

        FragmentManager fm = getFragmentManager();

        // Capture the arguments that were passed in instatiation
        final Subscription subscription = getArguments().getParcelable(SUBSCRIPTION);
        boolean isDependent = getArguments().getBoolean(IS_DEPENDENT);
        boolean matchMakerFlow = getArguments().getBoolean(MATCH_MAKER_FLOW);
        Modality modality = getArguments().getParcelable(MODALITY);

        final MemberAppData memberAppData = MemberAppData.getInstance();
        // Complete means a subscription with a plan (by ID or object) and a subscriber ID; for
        // example, a null subscriber ID makes it false and the options are shown.
        final boolean subscriptionComplete = subscription != null && (subscription.getHealthPlanId() != null || subscription.getHealthPlan() != null) && subscription.getSubscriberId() != null;

        // If they have indicated that they have health plan information, then insurance info is required
        boolean insuranceNotRequired = haveInsuranceCheckedTextView == null ||  !haveInsuranceCheckedTextView.isChecked() || subscriptionComplete;

        // After recreation the fragment manager has already restored the plan form, so it is
        // looked up rather than added a second time.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = fm.beginTransaction();
            fragment = HealthPlanFragment.newInstance(subscription, isDependent, modality);
            transaction.add(R.id.health_plan_fragment, fragment);
            transaction.commit();
        } else {
            fragment = (HealthPlanFragment) fm.findFragmentById(R.id.health_plan_fragment);
        }
        // Starts the form as active; the options branch below turns it off again unless a saved
        // choice is restored.
        fragment.setUserVisibleHint(true);

        if (matchMakerFlow) {
            ImageView img = view.findViewById(R.id.engagement_timeline_image);
            img.setImageResource(R.drawable.img_intaketimeline_oncall_step_3);
        }

        // Save a reference to the hidden EditView so we can forcefully remove focus from visible fields on btnClick
        hiddenFieldText = view.findViewById(R.id.review_insurance_hidden_field);

        TextView insuranceHeader = view.findViewById(R.id.review_insurance_select_insurance_header);
        TextView insuranceLabel = view.findViewById(R.id.review_insurance_label);
        if (isDependent) {
            insuranceLabel.setText(R.string.review_insurance_dependent_label);
        }

        continueBtn = view.findViewById(R.id.review_insurance_btnContinue);

        if (memberAppData.getMemberInfo() != null && memberAppData.getMemberInfo().isHP()) {
            final TextView correction = view.findViewById(R.id.review_insurance_correction_text);
            final String messageTxt = getString(R.string.review_insurance_correction,
                    MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber());
            correction.setText(messageTxt);
            correction.setVisibility(View.VISIBLE);
        }

        // apply high contrast style to continue button
        AccessibilityHelper.applyButtonBackground(getContext(), continueBtn, R.drawable.btn_green_hi_contrast);

        // The check views are assigned further down, so on this first pass
        // haveInsuranceCheckedTextView is null and this captured value is true.
        final boolean skipHealthPlanValidation = insuranceNotRequired;
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventTrackerCollection eventTrackerCollection = memberAppData.getEventTrackerCollection();
                if(eventTrackerCollection != null) {
                    // Reports which option was picked; no event is sent when no option is set.
                    if (checkedTextMode == CheckedTextMode.HAVE) {
                        eventTrackerCollection.trackStartVisitInsuranceSelect("have");
                    } else if(checkedTextMode == CheckedTextMode.NO) {
                        eventTrackerCollection.trackStartVisitInsuranceSelect("dont_have");
                    } else if(checkedTextMode == CheckedTextMode.SKIP) {
                        eventTrackerCollection.trackStartVisitInsuranceSelect("skip");
                    }
                }

                // Moving focus to the hidden field takes it away from any visible input before
                // validation reads the form.
                hiddenFieldText.requestFocus();
                // With the form inactive, one of the other two options must be checked, or an
                // error dialog is shown.
                if (!fragment.getUserVisibleHint()
                        && !noInsuranceCheckedTextView.isChecked()
                        && !skipInsuranceCheckedTextView.isChecked()) {
                    // nothing checked
                    CustomAlertDialogFragment.showSimpleDialog(getActivity(), "nothingCheckedError", R.string.review_insurance_choose_option_error);
                } else {
                    // A modality mismatch is resolved through the dialog, which itself calls the
                    // listener, so the validations below are skipped.
                    if (fragment.getUserVisibleHint() && !fragment.isModalitySupported()) {
                        showModalityCheckMessage();
                    } else {
                        // Each check runs only while the form is active, and Continue stops at the
                        // first failing one.
                        if (fragment.getUserVisibleHint() && !fragment.validateSubscriberId()) {
                            return;
                        }

                        if (fragment.getUserVisibleHint() && !fragment.validateSubscriberSuffix()) {
                            return;
                        }

                        if (fragment.getUserVisibleHint() && !fragment.validatePrimarySubscriberDob()) {
                            return;
                        }

                        // Recomputed at click time with the current check state, so choosing HAVE
                        // with an incomplete subscription turns validation back on.
                        boolean skipValidationNow = skipHealthPlanValidation
                                && (haveInsuranceCheckedTextView == null || !haveInsuranceCheckedTextView.isChecked() || subscriptionComplete);
                        if (fragment.getUserVisibleHint() && !fragment.isHealthPlanInfoValid(skipValidationNow)) {
                            fragment.displayHealthPlanInfoErrors();
                        } else {
                            // With NO or SKIP chosen, an empty Subscription is passed; the null
                            // modality tells the host not to change it.
                            Subscription retrievedSubscription = fragment.getUserVisibleHint() ? fragment.getSubscription() : new Subscription();
                            reviewInsuranceListener.onReviewInsuranceContinue(retrievedSubscription, null);
                        }
                    }
                }
            }
        });

        
        // A complete subscription keeps the options hidden and leaves the form active from the
        // earlier hint.
        if(!subscriptionComplete) { // health plan info is incomplete.

            healthPlanFragmentView = view.findViewById(R.id.health_plan_fragment);
            View noInsuranceForm = view.findViewById(R.id.review_insurance_no_insurance_form);
            View skipInsuranceForm = view.findViewById(R.id.review_insurance_skip_insurance_form);

            haveInsuranceCheckedTextView = view.findViewById(R.id.review_insurance_have_insurance_check);
            noInsuranceCheckedTextView = view.findViewById(R.id.review_insurance_no_insurance_check);
            skipInsuranceCheckedTextView = view.findViewById(R.id.review_insurance_skip_insurance_check);

            insuranceHeader.setVisibility(View.VISIBLE);
            insuranceLabel.setVisibility(View.GONE);
            noInsuranceForm.setVisibility(View.VISIBLE);
            skipInsuranceForm.setVisibility(View.VISIBLE);
            haveInsuranceCheckedTextView.setVisibility(View.VISIBLE);


            if (isDependent) {
                haveInsuranceCheckedTextView.setText(R.string.review_insurance_dependent_have_insurance);
                noInsuranceCheckedTextView.setText(R.string.review_insurance_dependent_no_insurance);
                skipInsuranceCheckedTextView.setText(R.string.review_insurance_dependent_skip_insurance);
            }

            CheckedTextMode restoredMode = null;
            if(savedInstanceState != null) {
                restoredMode = (CheckedTextMode) savedInstanceState.getSerializable(CHECKED_TEXT_MODE);
            }

            // Without a saved choice, the form starts hidden and inactive until the user picks
            // HAVE.
            if(restoredMode == null) {
                healthPlanFragmentView.setVisibility(View.GONE);
                fragment.setUserVisibleHint(false);
            } else {
                checkText(restoredMode);
            }

            haveInsuranceCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkText(CheckedTextMode.HAVE);
                }
            });

            noInsuranceCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkText(CheckedTextMode.NO);
                }
            });

            skipInsuranceCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkText(CheckedTextMode.SKIP);
                }
            });

        }

        return view;
    }

    /**
     * Only a chosen option is saved; when none is, onCreateView finds no value and starts with the
     * form hidden.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(checkedTextMode != null) {
            outState.putSerializable(CHECKED_TEXT_MODE, checkedTextMode);
        }
    }

    /**
     * Stored as a Serializable in the saved state under CHECKED_TEXT_MODE.
     */
    private enum CheckedTextMode {
        HAVE, NO, SKIP
    }

    /**
     * Implemented by the host activity, which receives the subscription to use and, when switching
     * is needed, a new modality.
     */
    public interface ReviewInsuranceListener {
        /*
         * Modality is not null if a new modality should be set
         */
        void onReviewInsuranceContinue(Subscription subscription, Modality modality);
    }
}
