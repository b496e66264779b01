/*
 * Hosts the screen for adding a credit card during an engagement. It is launched with an
 * EngagementInfo extra whose cards seed an AddCreditCardFragment placed in the content root. When
 * the fragment calls sendUpdatedBillingRequest, a headless UpdateBillingResponderFragment is added
 * with the entered card and addresses. A success callback records a tracking event and returns
 * RESULT_OK with the original extras, and any error shows a declined-card dialog.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.payment.AddCreditCardFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.UpdateBillingResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;

/**
 * Allows the user to enter billing details
 */
public class AddCreditCardActivity extends BaseApplicationFragmentActivity implements
        UpdateBillingResponderFragment.OnUpdatedBillingListener, AddCreditCardFragment.CreditCardListener {

    /**
     * Extra key shared by makeIntent and onCreate.
     */
    private static final String ENGAGEMENT_INFO = "engagementInfo";

    /**
     * Read from the launch intent on every creation, including recreation, because it is not saved
     * in instance state; the billing request also uses it.
     */
    private EngagementInfo engagementInfo;

    /**
     * Prompts user for invalid credit card
     */
    private void invalidCreditCardAlert() {
        final CustomAlertDialogBuilderParams creditCardErrorParams = new CustomAlertDialogBuilderParams();
        creditCardErrorParams.buildOneButtonDialog(R.string.credit_card_declined_error, R.string.misc_ok, true);
        // On OK, the dialog's listener clears the card number field and gives it focus so the user
        // can retype; cancel does nothing.
        CustomAlertDialogFragment.showDialog(this, "credit_card_declined_error", creditCardErrorParams,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onNegativeClick(int which) {

                    }

                    @Override
                    public void onPositiveClick(int which) {
                        // Looks the field up in the whole activity hierarchy, which includes the
                        // fragment's views because the fragment sits in android.R.id.content.
                        final TextView creditCardNumber = (TextView) findViewById(R.id.creditCardNumber);
                        creditCardNumber.setText("");
                        creditCardNumber.requestFocus();
                    }
                });
    }

    /**
     * engagementInfo must be non-null, since onCreate reads its credit cards without a null check.
     */
    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo) {
        final Intent intent = new Intent(context, AddCreditCardActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // this is not a member/entry level page. So show the up button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        engagementInfo = getIntent().getParcelableExtra(ENGAGEMENT_INFO);
        // Only on first creation; on recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            final FragmentManager fragMgr = getSupportFragmentManager();
            final FragmentTransaction transaction = fragMgr.beginTransaction();
            final AddCreditCardFragment fragment = AddCreditCardFragment.newInstance(engagementInfo.getCreditCards());
            // No layout is set; the fragment fills the window's root content view.
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Billing was updated, return the result to the caller
     */
    @Override
    public void onUpdatedBilling(final EngagementInfo engagementInfo) {

        // Tracking is skipped when no tracker collection exists; the result is returned either
        // way.
        final EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (trackerCollection != null) {
            trackerCollection.trackStartVisitPaymentAdded();
        }

        final Intent i = new Intent();
        // Returns the extras the activity was launched with, not the engagementInfo passed to this
        // callback.
        i.putExtras(getIntent().getExtras());
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Failed to update the billing, show the declined card alert
     */
    @Override
    public void onUpdatedBillingError(final RestClientErrorReason reason) {
        // Every failure reason shows the same declined-card message.
        invalidCreditCardAlert();
    }

    @Override
    public void sendUpdatedBillingRequest(final CreditCard creditCard, final String addressLine1, final String addressLine2,
                                          final String cityName, final String stateName, final String zipCode, final String billingAddressLine1,
                                          final String billingAddressLine2, final String billingCityName, final String billingStateName,
                                          final String billingZipCode, final int deletedCardIndex) {
        final FragmentManager fragMgr = getSupportFragmentManager();
        final FragmentTransaction trans = fragMgr.beginTransaction();
        // Arguments are ordered differently from this method's parameters, so any change here must
        // follow the parameter order of UpdateBillingResponderFragment.newInstance.
        final UpdateBillingResponderFragment fragment = UpdateBillingResponderFragment.newInstance(engagementInfo, creditCard,
                addressLine2, deletedCardIndex, billingZipCode, billingAddressLine2, cityName, stateName, zipCode, billingAddressLine1,
                billingCityName, billingStateName, addressLine1);
        // Added without a container under a fixed tag; each call adds another responder and sends
        // another request.
        trans.add(fragment, "UpdateBillingResponderFragment");
        trans.commit();
    }

}
