/*
 * Unwraps a response whose payload is the list under the "appointments" key; getData returns that
 * list object as read.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.AppointmentImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentsWrapper extends BaseWrapper<List<AppointmentImpl>> {

  @Expose
  @SerializedName("appointments")
  private List<AppointmentImpl> appointments;

  @Override
  public @NonNull List<AppointmentImpl> getData() {
    return appointments;
  }
}
