/*
 * Holds a parsed response whose "visitReportData" object becomes a VisitReportDetailImpl, which
 * getData returns unchanged; the response's links are indexed by name in the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VisitReportDetailImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitReportDetailWrapper extends BaseWrapper<VisitReportDetailImpl> {

  @Expose
  @SerializedName("visitReportData")
  private VisitReportDetailImpl visitReportData;

  @Override
  public @NonNull VisitReportDetailImpl getData() {
    return visitReportData;
  }
}
