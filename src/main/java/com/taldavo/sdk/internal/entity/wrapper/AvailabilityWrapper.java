/*
 * Unwraps the string list under the "availableDates" key; getData returns the strings exactly as
 * the server sent them.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailabilityWrapper extends BaseWrapper<List<String>> {

  @Expose
  @SerializedName("availableDates")
  private List<String> availableDates;

  @Override
  public @NonNull List<String> getData() {
    return availableDates;
  }
}
