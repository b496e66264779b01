/*
 * Looks up the member's device integrations and hands off to a Tyto integration screen when one is
 * usable; otherwise it returns to the caller. On first creation it adds a headless
 * CheckIntegrationResponderFragment with the dependent, phone number and guest emails. The
 * fragment's callbacks arrive at onDeviceIntegrationsFound or onDeviceIntegrationsNotFound. The
 * Tyto screen's result comes back through onActivityResult: RESULT_CANCELED becomes the not-found
 * result carrying the original inputs, while 1 and RESULT_OK are forwarded with their data before
 * finishing.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.taldavo.android.member.entities.member.DeviceIntegrations;
import com.taldavo.android.member.fragment.CheckIntegrationResponderFragment;

import java.util.ArrayList;

/**
 * This activity is responsible for showing DeviceIntegration screens.
 * Integrations are based of vendor type.
 */
public class DeviceIntegrationActivity extends BaseApplicationFragmentActivity implements CheckIntegrationResponderFragment.OnCheckIntegrationListener {

    protected static final String LOG_TAG = DeviceIntegrationActivity.class.getName();

    protected static final String DEPENDENT = "dependent";
    protected static final String PHONE_NUMBER = "phoneNumber";
    protected static final String GUEST_EMAILS = "guestEmails";
    private Dependent dependent;
    private String phoneNumber;
    private ArrayList<String> guestEmails;

    /**
     * Request code for the Tyto screen. It is an Integer, so the check in onActivityResult uses
     * equals on the autoboxed request code.
     */
    private static final Integer TYTO_DEVICE_INTEGRATION = 1001;

    private static final String DEVICE_INTEGRATION_RESPONDER_TAG = "DeviceIntegrationResponderFragment";

    public static Intent makeIntent(final Context context, Dependent dependent, final String phoneNumber, final ArrayList<String> guestEmails){
        final Intent intent = new Intent(context, DeviceIntegrationActivity.class);

        intent.putExtra(DEPENDENT,dependent);
        intent.putExtra(PHONE_NUMBER,phoneNumber);
        intent.putExtra(GUEST_EMAILS,guestEmails);

        return intent;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setTitle(R.string.get_started_title);

        Intent intent = getIntent();
        dependent = intent.getParcelableExtra(DEPENDENT);
        phoneNumber = intent.getStringExtra(PHONE_NUMBER);
        guestEmails = intent.getStringArrayListExtra(GUEST_EMAILS);

        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // A responder already registered under this tag is removed in the same transaction
            // before the new one is added, so only one lookup runs.
            Fragment fragment = fm.findFragmentByTag(DEVICE_INTEGRATION_RESPONDER_TAG);

            if(fragment != null)
                ft.remove(fragment);

            ft.add(CheckIntegrationResponderFragment.newInstance(dependent,phoneNumber,guestEmails),DEVICE_INTEGRATION_RESPONDER_TAG);
            ft.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes, and result codes other than these three, are ignored,
        // and the activity stays open.
        if (TYTO_DEVICE_INTEGRATION.equals(requestCode))
        {
            if(resultCode == RESULT_CANCELED){
                onDeviceIntegrationsNotFound();
            }else if (resultCode == 1) {
                setResult(1, data);
                finish();
            }else if(resultCode == RESULT_OK){
                // device integration path completed
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, with no data, before finishing.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDeviceIntegrationsFound(final DeviceIntegrations deviceIntegrations) {
        boolean found = false;
        // When the response is null or has no entries, neither path runs: no result is set and the
        // activity stays open.
        if(deviceIntegrations != null && deviceIntegrations.getDeviceIntegrations() != null && deviceIntegrations.getDeviceIntegrations().length > 0){

            DeviceIntegration[] deviceIntegration = deviceIntegrations.getDeviceIntegrations();
            ArrayList linkArrayList = new ArrayList<>(deviceIntegrations.getLinks());

            //find the integration for TYTO
            for(int i =0 ;i<deviceIntegration.length ;i++){
                // Only the first TYTO entry whose status is not NOT_FOUND is used, because the
                // loop breaks after it. RESULT_OK is set ahead of time and is replaced when the
                // Tyto screen returns.
                if(deviceIntegration[i].getType().equals("TYTO") && deviceIntegration[i].getdiStatus() != DeviceIntegration.DeviceIntegrationStatus.NOT_FOUND){
                    found = true;
                    startActivityForResult(TytoIntegrationActivity.makeIntent(getApplicationContext(), deviceIntegration[i], linkArrayList, dependent, phoneNumber, guestEmails), TYTO_DEVICE_INTEGRATION);
                    setResult(RESULT_OK);
                    break;
                }
            }
            if(!found)
                onDeviceIntegrationsNotFound();
        }
    }

    @Override
    public  void onDeviceIntegrationsNotFound(){
        // Hands the original dependent, phone number and guest emails back with RESULT_CANCELED,
        // so the caller can continue without device integration.
        Intent intent = new Intent();

        intent.putExtra(DEPENDENT,dependent);
        intent.putExtra(PHONE_NUMBER,phoneNumber);
        intent.putExtra(GUEST_EMAILS,guestEmails);

        setResult(RESULT_CANCELED,intent);
        finish();
    }
}
