/*
 * Acts as a launch screen: it adds two non-UI responder fragments and waits for the member-updates
 * callback. It then opens either the first pending appointment reminder or the consumer home page
 * and finishes itself. A failed fetch is treated like an empty reminder list.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.MemberUpdates;
import com.taldavo.android.member.fragment.MemberUpdatesResponderFragment;
import com.taldavo.android.member.fragment.PushTokenResponderFragment;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.LogUtil;

import java.util.List;

/**
 * Fetches the member updates, then starts the first appointment reminder or the consumer home page.
 */
public class CheckForAppointmentActivity extends BaseApplicationFragmentActivity
    implements MemberUpdatesResponderFragment.OnMemberUpdatesListener {
  private static final String LOG_TAG = CheckForAppointmentActivity.class.getName();
  private static final String MEMBER_UPDATES_RESPONDER_TAG = "MemberUpdatesResponder";
  private static final String PUSH_TOKEN_RESPONDER_TAG = "PushTokenResponderFragment";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
    setContentView(R.layout.start_appointment);

    // Only on first creation; after a recreate the fragment manager restores the tagged fragments,
    // so adding them again would duplicate them.
    if (savedInstanceState == null) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(new MemberUpdatesResponderFragment(),MEMBER_UPDATES_RESPONDER_TAG);
      ft.add(PushTokenResponderFragment.newInstance(),PUSH_TOKEN_RESPONDER_TAG);
      ft.commit();
    }
  }

  private void startHomePage(List<AppointmentReminder> appointmentReminders) {
    Intent intent = null;
    MemberAppData memberAppData = MemberAppData.getInstance();
    // Null and empty lists both fall through to the consumer home page.
    if (appointmentReminders != null && !appointmentReminders.isEmpty()) {
      AppointmentReminder reminder = appointmentReminders.get(0);
      // Only the first reminder is used; it is recorded as handled in MemberAppData before its
      // appointment screen starts.
      memberAppData.addAppointmentReminderToHandledList(reminder);
      intent = StartAppointmentActivity.makeIntent(this, reminder.getEngagementId().getEncryptedId(), false);
    } else {
      intent = ConsumerHomeHelper.buildIntentForConsumerHome(this);
    }
    startActivity(intent);
    // Finishing removes this screen from the back stack, so Back from the next screen does not
    // return here.
    finish();
  }

  @Override
  public void onMemberUpdates(MemberUpdates memberUpdates) {
    startHomePage(memberUpdates.getAppointmentReminders());
  }

  @Override
  public void onMemberUpdatesError() {
    LogUtil.e(LOG_TAG, "error trying to get memberUpdates");
    // Null reuses the no-reminder path.
    startHomePage(null);
  }
}
