/*
 * Hosts a fragment for entering a credit card and returns the saved payment method to whoever
 * started it. makeIntent puts the member's existing cards into the intent, and onCreate hands that
 * list to AddCreditCardFragment. The fragment calls sendUpdatedBillingRequest, which builds a
 * CreatePaymentRequest and attaches a responder fragment that reports back through
 * onUpdatedMemberPayment or onUpdatedMemberPaymentError. On success the PaymentMethod becomes the
 * activity result and the screen closes. On error a declined-card dialog is shown instead.
 */
package com.taldavo.android.member.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.creditcard.CreatePaymentRequest;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.fragment.UpdateMemberPaymentResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;

import java.util.ArrayList;

public class AddCreditCardForPaymentActivity extends BaseApplicationFragmentActivity
        implements UpdateMemberPaymentResponderFragment.OnUpdatedMemberPaymentListener,
        AddCreditCardFragment.CreditCardListener {

    /* --- static fields --- */
    
    private static final String CREDIT_CARD = "creditCard";
    /**
     * Extra key the caller reads from the result intent to get the new PaymentMethod.
     */
    private static final String PAYMENT_METHOD = "paymentMethod";
    
    private ArrayList<CreditCard> creditCards;

    /* (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

        // Read on every creation, including recreation after a configuration change, so the field
        // is always set from the launching intent. It is null if the extra is absent.
        creditCards = getIntent().getParcelableArrayListExtra(CREDIT_CARD);
        // The fragment is added only on the first creation. On recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, AddCreditCardFragment.newInstance(creditCards));
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated like back, and super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUpdatedMemberPayment(PaymentMethod paymentMethod) {
        Intent i = new Intent();
        i.putExtra(PAYMENT_METHOD, paymentMethod);
        setResult(BaseApplicationFragmentActivity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onUpdatedMemberPaymentError() {
        invalidCreditCardAlert();
    }

    @Override
    public void sendUpdatedBillingRequest(CreditCard creditCard, String nameOnCard, String creditCardNumber,
    		String cvv, String address, String address2, String city, String zip, String state, 
    		String country, String expirationYear, int expirationMonth) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		CreatePaymentRequest paymentRequest = new CreatePaymentRequest();		
		
		paymentRequest.setCreditCardNumber(creditCardNumber);
		paymentRequest.setNameOnCard(nameOnCard);
		paymentRequest.setCreditCardMonth(expirationMonth);
		// Integer.valueOf throws NumberFormatException if expirationYear is not a plain decimal
		// integer, for example "2x" or an empty string.
		paymentRequest.setCreditCardYear(Integer.valueOf(expirationYear));
		paymentRequest.setCreditCardSecCode(cvv);
		paymentRequest.setAddress1(address);
		paymentRequest.setAddress2(address2);
		paymentRequest.setCity(city);
		paymentRequest.setState(state);
		paymentRequest.setCountry(country);
		paymentRequest.setCreditCardZip(zip);	
		
        // The responder is added under a tag and without a container, so it has no view. It
        // carries out the request and calls back into this activity.
        ft.add(UpdateMemberPaymentResponderFragment.
                newInstance(paymentRequest), "UpdateMemberPaymentResponderFragment");
        ft.commit();
    }


    /**
     * Sets an alert when the member's credit card is declined
     */
    private void invalidCreditCardAlert() {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(R.string.credit_card_declined_error, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(this, "creditcard_number_error", params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
            public void onPositiveClick(int which) {
                // The lookup searches the whole activity view tree, which includes the hosted
                // fragment's views. Clearing the number makes the member enter it again after a
                // decline.
                TextView creditCardNumberText = (TextView) findViewById(R.id.creditCardNumber);
                creditCardNumberText.setText("");
            }

            @Override
            public void onNegativeClick(int which) {
            }
        });
    }
    
	public static Intent makeIntent(Context context, ArrayList<CreditCard> creditCards) {
		Intent i = new Intent(context, AddCreditCardForPaymentActivity.class);
		// The key must match the CREDIT_CARD extra that onCreate reads.
		i.putExtra(CREDIT_CARD, creditCards);
		return i;
	}

}
