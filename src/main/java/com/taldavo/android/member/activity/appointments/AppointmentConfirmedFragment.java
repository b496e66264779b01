/*
 * Shows the appointment-request confirmation screen: it fills the message with the member's e-mail
 * from the shared MemberAppData instance, sets the host activity's title, and lets the close
 * button finish the host activity.
 */
package com.taldavo.android.member.activity.appointments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;

/**
 * Fragment to show appointment confirmed page
 */
public class AppointmentConfirmedFragment extends TrackingFragment {

  public static AppointmentConfirmedFragment newInstance() {
    return new AppointmentConfirmedFragment();
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching; the fragment manager attaches the returned view.
    final View logonView = inflater.inflate(R.layout.appointment_confirmed, container, false);
    TextView requestApptConfirmation = (TextView) logonView.findViewById(R.id.request_appointment_confirmation_text);
    Button requestApptCloseButton = (Button) logonView.findViewById(R.id.request_appointment_confirmation_close);

    // Reads member info from the singleton, so that info must already be loaded when this view is
    // created.
    final String confirmationEmail = MemberAppData.getInstance().getMemberInfo().getEmail();
    requestApptConfirmation.setText(getString(R.string.request_appointment_confirmation_text, confirmationEmail));

    requestApptCloseButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
      }
    });

    getActivity().setTitle(getString(R.string.appointment_request_header));
    return logonView;
  }

}
