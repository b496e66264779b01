/*
 * Holds a parsed response whose "wrapUp" object becomes a VisitSummaryImpl, which getData exposes
 * as the VisitSummary interface.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.visit.VisitSummary;
import com.taldavo.sdk.internal.entity.visit.VisitSummaryImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitSummaryWrapper extends BaseWrapper<VisitSummary> {

  @Expose
  @SerializedName("wrapUp")
  private VisitSummaryImpl wrapUp;

  @Override
  public @NonNull VisitSummary getData() {
    return wrapUp;
  }
}
