/*
 * Loads a scheduled appointment by its engagement id and hands it, with its provider's info, to
 * StartVisitActivity. onCreate starts an AppointmentResponderFragment on a fresh start. Its
 * callback stores the appointment and then either fetches the provider info or goes straight on
 * without any. The appointment is held in a field and in saved state because onProviderInfoUpdated
 * needs it after that second request. If the appointment is not found, a dialog is shown, and
 * confirming it leaves, opening the consumer home first when the screen came from a link.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.fragment.AppointmentResponderFragment;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Starts the visit of a scheduled appointment, given by its engagement id (from an appointment reminder or
 * from a link in an e-mail): fetches the appointment and its provider, then goes on to the visit intake.
 */
public class StartAppointmentActivity extends BaseApplicationFragmentActivity
        implements AppointmentResponderFragment.OnAppointmentUpdatedListener,
        ProviderInfoResponderFragment.OnProviderInfoUpdatedListener {

    private static final String LOG_TAG = StartAppointmentActivity.class.getName();

    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String APPOINTMENT = "appointment";
    private static final String APPOINTMENT_RESPONDER_TAG = "AppointmentResponder";
    private static final String PROVIDER_INFO_RESPONDER_TAG = "ProviderInfoResponder";
    private static final String APPOINTMENT_NOT_FOUND_DIALOG_TAG = "AppointmentNotFoundDialog";

    /**
     * Set by onAppointmentUpdated and restored from saved state; it is read when the visit is
     * started.
     */
    private Appointment appointment;

    /**
     * @param engagementId the encrypted engagement id of the appointment
     * @param fromEmailLink true when the app was opened from a link, so there is no screen to return to
     */
    public static Intent makeIntent(final Context context, final String engagementId, final boolean fromEmailLink) {
        final Intent intent = new Intent(context, StartAppointmentActivity.class);
        intent.putExtra(ENGAGEMENT_ID, engagementId);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        return intent;
    }

    /**
     * From a link there is no earlier screen to return to, so the consumer home is opened before
     * finishing; otherwise finishing returns to the caller.
     */
    private void leave() {
        if (getIntent().getBooleanExtra(FROM_EMAIL_LINK, false)) {
            startActivity(ConsumerHomeHelper.buildIntentForConsumerHome(this));
        }
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.start_appointment);

        // The request is started only on a fresh start; after recreation the appointment comes
        // back from saved state instead.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(AppointmentResponderFragment.newInstance(getIntent().getStringExtra(ENGAGEMENT_ID)),
                    APPOINTMENT_RESPONDER_TAG);
            ft.commit();
        } else {
            appointment = savedInstanceState.getParcelable(APPOINTMENT);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(APPOINTMENT, appointment);
    }

    @Override
    public void onAppointmentUpdated(final Appointment appointment) {
        LogUtil.d(LOG_TAG, "appointment retrieved");
        this.appointment = appointment;
        // Without a provider there is nothing to fetch, so the visit starts with null provider
        // info.
        if (appointment.getProvider() != null) {
            Utils.fetchProviderInfo(appointment.getProvider(), this, PROVIDER_INFO_RESPONDER_TAG);
        } else {
            onProviderInfoUpdated(null);
        }
    }

    @Override
    public void onAppointmentError() {
        LogUtil.e(LOG_TAG, "appointment not found");
        CustomAlertDialogFragment.showSimpleDialog(this, APPOINTMENT_NOT_FOUND_DIALOG_TAG,
                R.string.telehealth_now_engagement_not_found, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(final int which) {
                        leave();
                    }

                    @Override
                    public void onNegativeClick(final int which) {
                    }
                });
    }

    @Override
    public void onProviderInfoUpdated(final ProviderInfo providerInfo) {
        final Intent intent = StartVisitActivity.makeIntent(this, appointment, providerInfo);
        // SINGLE_TOP reuses a StartVisitActivity already at the top of the task instead of
        // stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing removes this loading step from the back stack.
        finish();
    }
}
