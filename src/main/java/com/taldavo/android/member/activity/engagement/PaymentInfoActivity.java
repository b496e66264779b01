/*
 * Runs the payment step before an engagement starts. It shows the cost, coupon entry, the card on
 * file and eligibility or billing notices, then lets the member continue or cancel. The activity
 * reads its intent extras and passes the same bundle as arguments to a retained
 * PaymentInfoFragment placed in the content container. Intent extras and fragment arguments share
 * the same key constants. Network work is done by headless responder fragments that this activity
 * adds. Their results come back through the listener interfaces the activity implements. Coupon
 * results are routed to the fragment. A successful start leads to the waiting room, sometimes
 * after an AI chat status check. Start errors lead to dialogs or to the visit ended screen.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.appointments.ShowAppointmentsActivity;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.billing.Coupon;
import com.taldavo.android.member.entities.billing.EligibilityExceptionType;
import com.taldavo.android.member.entities.billing.X12EligibilityStatus;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CancelEngagementResponderFragment;
import com.taldavo.android.member.fragment.CheckAIChatStatusResponderFragment;
import com.taldavo.android.member.fragment.CouponResponderFragment;
import com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.EngagementUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * <p>
 * <b>Package:</b> com.taldavo.android.member.activity.engagement
 * </p>
 * <p>
 * <b>Source File:</b> PaymentInfoActivity.java
 * </p>
 * <p>
 * PaymentInfoActivity displays coupon code, cost and payment information for an engagement. A user can accept or decline the cost and start the engagement.
 * </p>
 */

public class PaymentInfoActivity extends BaseApplicationFragmentActivity implements CouponResponderFragment.OnCouponAppliedListener,
        StartVidyoEngagementResponderFragment.OnStartVidyoEngagementListener, CancelEngagementResponderFragment.OnCancelEngagementListener, CheckAIChatStatusResponderFragment.CheckAIChatStatusListener {

    /**
     * Builds the payment screen from the engagement info in its arguments. It keeps its own
     * engagementInfo, which later coupon results and the add-card result change in place. The
     * methods that read child views through v need onCreateView to have run first.
     */
    public static class PaymentInfoFragment extends TrackingFragment {

        /**
         * Tag for the dialog that asks whether to apply a coupon that was typed but not applied.
         */
        private static final String COUPON_DIALOG = "couponDialog";
        private EngagementInfo engagementInfo;
        private boolean matchMakerFlow;
        private OnDemandSpecialty onDemandSpecialty;
        private SpeedPass speedPass;
        /**
         * Set in onCreate when a coupon from the engagement info is applied automatically. While
         * it is true, onCreateView hides the whole root view. Both afterCouponApplied and
         * afterCouponError clear it and show the view again.
         */
        private boolean couponPending;
        /**
         * Root view inflated in onCreateView; helper methods and click listeners find their child
         * views through it.
         */
        View v;

        /**
         * Called only when the eligibility response reports inaccurate subscriber info. Shows a
         * line with the customer service number taken from the installation configuration. On
         * phones the number is underlined and tapping the line opens the dialer. On tablets the
         * number is plain text and no click listener is set.
         */
        private void addQuestionsText() {
            final TextView questions = v.findViewById(R.id.ediErrorQuestions);
            final InstallationConfiguration installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            final String phoneNumber = installationConfig.getCsrPhoneNumber();
            String phonePart = phoneNumber;
            // The underline resource wraps the number only where tapping it can dial.
            if (!isTablet) {
                phonePart = getString(R.string.misc_underline, phoneNumber);
            }
            final String qText = getString(R.string.edicost_error_message_questions, phonePart);
            questions.setText(Utils.fromHtml(qText));
            questions.setVisibility(View.VISIBLE);
            if (!isTablet) {
                questions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Invoked from the activity's invalid-coupon dialog. It drops the coupon code stored on
         * the engagement info, clears the pending flag and empties the field. It then makes the
         * root visible again, since the root was hidden if the failed coupon was the automatic one
         * from onCreate.
         */
        private void afterCouponError() {
            engagementInfo.setCouponCode(null);
            couponPending = false;
            final TextView couponTextField = v.findViewById(R.id.couponTextField);
            couponTextField.setText("");
            v.setVisibility(View.VISIBLE);
        }

        /**
         * Adds a headless CouponResponderFragment under a fixed tag through the activity's
         * fragment manager. The outcome arrives in the activity's onCouponApplied or
         * onCouponAppliedError. The error path looks the responder up by this same tag to remove
         * it, so the tag must stay in sync.
         */
        private void applyCoupon(final String couponCode) {
            final FragmentManager fm = getActivity().getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();

            final CouponResponderFragment rsp = CouponResponderFragment.newInstance(engagementInfo, couponCode, true);
            transaction.add(rsp, "CouponResponderFragment");
            transaction.commit();
        }

        /**
         * Listener for the apply-coupon question. Yes applies the trimmed text from the coupon
         * field. No ignores the typed code and goes straight on to startEngagement.
         */
        private CustomAlertDialogFragment.CustomAlertDialogListener couponListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {

            @Override
            public void onNegativeClick(final int which) {
                startEngagement();
            }

            @Override
            public void onPositiveClick(final int which) {
                final EditText codeField = v.findViewById(R.id.couponTextField);
                applyCoupon(codeField.getText().toString().trim());
            }
        };

        /**
         * Shows nothing when there is no engagement info or no payment method. An expired card
         * shows only the expired notice with its last digits. A valid card shows the card layout
         * and resolves the card entry by its resource name among the engagement's cards. The
         * add-card link is relabelled to offer a different card. Runs from onCreateView and again
         * after the add-card screen returns a result.
         */
        private void displayCreditCardOnFile() {
            if (engagementInfo != null && engagementInfo.getPaymentMethod() != null) {
                final TextView expiredText = v.findViewById(R.id.creditCardExpired);

                if (engagementInfo.getPaymentMethod().getCardExpired()) {
                    Log.d(LOG_TAG, "credit card expired");

                    expiredText.setText(
                            Utils.formatString(
                                    getContext(),
                                    getString(R.string.credit_card_expired_text),
                                    engagementInfo.getPaymentMethod().getLastDigits()));
                    expiredText.setVisibility(View.VISIBLE);
                } else {
                    // card is good
                    final LinearLayout ccLayout = v.findViewById(R.id.credit_card_layout);
                    ccLayout.setVisibility(View.VISIBLE);
                    final TextView ccText = v.findViewById(R.id.ccText);
                    final CreditCard card = EngagementUtils.getCreditCardByResourceName(
                            engagementInfo.getCreditCards(),
                            engagementInfo.getPaymentMethod().getCreditCardResource());
                    // When no card entry matches, the layout is still shown but keeps its default
                    // text and image.
                    if (card != null) {
                        ccText.setText(card.getName() + " - " + engagementInfo.getPaymentMethod().getLastDigits());

                        final ImageView ccImage = v.findViewById(R.id.ccImage);
                        final int ccResource = EngagementUtils.getCreditCardImageByName(card.getName());
                        ccImage.setImageResource(ccResource);
                        ccLayout.setContentDescription(ccText.getText());
                    }
                    expiredText.setVisibility(View.GONE);
                    ((TextView) v.findViewById(R.id.addCreditCard)).setText(R.string.use_different_credit_card_text);
                }
            }
        }

        /**
         * Returns a new instance of this fragment for the given engagement.
         *
         * @param engagementInfo        engagement information.
         * @param matchMakerFlow        matchmaker flow.
         * @param speedPass             speed pass.
         * @param onDemandSpecialty     on demand specialty.
         * @return a new instance of {@link PaymentInfoFragment}.
         */
        public static PaymentInfoFragment newInstance(
                @NonNull final EngagementInfo engagementInfo,
                final boolean matchMakerFlow,
                @Nullable final SpeedPass speedPass,
                @Nullable final OnDemandSpecialty onDemandSpecialty) {

            // The activity's onCreate and onBackPressed do not call this. They pass the intent
            // extras bundle directly, which only works because the argument keys match the intent
            // keys.
            final PaymentInfoFragment f = new PaymentInfoFragment();

            // Supply values input as an argument
            final Bundle args = new Bundle();
            args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
            args.putBoolean(MATCH_MAKER_FLOW, matchMakerFlow);
            args.putParcelable(SPEED_PASS, speedPass);
            args.putParcelable(ONDEMAND_SPECIALTY, onDemandSpecialty);
            f.setArguments(args);
            return f;
        }

        /**
         * The message embeds the trimmed code from the field. The dialog is hosted by the
         * activity, and its buttons are handled by couponListener.
         */
        private void showAddCouponYesNoDialog() {
            final EditText codeField = v.findViewById(R.id.couponTextField);
            final String msg = getString(R.string.payment_info_apply_coupon_dialog_msg, codeField.getText().toString().trim());
            final CustomAlertDialogBuilderParams p = new CustomAlertDialogBuilderParams();
            p.buildTwoButtonDialog(msg, R.string.misc_yes, R.string.misc_no, true);
            CustomAlertDialogFragment.showDialog(getActivity(), COUPON_DIALOG, p, couponListener);
        }

        /**
         * Called only when neither deferred billing nor charge suppression applies. The two checks
         * cannot both match, because one needs an extension cost above zero and the other needs it
         * equal to zero. For example, cost 0, extension 25 and no card shows the valid-card alert
         * for extensions and the accept/decline text.
         */
        private void showAdditionalTextBasedOnEngagementCost() {
            if (engagementInfo != null) {
                final TextView addtlText = v.findViewById(R.id.creditCardAdditionalText);
                if (engagementInfo.getEngagementCost() <= 0 && engagementInfo.getEngagementExtensionCost() > 0) {
                    final TextView acceptDeclinetext = v.findViewById(R.id.acceptDeclineExtensionText);
                    if (engagementInfo.getPaymentMethod() != null) {
                        addtlText.setText(R.string.credit_card_alert_for_extension);
                    } else {
                        addtlText.setText(R.string.valid_credit_card_alert_for_extension);
                    }
                    addtlText.setVisibility(View.VISIBLE);
                    acceptDeclinetext.setVisibility(View.VISIBLE);
                }

                if (engagementInfo.isResidencyCheckRequired() && engagementInfo.getEngagementCost() == 0
                        && engagementInfo.getEngagementExtensionCost() == 0
                        && engagementInfo.getPaymentMethod() == null) {
                    addtlText.setText(R.string.credit_card_verify_address);
                    addtlText.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Decides whether the member may continue without adding a card. A card is needed when
         * none is on file or it has expired, and either deferred billing is on or the visit is not
         * zero cost. For example, a zero-cost visit with no card and no deferred billing
         * continues. The same visit with deferred billing shows the add-card dialog instead. The
         * dialog's buttons take no action, so the member stays on this screen.
         */
        private void startEngagement() {
            final EditText codeField = v.findViewById(R.id.couponTextField);
            codeField.requestFocus();

            // A credit card is needed unless a valid one is on file or the engagement is free
            if ((engagementInfo.getPaymentMethod() == null || engagementInfo.getPaymentMethod().getCardExpired())
                    && (engagementInfo.getEnabledDeferredBilling() || !engagementInfo.isZeroCostEngagement())) {
                // They have no valid credit card on file
                final CustomAlertDialogBuilderParams p = new CustomAlertDialogBuilderParams();
                p.buildOneButtonDialog(getString(R.string.add_credit_card), R.string.misc_ok, false);
                CustomAlertDialogFragment.showDialog(this, "add a credit card", p,
                        new CustomAlertDialogFragment.CustomAlertDialogListener() {
                            @Override
                            public void onNegativeClick(int which) {

                            }

                            @Override
                            public void onPositiveClick(int which) {

                            }
                        });
            } else {
                startVidyoEngagement();
            }
        }

        /**
         * Logs and returns without starting anything when there is neither a specialty nor a
         * provider. In the matchmaker flow it hands over to MatchmakerActivity with CLEAR_TOP and
         * finishes this activity. Otherwise it adds a headless start responder, whose result
         * reaches the activity's onStartVidyoEngagement or onStartVidyoEngagementError.
         */
        private void startVidyoEngagement() {
            if (onDemandSpecialty == null && (engagementInfo == null || engagementInfo.getProvider() == null)) {
                // error case, this should never happen, both the On Demand specialty and provider information
                // on engagementInfo cannot be null
                LogUtil.e(LOG_TAG, "This is an error case, both the onDemandSpecialty and Provider on engagement are null");
                return;
            }

            if (matchMakerFlow) {
                final Intent intent = MatchmakerActivity.makeIntent(getContext(), engagementInfo, onDemandSpecialty, speedPass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            } else {
                final FragmentManager fm = getActivity().getSupportFragmentManager();
                final FragmentTransaction transaction = fm.beginTransaction();
                final StartVidyoEngagementResponderFragment rsp = StartVidyoEngagementResponderFragment.newInstance(engagementInfo, true);
                transaction.add(rsp, "StartVidyoEngagementResponderFragment");
                transaction.commit();
            }
        }

        /**
         * Receives a successful coupon from the activity. It locks the coupon field and button so
         * a second coupon cannot be entered, and shows the applied code as the hint. It writes the
         * new cost, extension copay and zero-cost flag onto engagementInfo, so startEngagement's
         * card check uses the discounted values. It then redisplays the copay and shows the
         * applied label.
         */
        public void afterCouponApplied(final Coupon coupon) {
            // Clear and disable the coupon field and apply button
            final TextView couponText = getView().findViewById(R.id.couponTextField);
            final Button couponBtn = getView().findViewById(R.id.btnApplyCoupon);
            couponText.setText("");
            couponText.setHint(coupon.getCouponCode());
            couponText.setEnabled(false);
            couponBtn.setEnabled(false);

            // Assign returned cost to engagementInfo
            engagementInfo.setEngagementCost(coupon.getNewCost());

            // Assign returned cost to extension cost
            engagementInfo.setEngagementExtensionCost(coupon.getNewExtensionCopay());

            // Is this engagement free
            engagementInfo.setZeroCostEngagement(coupon.isNewZeroCostEngagement());

            // Hide credit Card information if engagement is free
            if ((coupon.getNewCost() <= 0 && coupon.getNewExtensionCopay() <= 0 && !engagementInfo.isResidencyCheckRequired())
                    || (coupon.getNewCost() <= 0 && coupon.getNewExtensionCopay() <= 0 && engagementInfo.isResidencyCheckRequired() && coupon.isResidencyOverride())) {
                final LinearLayout creditCardLayout = v.findViewById(R.id.ccInfoLayout);
                creditCardLayout.setVisibility(View.GONE);
            }

            final TextView field = getView().findViewById(R.id.coPayTextField);
            // Format and display the amount
            final NumberFormat nf = NumberFormat.getCurrencyInstance();
            final InstallationConfiguration installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
            nf.setCurrency(Currency.getInstance(installationConfig.getCurrencyCode()));
            final String text = nf.format(coupon.getNewCost());
            field.setText(Utils.fromHtml(getString(R.string.conversation_copay_label) + "&nbsp;<font color='#1f952f'>" + text));

            // Show that the coupons has been applied
            final TextView disableCouponText = getView().findViewById(R.id.couponAppliedLabel);
            disableCouponText.setVisibility(View.VISIBLE);

            // Ends the pending state so a view hidden during the automatic coupon is shown again.
            couponPending = false;
            v.setVisibility(View.VISIBLE);
        }

        /**
         * Handles the result from AddCreditCardActivity, which was started from this fragment. The
         * fragment's engagementInfo is replaced with the one returned in the result, and the card
         * display is refreshed from it.
         */
        @Override
        public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            if (requestCode == ADD_CREDIT_CARD && resultCode == Activity.RESULT_OK) {
                LogUtil.d(LOG_TAG, "on activity result called");
                // We need to get the engagementInfo that is set on the AddCreditCard Activity
                engagementInfo = data.getParcelableExtra(ENGAGEMENT_INFO);

                // We need to set the last four fields
                displayCreditCardOnFile();
            }
        }

        /**
         * setRetainInstance keeps this instance across configuration changes, so onCreate and the
         * automatic coupon run once per instance. onCreateView runs again after rotation and reads
         * couponPending. The automatic coupon needs both a stored code and permission for coupons.
         * The activity nulls the code first when the charge is suppressed.
         */
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retain this fragment across configuration changes
            setRetainInstance(true);
            engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
            matchMakerFlow = getArguments().getBoolean(MATCH_MAKER_FLOW);
            speedPass = getArguments().getParcelable(SPEED_PASS);
            onDemandSpecialty = getArguments().getParcelable(ONDEMAND_SPECIALTY);

            // Apply the coupon code if it exists and we allow coupon codes
            if (engagementInfo.getCouponCode() != null && engagementInfo.isAllowCouponCode()) {
                couponPending = true;
                applyCoupon(engagementInfo.getCouponCode());
            }
        }

        @Override
        public View onCreateView(
                final LayoutInflater inflater,
                final ViewGroup container,
                final Bundle savedInstanceState) {

            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            v = inflater.inflate(R.layout.payment_info_fragment, container, false);

            // In the matchmaker flow the timeline is switched to the in-progress step image, and
            // the finish label is recoloured.
            if (matchMakerFlow) {
                final ImageView timeline = v.findViewById(R.id.engagement_timeline_image);
                timeline.setImageResource(R.drawable.img_intaketimeline_oncall_step_4);
                timeline.setContentDescription(getString(R.string.engagement_timeline_image_inprogress_wcag));
                final TextView timelineText = v.findViewById(R.id.engagement_timeline_finish);
                final Resources res = getResources();
                timelineText.setTextColor(res.getColor(R.color.engagement_timeline_finish));
            }

            // Display error message associated with ediCost
            final String errorCode = engagementInfo.getEligRequestStatus();
            final TextView ediError = v.findViewById(R.id.ediErrorLabel);
            // The && binds before the ||, so the check reads as FAILED without charge suppression,
            // or CANCELLED. A FAILED status with the charge suppressed shows no message, while
            // CANCELLED always shows one.
            if (X12EligibilityStatus.FAILED.toString().equals(errorCode)
                    && !engagementInfo.getChargeSuppressed()
                    || X12EligibilityStatus.CANCELLED.toString().equals(errorCode)) {
                // A non-null dependent id selects the dependent wording of the same message.
                final String msg = engagementInfo.getDependentId() != null
                        ? getString(R.string.edicost_error_message_dependent_unable)
                        : getString(R.string.edicost_error_message_unable);
                ediError.setText(msg);
                ediError.setVisibility(View.VISIBLE);
            } else if (X12EligibilityStatus.REQUEST_VALIDATION_RESPONSE.toString().equals(errorCode)) {
                final String errorType = engagementInfo.getEligRequestError();
                String msg;

                // Inaccurate subscriber or dependent info gets the "error" wording plus the
                // customer service line. Any other validation error gets the "unable" wording used
                // for failures.
                if (EligibilityExceptionType.INACCURATE_DEPENDENT_SUBSCRIBER_INFO.toString().equals(errorType)
                        || EligibilityExceptionType.INACCURATE_PRIMARY_SUBSCRIBER_INFO.toString().equals(errorType)) {
                    addQuestionsText();
                    msg = engagementInfo.getDependentId() != null
                            ? getString(R.string.edicost_error_message_dependent_error)
                            : getString(R.string.edicost_error_message_error);
                } else {
                    msg = engagementInfo.getDependentId() != null
                            ? getString(R.string.edicost_error_message_dependent_unable)
                            : getString(R.string.edicost_error_message_unable);
                }

                ediError.setText(msg);
                ediError.setVisibility(View.VISIBLE);
            }

            final TextView notChargedTV = v.findViewById(R.id.notCharged);
            // The not-charged notice needs a SpeedPass that is eligible and that either waived the
            // cost or cancelled the engagement.
            if (speedPass != null) {
                if (speedPass.getSpeedPassEligible() &&
                        (speedPass.getEngagementCostWaived() || speedPass.getEngagementCancelled())) {
                    notChargedTV.setVisibility(View.VISIBLE);
                }
            }

            // Only one notice is chosen here. Deferred billing text wins over the
            // suppressed-charge message, and only when neither applies are the cost-based
            // extension notices considered. An empty deferred-billing or suppress message leaves
            // its view hidden.
            if (engagementInfo.getEnabledDeferredBilling()) {
                //Display message
                final String msg = engagementInfo.getDeferredBillingText();
                if (msg != null && !msg.isEmpty()) {
                    TextView deferredBillingText = v.findViewById(R.id.deferredBillingText);
                    deferredBillingText.setText(msg);
                    deferredBillingText.setVisibility(View.VISIBLE);
                }
            }
            else if (engagementInfo.getChargeSuppressed()) {
                //Display message
                final String msg = engagementInfo.getSuppressChargePaymentMessage();
                if (!TextUtils.isEmpty(msg)) {
                    TextView suppressChargeText = v.findViewById(R.id.suppressChargeText);
                    suppressChargeText.setText(msg);
                    suppressChargeText.setVisibility(View.VISIBLE);
                }
            }
            else {
                showAdditionalTextBasedOnEngagementCost();
            }

            final MemberAppData appData = MemberAppData.getInstance();

            // Display self pay text when health plan info is shown but insurance isn't accepted
            final InstallationConfiguration installationConfig = appData.getInstallationConfiguration();
            // Self-pay text appears when health plan info is shown for the installation but this
            // engagement does not accept insurance.
            if (installationConfig.isShowHealthPlanInfo() && !engagementInfo.isAcceptInsuranceEnabled()) {
                final String selfPayText = installationConfig.getSelfPayText();
                final TextView selfPay = v.findViewById(R.id.selfPayText);
                selfPay.setText(selfPayText);
                selfPay.setVisibility(View.VISIBLE);
            }

            final TextView paymentMessageText = v.findViewById(R.id.paymentMessageTextView);
            // The payment message is shown only in the matchmaker flow, and only when it is not
            // empty.
            if (matchMakerFlow && !TextUtils.isEmpty(engagementInfo.getPaymentMessage())) {
                paymentMessageText.setText(engagementInfo.getPaymentMessage());
                paymentMessageText.setVisibility(View.VISIBLE);
            }

            // If the engagement can't take a coupon code, hide the view for the coupon code
            if (!engagementInfo.isAllowCouponCode() || engagementInfo.getEnabledDeferredBilling() || engagementInfo.getChargeSuppressed()) {
                v.findViewById(R.id.couponFormSection).setVisibility(View.GONE);
            }

            // Format and display the amount
            final NumberFormat nf = NumberFormat.getCurrencyInstance();

            nf.setCurrency(Currency.getInstance(installationConfig.getCurrencyCode()));
            final TextView field = v.findViewById(R.id.coPayTextField);
            field.setText(Utils.fromHtml(getString(R.string.conversation_copay_label) + "&nbsp;<font color='#238907'>" +
                    nf.format(engagementInfo.getEngagementCost()) + "</font>"));
            // Under deferred billing both the copay line and its surrounding cost layout are
            // hidden, so no amount is displayed.
            field.setVisibility(engagementInfo.getEnabledDeferredBilling() ? View.GONE : View.VISIBLE);
            RelativeLayout costLayout = v.findViewById(R.id.cost_layout);
            costLayout.setVisibility(engagementInfo.getEnabledDeferredBilling() ? View.GONE : View.VISIBLE);

            // Independent of the earlier notice choice, a suppressed charge can also show its
            // maximum cost message next to the cost.
            if (engagementInfo.getChargeSuppressed()) {
                //Display message
                final String msg = engagementInfo.getSuppressChargeMaximumCostMessage();
                if (!TextUtils.isEmpty(msg)) {
                    TextView suppressChargeCostText = v.findViewById(R.id.suppressChargeCostText);
                    suppressChargeCostText.setText(msg);
                    suppressChargeCostText.setVisibility(View.VISIBLE);
                }
            }

            // Check route from engagementInfo to see if we should display the credit card
            // on file or not
            displayCreditCardOnFile();

            // The add-card screen is started for a result from the fragment, so its result returns
            // to this fragment's onActivityResult under ADD_CREDIT_CARD.
            final TextView addCreditCardText = v.findViewById(R.id.addCreditCard);
            addCreditCardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = AddCreditCardActivity.makeIntent(getContext(), engagementInfo);
                    startActivityForResult(intent, ADD_CREDIT_CARD);
                }
            });

            // Setup apply coupon button
            final Button couponBtn = v.findViewById(R.id.btnApplyCoupon);
            AccessibilityHelper.applyButtonBackground(getContext(), couponBtn, R.drawable.btn_green_hi_contrast);
            // Passes the field text as typed, without the trimming that the dialog path applies.
            couponBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    final TextView tf = v.findViewById(R.id.couponTextField);
                    String couponCode = tf.getText().toString();
                    applyCoupon(couponCode);
                }
            });

            // Setup continue button
            final Button button = v.findViewById(R.id.btnContinue);
            AccessibilityHelper.applyButtonBackground(getContext(), button, R.drawable.btn_green_hi_contrast);
            // The coupon field is found once, when the listener is created. If the field is
            // visible and holds non-blank text, the member is asked whether to apply it first;
            // otherwise the engagement starts. After a coupon is applied the field is empty, so
            // continue goes straight on.
            button.setOnClickListener(new View.OnClickListener() {
                final EditText couponTextView = v.findViewById(R.id.couponTextField);

                @Override
                public void onClick(final View v) {

                    // Did they try to apply a coupon and didn't hit apply?
                    if (couponTextView.isShown() && !couponTextView.getText().toString().trim().isEmpty()) {
                        showAddCouponYesNoDialog();
                    } else {
                        startEngagement();
                    }
                }
            });

            // A pending coupon is being applied, keep the view hidden until that finishes
            if (couponPending) {
                v.setVisibility(View.GONE);
            }

            return v;
        }
    }

    // Extras
    private static final String APPOINTMENT = "appointment";
    /**
     * Keys shared by the intent extras and the fragment arguments; changing one breaks the bundle
     * hand-off between them.
     */
    private static final String CANCEL_ENGAGEMENT_RESPONDER_TAG = "CancelEngagementResponderTag";
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    private static final String SPEED_PASS = "speedPass";
    private static final String PROVIDER_INFO = "providerInfo";
    private static final String ONDEMAND_SPECIALTY = "onDemandSpecialty";



    // Dialogs
    private static final String VERIFY_CANCEL_TAG = "verifyCancelTag";

    // Request Codes
    private static final Integer ADD_CREDIT_CARD = 1;

    /**
     * Static, so it is shared by every instance of this activity. When true, back rebuilds the
     * payment fragment instead of asking to cancel.
     */
    private static boolean currentlyShowingStackedCCView = false;

    /**
     * Values read from the intent in onCreate and used by the start, error and waiting room paths.
     */
    private EngagementInfo engagementInfo;
    private ProviderInfo providerInfo;
    private SpeedPass speedPass;
    private OnDemandSpecialty onDemandSpecialty;
    private boolean matchmakerFlow;


    /**
     * Show a dialog asking the user if they really want to cancel the engagement
     */
    private void confirmAndCancel() {
        // Tapping cancel sends the cancel request and records the tracking event when a tracker
        // exists. Going back does nothing. A successful cancel arrives in onCancelEngagement,
        // which finishes the activity.
        final CustomAlertDialogBuilderParams p = new CustomAlertDialogBuilderParams();
        p.buildTwoButtonDialog(getString(R.string.matchmaker_search_cancel_verify),
                R.string.payment_info_visit_cancel_button, R.string.matchmaker_search_goback_button, true);
        CustomAlertDialogFragment.showDialog(this, VERIFY_CANCEL_TAG, p, new CustomAlertDialogFragment.CustomAlertDialogListener() {

            @Override
            public void onPositiveClick(final int which) {
                sendCancelEngagement();
                final MemberAppData memberAppData = MemberAppData.getInstance();
                final EventTrackerCollection eventTrackerCollection = memberAppData.getEventTrackerCollection();

                if (eventTrackerCollection != null) {
                    eventTrackerCollection.trackStartVisitCancelModalSelected();
                }
            }

            @Override
            public void onNegativeClick(final int which) {
                // don't cancel
            }
        });
    }

    /**
     * Adds a headless status checker. Its result reaches onStatusSuccess or onStatusFailure, and
     * both lead to the waiting room.
     */
    private void fetchAIChatStatus(final String statusURL, final String chatAIUrl) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        final CheckAIChatStatusResponderFragment rsp =
                CheckAIChatStatusResponderFragment.newInstance(statusURL, chatAIUrl);
        transaction.add(rsp, "CheckAIChatStatusResponderFragmentTag");
        transaction.commit();
    }

    /**
     * Go to the visit ended screen
     */
    // We've detected that the provider is no longer available
    private void gotoProviderGone() {
        // CLEAR_TOP drops any activities above an existing visit ended screen. Finishing here
        // removes the payment step from the back stack.
        final Intent intent = VisitEndedActivity.makeIntent(this, engagementInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Make an intent for this activity.
     *
     * @param context           the context.
     * @param engagementInfo    engagement information.
     * @param providerInfo      provider information.
     * @param isapt             appointment.
     * @param matchMakerFlow    the flag to display the matchmaker timeline.
     * @param speedPass         SpeedPass the flag to indicate whether the engagement was offered by SpeedPass.
     * @param onDemandSpecialty on demand specialty.
     * @return A new intent for this activity.
     */
    public static Intent makeIntent(
            @NonNull final Context context,
            @NonNull final EngagementInfo engagementInfo,
            final ProviderInfo providerInfo,
            @Nullable final Appointment isapt,
            final boolean matchMakerFlow,
            @Nullable final SpeedPass speedPass,
            @Nullable final OnDemandSpecialty onDemandSpecialty) {

        // The appointment extra is added only when present, while the other nullable extras are
        // put even when null. Readers get null for the missing appointment.
        final Intent intent = new Intent(context, PaymentInfoActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        if (isapt != null) {
            intent.putExtra(APPOINTMENT, isapt);
        }
        intent.putExtra(MATCH_MAKER_FLOW, matchMakerFlow);
        intent.putExtra(SPEED_PASS, speedPass);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);

        return intent;
    }

    /**
     * Make an intent for this activity.
     *
     * @param context           the context.
     * @param engagementInfo    engagement information.
     * @param providerInfo      provider information.
     * @param isapt             appointment.
     * @param matchMakerFlow    the flag to display the matchmaker timeline.
     * @param onDemandSpecialty the onDemandSpecialty selected
     * @return A new intent for this activity.
     */
    public static Intent makeIntent(
            @NonNull final Context context,
            @NonNull final EngagementInfo engagementInfo,
            final ProviderInfo providerInfo,
            @Nullable final Appointment isapt,
            final boolean matchMakerFlow,
            @Nullable final OnDemandSpecialty onDemandSpecialty) {

        // Without a SpeedPass extra, both this activity and the fragment read SPEED_PASS as null.
        final Intent intent = new Intent(context, PaymentInfoActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        if (isapt != null) {
            intent.putExtra(APPOINTMENT, isapt);
        }
        intent.putExtra(MATCH_MAKER_FLOW, matchMakerFlow);
        intent.putExtra(PROVIDER_INFO, providerInfo);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);

        return intent;
    }

    /**
     * Send a message to the server canceling the engagement
     */
    private void sendCancelEngagement() {
        // The result of the cancel request is delivered to onCancelEngagement.
        LogUtil.d(LOG_TAG, "User canceled Engagement.");

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();

        final CancelEngagementResponderFragment rsp = CancelEngagementResponderFragment.newInstance(engagementInfo);
        transaction.add(rsp, CANCEL_ENGAGEMENT_RESPONDER_TAG);
        transaction.commit();
    }

    /**
     * A card is required by default. Chat engagements never require one. Otherwise a SpeedPass,
     * when present, sets the flag to the inverse of its eligibility. For example, an eligible
     * SpeedPass on a video visit gives false, and no SpeedPass gives true. The activity finishes
     * after launching the waiting room.
     */
    private void startWaitingRoom(final String chatAIUrl) {

        boolean creditCardRequiredToContinue = true;

        // Check with Speed Pass to see if credit card is required
        // If AI Chat, the AI chat skips the credit card object, and doesn't require it
        if (Modality.isChatModality(engagementInfo.getModality())) {
            creditCardRequiredToContinue = false;
        } else if (speedPass != null) {
            creditCardRequiredToContinue = !speedPass.getSpeedPassEligible();

        }

        startActivity(Utils.getWaitingRoomIntent(this, engagementInfo, providerInfo, creditCardRequiredToContinue, chatAIUrl));
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the stacked card view flag is set, the flag is cleared and a fresh payment fragment
        // is rebuilt from the original intent extras in the content container. In every other case
        // back asks whether to cancel the visit.
        if (currentlyShowingStackedCCView) {
            currentlyShowingStackedCCView = false;
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            final Fragment f = new PaymentInfoFragment();
            f.setArguments(getIntent().getExtras());
            transaction.replace(android.R.id.content, f);
            transaction.commit();
        } else {
            confirmAndCancel();
        }
    }

    /**
     * Finishes whatever the canceled flag says.
     */
    @Override
    public void onCancelEngagement(final boolean canceled) {
        LogUtil.i(LOG_TAG, "Engagement canceled successfully.");
        finish();
    }

    /**
     * The payment fragment is found by the content container id and cast directly. This assumes
     * that fragment is there when the coupon result arrives.
     */
    @Override
    public void onCouponApplied(final EngagementInfo mEngagementInfo, final Coupon coupon) {

        final FragmentManager fm = getSupportFragmentManager();
        // The payment fragment sits in the content container, so look it up by that id
        final PaymentInfoFragment fragment = (PaymentInfoFragment) fm.findFragmentById(android.R.id.content);

        fragment.afterCouponApplied(coupon);
    }

    /**
     * Shows an invalid-coupon alert. On OK it resets the fragment's coupon state. It also removes
     * the old responder by its tag, so a later applyCoupon adds a new one under the same tag.
     */
    @Override
    public void onCouponAppliedError(final EngagementInfo mEngagementInfo) {

        final CustomAlertDialogBuilderParams p = new CustomAlertDialogBuilderParams();
        p.buildOneButtonDialog(getString(R.string.valid_coupon_alert),
                R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(this, "invalid_coupon", p,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {

                    @Override
                    public void onPositiveClick(final int which) {
                        final FragmentManager fm = getSupportFragmentManager();

                        final PaymentInfoFragment fragment = (PaymentInfoFragment) fm.findFragmentById(android.R.id.content);

                        if (fragment != null) {
                            fragment.afterCouponError();
                        }
                        final FragmentTransaction transaction = fm.beginTransaction();
                        // Remove the coupon responder so it can be added again
                        final Fragment old = fm.findFragmentByTag("CouponResponderFragment");
                        if (old != null) {
                            transaction.remove(old);
                        }
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                    @Override
                    public void onNegativeClick(final int which) {
                        // don't do anything here
                    }
                });
    }

    /**
     * Hides the action bar home icon when there is an action bar. It then reads the extras and
     * clears the coupon on the engagement info read here when the charge is suppressed.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        final Intent intent = getIntent();
        engagementInfo = intent.getParcelableExtra(ENGAGEMENT_INFO);
        providerInfo = intent.getParcelableExtra(PROVIDER_INFO);
        speedPass = intent.getParcelableExtra(SPEED_PASS);
        onDemandSpecialty = intent.getParcelableExtra(ONDEMAND_SPECIALTY);
        matchmakerFlow = intent.getBooleanExtra(MATCH_MAKER_FLOW, false);

        // No coupon code applies when the charge is suppressed
        if (engagementInfo.getChargeSuppressed()) {
            engagementInfo.setCouponCode(null);
        }
        // first time around, when base activity has no state, display initial fragment
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();

            final Fragment f = new PaymentInfoFragment();
            f.setArguments(intent.getExtras());
            transaction.add(android.R.id.content, f);
            transaction.commit();
        }
    }

    /**
     * Tracks the visit when a tracker and engagement info exist. A non-empty AI chat status URL
     * delays the waiting room until the status check answers. Otherwise the waiting room opens at
     * once, with a chat URL that may be null.
     */
    @Override
    public void onStartVidyoEngagement(final EngagementInfo mEngagementInfo, @NonNull final EngagementStartedData data) {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final EventTrackerCollection eventTrackerCollection = memberAppData.getEventTrackerCollection();
        if (eventTrackerCollection != null && mEngagementInfo != null) {
            eventTrackerCollection.trackVisit(mEngagementInfo, data);
        }

        final String chatAIUrl = data.getChatAIUrl();
        final String chatAIStatusUrl = data.getChatAIStatusUrl();

        // Call the AI Chat status to wait for it to come online before putting member in chat AI waiting room
        if (!TextUtils.isEmpty(chatAIStatusUrl)) {
            fetchAIChatStatus(chatAIStatusUrl, chatAIUrl);
        } else {
            startWaitingRoom(chatAIUrl);
        }
    }

    /**
     * Card declined or validation errors show a dismissable alert and leave the member here to
     * change card. A failed residency check names the current state of residence. An expired
     * engagement or invalid disposition sends the member to the appointments screen after OK. The
     * provider-unavailable group goes to the visit ended screen. Any other reason produces no
     * action.
     */
    @Override
    public void onStartVidyoEngagementError(final EngagementInfo mEngagementInfo, @NonNull final RestClientErrorReason reason) {
        if (RestClientErrorReason.CREDIT_CARD_DECLINED_ERROR.equals(reason)
                || RestClientErrorReason.CREDIT_CARD_VALIDATION_ERROR.equals(reason)) {
            // Display alert and let user dismiss the dialog
            final CustomAlertDialogBuilderParams p = new CustomAlertDialogBuilderParams();
            p.buildOneButtonDialog(R.string.credit_card_declined_error,
                    R.string.misc_ok, true);
            CustomAlertDialogFragment.showDialog(this, "creditcard_declined_error", p,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {

                        @Override
                        public void onPositiveClick(final int which) {
                            // Dismiss the dialog
                        }

                        @Override
                        public void onNegativeClick(final int which) {

                        }
                    });
        } else if (RestClientErrorReason.CREDIT_CARD_RESIDENCY_CHECK_FAILED.equals(reason)) {
            final MemberAppData appData = MemberAppData.getInstance();
            final State mCurrentState = appData.getCurrentResidence();
            // Display alert and let user dismiss the dialog
            final CustomAlertDialogBuilderParams p = new CustomAlertDialogBuilderParams();
            p.buildOneButtonDialog(getString(R.string.credit_card_residency_check_error, mCurrentState.getName()),
                    R.string.misc_ok, true);
            CustomAlertDialogFragment.showDialog(this, "creditcard_residency_check_error", p,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {

                        @Override
                        public void onPositiveClick(final int which) {
                            // Dismiss the dialog
                        }

                        @Override
                        public void onNegativeClick(final int which) {

                        }
                    });
        } else if (RestClientErrorReason.ENG_EXPIRED.equals(reason)) {
            String errorString;
            Appointment apt = getIntent().getParcelableExtra(APPOINTMENT);

            // Do we have an apt and does it have a phone number on it
            if (apt != null && !Utils.isBlank(apt.getPracticePhoneNumber())) {
                errorString = getString(R.string.appointment_error_expired_call, apt.getPracticePhoneNumber());
            } else {
                errorString = getString(R.string.appointment_error_expired);
            }
            final CustomAlertDialogBuilderParams p = new CustomAlertDialogBuilderParams();
            // Converting through fromHtml and toString removes the markup, because the dialog is
            // built from plain text.
            p.buildOneButtonDialog(Utils.fromHtml(errorString).toString(), R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(this, "eng_expired", p,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {

                        @Override
                        public void onPositiveClick(final int which) {
                            final Intent intent = new Intent(PaymentInfoActivity.this, ShowAppointmentsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegativeClick(final int which) {

                        }
                    });
        } else if (RestClientErrorReason.ENG_INVALID_DISPOSITION.equals(reason)) {
            String errorString;
            Appointment apt = getIntent().getParcelableExtra(APPOINTMENT);

            // Do we have an apt and does it have a phone number on it
            if (apt != null && !Utils.isBlank(apt.getPracticePhoneNumber())) {
                errorString = getString(R.string.appointment_error_invalid, apt.getPracticePhoneNumber());
            } else {
                MemberAppData appData = MemberAppData.getInstance();
                String csrPhoneNumber = appData.getInstallationConfiguration().getCsrPhoneNumber();
                errorString = getString(R.string.appointment_error_invalid, csrPhoneNumber);
            }
            final CustomAlertDialogBuilderParams p = new CustomAlertDialogBuilderParams();
            p.buildOneButtonDialog(Utils.fromHtml(errorString).toString(), R.string.misc_ok, false);
            CustomAlertDialogFragment.showDialog(this, "invalid_disposition", p,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {

                        @Override
                        public void onPositiveClick(final int which) {
                            final Intent intent = new Intent(PaymentInfoActivity.this, ShowAppointmentsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onNegativeClick(final int which) {

                        }
                    });
        } else if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE.equals(reason)
                || RestClientErrorReason.PROVIDER_BUSY.equals(reason)
                || RestClientErrorReason.PROVIDER_NOT_AVAILABLE.equals(reason)
                || RestClientErrorReason.PROVIDER_OFFLINE.equals(reason)
                || RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE.equals(reason)
                || RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED.equals(reason)) {
            // Clears the end reason on the engagement info returned by the responder, then leaves
            // for the visit ended screen.
            mEngagementInfo.setEndReason(null);
            gotoProviderGone();
        }
    }

    @Override
    public void onStatusFailure() {
        // A failed status check still opens the waiting room, without a chat URL.
        startWaitingRoom(null);
    }

    @Override
    public void onStatusSuccess(final String chatAIUrl) {
        // Opens the waiting room with the chat URL returned by the status check.
        startWaitingRoom(chatAIUrl);
    }
}
