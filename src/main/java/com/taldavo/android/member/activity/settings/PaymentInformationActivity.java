/*
 * Hosts PaymentInformationFragment and passes it the payment method and card list that makeIntent
 * placed in the launching intent. onCreate first requires a device token and an account key, and
 * asks for login if either is missing. Only on a fresh start does it add the content fragment and
 * a member-updates polling fragment that has no view. The Up button is handled as Back.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;

import java.util.ArrayList;

/**
 * Shows the member's credit card on file and lets the member use another card.
 */
public class PaymentInformationActivity extends BaseApplicationFragmentActivity {

    private static final String MEMBER_UPDATES_POLLING_RESPONDER_TAG = "memberUpdatesPollingResponder";
    private static final String PAYMENT_METHOD = "paymentMethod";
    private static final String CREDIT_CARDS = "creditCards";

    /**
     * Callers start this screen with this intent. The payment method goes in as a parcelable extra
     * and the cards as a parcelable list, both under keys that onCreate reads back.
     */
    public static Intent makeIntent(Context context, PaymentMethod paymentMethod, ArrayList<CreditCard> creditCards) {
        Intent intent = new Intent(context, PaymentInformationActivity.class);
        intent.putExtra(PAYMENT_METHOD, paymentMethod);
        intent.putParcelableArrayListExtra(CREDIT_CARDS, creditCards);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make sure that the user is authorized, else request login
        MemberAppData maData = MemberAppData.getInstance();
        // When either credential is missing, the activity asks for login and returns before
        // setContentView.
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
        // The extras are read only on a fresh start. After recreation, the restored fragment keeps
        // the arguments it was created with, and the polling fragment is not added a second time.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            PaymentMethod paymentMethod = intent.getParcelableExtra(PAYMENT_METHOD);
            ArrayList<CreditCard> creditCards = intent.getParcelableArrayListExtra(CREDIT_CARDS);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Whatever came in the intent, including null, is passed on unchanged to the fragment.
            ft.add(R.id.settings_content, PaymentInformationFragment.newInstance(paymentMethod, creditCards));
            ft.add(new MemberUpdatesPollingResponderFragment(), MEMBER_UPDATES_POLLING_RESPONDER_TAG);
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back, but the event still reaches super, and super's result is what gets
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
