/*
 * Runs the device-integration steps of a visit by swapping one step fragment at a time into the
 * content area. Network work goes to headless responder fragments, whose callbacks come back here.
 * The first step depends on the integration's status: a paired account goes straight to fetching
 * exam data, and otherwise pairing runs through entering and validating a code before the fetch.
 * The integration, the fetched exam data and two flags are kept across recreation. Both results
 * carry the dependent, phone number and guest e-mails, and only the one after sharing also carries
 * the integration id.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.RestLink;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.taldavo.android.member.entities.member.TytoExamData;
import com.taldavo.android.member.fragment.FetchExamDataResponderFragment;
import com.taldavo.android.member.fragment.SendPairingCodeResponderFragment;
import com.taldavo.android.member.fragment.ShareExamDataResponderFragment;
import com.taldavo.android.member.fragment.ValidatePairingCodeResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;

/**
 * Intake step for members with a Tyto home exam device: pairs the member's account with the device (a
 * pairing code is sent by e-mail), then lets the member share exam data with the provider of the visit.
 * Returns {@link #RESULT_FIRST_USER} with the device integration id once exam data has been shared, or
 * {@link #RESULT_CANCELED} when the visit goes on without the device.
 */
public class TytoIntegrationActivity extends BaseApplicationFragmentActivity
        implements TytoIntegrationFragment.GetIntegrationListener,
        TytoIntegrationPairingFragment.GetIntegrationPairingListener,
        TytoIntegrationExamDataFragment.IntakeIntegrationExamDataListener,
        SendPairingCodeResponderFragment.OnSendPairingCodeListener,
        ValidatePairingCodeResponderFragment.OnValidatePairingCodeListener,
        FetchExamDataResponderFragment.OnFetchExamDataListener,
        ShareExamDataResponderFragment.OnShareExamDataListener {

    protected static final String LOG_TAG = TytoIntegrationActivity.class.getName();

    private static final String DEVICE_INTEGRATION = "deviceIntegration";
    private static final String DEVICE_INTEGRATIONS_LINKS = "deviceIntegrationsLinks";
    private static final String DEPENDENT = "dependent";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String GUEST_EMAILS = "guestEmails";
    private static final String DEVICE_INTEGRATION_ID = "deviceIntegrationId";
    private static final String EXAM_DATA = "examData";
    private static final String JUST_PAIRED = "justPaired";
    private static final String PAIRING_CODE_RESENT = "pairingCodeResent";
    private static final String VALIDATE_PAIRING_CODE_RESPONDER_TAG = "ValidatePairingCodeResponder";
    private static final String PAIRING_ERROR_DIALOG_TAG = "PairingErrorDialog";

    private DeviceIntegration deviceIntegration;
    private ArrayList<RestLink> deviceIntegrationsLinks;
    private Dependent dependent;
    private String phoneNumber;
    private ArrayList<String> guestEmails;
    /**
     * Null until a fetch completes. onFetchExamData stores an empty array for a null result.
     */
    private TytoExamData[] examData;
    /**
     * True only after a code was validated in this flow. tytoDetection clears it for an account
     * that was already paired.
     */
    private boolean justPaired;
    /**
     * Set only by resendPairingCode and never cleared here, so every later send confirmation shows
     * the resent mode.
     */
    private boolean pairingCodeResent;

    /**
     * The dependent, phone number and guest e-mails come back unchanged in either result intent.
     * The links are used only when validating a pairing code.
     */
    public static Intent makeIntent(final Context context, final DeviceIntegration deviceIntegration,
                                    final ArrayList<RestLink> deviceIntegrationsLinks, final Dependent dependent,
                                    final String phoneNumber, final ArrayList<String> guestEmails) {
        final Intent intent = new Intent(context, TytoIntegrationActivity.class);
        intent.putExtra(DEVICE_INTEGRATION, deviceIntegration);
        intent.putParcelableArrayListExtra(DEVICE_INTEGRATIONS_LINKS, deviceIntegrationsLinks);
        intent.putExtra(DEPENDENT, dependent);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        intent.putStringArrayListExtra(GUEST_EMAILS, guestEmails);
        return intent;
    }

    /**
     * Replaces whatever step is shown. commitAllowingStateLoss lets a responder callback that
     * arrives after the state was saved still change the step, but such a change is not kept if
     * the activity is then recreated.
     */
    private void showFragment(final Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(android.R.id.content, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Any earlier responder with the same tag is removed in the same transaction, so at most one
     * responder per tag is attached.
     */
    private void addResponder(final Fragment responder, final String tag) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        final Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (lastFragment != null) {
            ft.remove(lastFragment);
        }
        ft.add(responder, tag);
        ft.commit();
    }

    private void fetchExamData() {
        // Uses the id of the integration currently held, so onValidatePairingCode has to store the
        // validated integration before calling this.
        addResponder(FetchExamDataResponderFragment.newInstance(deviceIntegration.getId()),
                FetchExamDataResponderFragment.FETCH_EXAM_DATA_RESPONDER_TAG);
    }

    /**
     * The visit goes on without the device.
     */
    private void finishWithoutIntegration() {
        final Intent data = new Intent();
        data.putExtra(DEPENDENT, dependent);
        data.putExtra(PHONE_NUMBER, phoneNumber);
        data.putStringArrayListExtra(GUEST_EMAILS, guestEmails);
        // RESULT_CANCELED still carries the visit data, so the caller can go on with the visit
        // without the device.
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        final Intent intent = getIntent();
        // These are re-read from the intent on every creation, which is why onSaveInstanceState
        // does not store them.
        deviceIntegrationsLinks = intent.getParcelableArrayListExtra(DEVICE_INTEGRATIONS_LINKS);
        dependent = intent.getParcelableExtra(DEPENDENT);
        phoneNumber = intent.getStringExtra(PHONE_NUMBER);
        guestEmails = intent.getStringArrayListExtra(GUEST_EMAILS);

        // Only a fresh start picks the first step. After recreation the fragment manager restores
        // the step that was shown, and running tytoDetection again would replace it.
        if (savedInstanceState == null) {
            deviceIntegration = intent.getParcelableExtra(DEVICE_INTEGRATION);
            tytoDetection();
        } else {
            deviceIntegration = savedInstanceState.getParcelable(DEVICE_INTEGRATION);
            // getParcelableArray returns a Parcelable[] that cannot be cast to TytoExamData[], so
            // the elements are copied into a typed array. A missing entry means no fetch had
            // completed.
            final android.os.Parcelable[] savedExamData = savedInstanceState.getParcelableArray(EXAM_DATA);
            if (savedExamData != null) {
                examData = new TytoExamData[savedExamData.length];
                System.arraycopy(savedExamData, 0, examData, 0, savedExamData.length);
            }
            justPaired = savedInstanceState.getBoolean(JUST_PAIRED);
            pairingCodeResent = savedInstanceState.getBoolean(PAIRING_CODE_RESENT);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DEVICE_INTEGRATION, deviceIntegration);
        outState.putParcelableArray(EXAM_DATA, examData);
        outState.putBoolean(JUST_PAIRED, justPaired);
        outState.putBoolean(PAIRING_CODE_RESENT, pairingCodeResent);
    }

    /**
     * Shows the first step for the state of the device integration: exam data when the account is
     * already paired, a call to customer support for a partial match, otherwise the offer to pair.
     */
    @Override
    public void tytoDetection() {
        // Any status other than PAIRED or PARTIAL_MATCH leads to the pairing offer, including
        // null, since the status is compared with ==.
        final DeviceIntegration.DeviceIntegrationStatus status = deviceIntegration.getdiStatus();
        if (status == DeviceIntegration.DeviceIntegrationStatus.PAIRED) {
            // Cleared so that an empty fetch result for an already paired account shows the exam
            // data step rather than the pairing success step.
            justPaired = false;
            fetchExamData();
        } else if (status == DeviceIntegration.DeviceIntegrationStatus.PARTIAL_MATCH) {
            showFragment(TytoIntegrationFragment.newInstance(true));
        } else {
            showFragment(TytoIntegrationFragment.newInstance(dependent, phoneNumber, guestEmails, deviceIntegration));
        }
    }

    /**
     * The arguments are not used. The result is built from the fields read from the intent.
     */
    @Override
    public void noIntegrationsToCheck(final Dependent dependent, final String phoneNumber,
                                      final ArrayList<String> guestEmails) {
        finishWithoutIntegration();
    }

    @Override
    public void noIntegrationsToPairWith(final Dependent dependent, final String phoneNumber,
                                         final ArrayList<String> guestEmails) {
        finishWithoutIntegration();
    }

    @Override
    public void allowUserToEnterPairingCode(final Dependent dependent, final String phoneNumber,
                                            final ArrayList<String> guestEmails) {
        // The fields are passed into the pairing step, not the arguments.
        showFragment(TytoIntegrationPairingFragment.newInstance(this.dependent, this.phoneNumber, this.guestEmails,
                TytoIntegrationPairingFragment.PAIRING_ACCOUNT_MODE));
    }

    @Override
    public void skipPairing() {
        showFragment(TytoIntegrationPairingFragment.newInstance(dependent, phoneNumber, guestEmails,
                TytoIntegrationPairingFragment.SKIP_PAIRING_MODE));
    }

    @Override
    public void onSendPairingCode() {
        LogUtil.d(LOG_TAG, "pairing code sent");
        showFragment(TytoIntegrationPairingFragment.newInstance(dependent, phoneNumber, guestEmails,
                pairingCodeResent ? TytoIntegrationPairingFragment.PAIRING_CODE_RESENT_MODE
                        : TytoIntegrationPairingFragment.PAIRING_ACCOUNT_MODE));
    }

    @Override
    public void onSendPairingCodeError() {
        // Only a dialog is shown, and the current step stays on screen.
        CustomAlertDialogFragment.showSimpleDialog(this, PAIRING_ERROR_DIALOG_TAG, R.string.tyto_pairing_code_not_sent);
    }

    @Override
    public void resendPairingCode() {
        // Set before the request so that the send confirmation shows the resent mode.
        pairingCodeResent = true;
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added without a tag, so unlike addResponder nothing removes an earlier send responder.
        ft.add(SendPairingCodeResponderFragment.newInstance(deviceIntegration), null);
        ft.commit();
    }

    @Override
    public void userEnteredPairingCode(final String pairingCode) {
        addResponder(ValidatePairingCodeResponderFragment.newInstance(dependent, pairingCode, deviceIntegrationsLinks),
                VALIDATE_PAIRING_CODE_RESPONDER_TAG);
    }

    @Override
    public void onValidatePairingCode(final DeviceIntegration deviceIntegration, final boolean tytoVisit) {
        LogUtil.d(LOG_TAG, "pairing code validated, tyto visit: " + tytoVisit);
        // The validated integration replaces the one from the intent, so both the fetch and the
        // final result use its id.
        this.deviceIntegration = deviceIntegration;
        justPaired = true;
        fetchExamData();
    }

    @Override
    public void onFetchExamData(final String deviceIntegrationId, final TytoExamData[] examData) {
        // A null result counts as no data. For example, justPaired true with 0 items shows the
        // pairing success step, while justPaired false with 0 items shows the exam data step with
        // an empty list.
        this.examData = examData != null ? examData : new TytoExamData[0];
        if (justPaired && this.examData.length == 0) {
            showFragment(TytoIntegrationPairingFragment.newInstance(dependent, phoneNumber, guestEmails,
                    TytoIntegrationPairingFragment.PAIRING_SUCCESS_MODE));
        } else {
            showExamData();
        }
    }

    @Override
    public void showExamData() {
        // Falls back to an empty array when no fetch result is held.
        showFragment(TytoIntegrationExamDataFragment.newInstance(deviceIntegration,
                examData != null ? examData : new TytoExamData[0], justPaired));
    }

    @Override
    public void continueWithoutPairing(final Dependent dependent, final String phoneNumber,
                                       final ArrayList<String> guestEmails) {
        finishWithoutIntegration();
    }

    @Override
    public void onShareExamData() {
        // A successful share ends the flow the same way as continuing from the exam data step.
        onIntakeIntegrationExamDataContinue();
    }

    /**
     * The chosen exam data is shared, the visit goes on with the device integration.
     */
    @Override
    public void onIntakeIntegrationExamDataContinue() {
        final Intent data = new Intent();
        data.putExtra(DEPENDENT, dependent);
        data.putExtra(PHONE_NUMBER, phoneNumber);
        data.putStringArrayListExtra(GUEST_EMAILS, guestEmails);
        data.putExtra(DEVICE_INTEGRATION_ID, deviceIntegration.getId());
        // RESULT_FIRST_USER together with the integration id tells this exit apart from the
        // RESULT_CANCELED set by finishWithoutIntegration.
        setResult(RESULT_FIRST_USER, data);
        finish();
    }
}
