/*
 * Unwraps a response whose payload sits under the "appointment" key: Gson fills the field and
 * getData returns that single appointment.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentWrapper extends BaseWrapper<AppointmentImpl> {

  @Expose
  @SerializedName("appointment")
  private AppointmentImpl appointment;

  @Override
  public @NonNull AppointmentImpl getData() {
    return appointment;
  }
}
