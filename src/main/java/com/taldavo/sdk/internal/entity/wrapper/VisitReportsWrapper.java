/*
 * Holds a parsed response whose "visitReports" array Gson maps to VisitReportImpl objects; getData
 * returns that list, and links can be reached by name through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VisitReportImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitReportsWrapper extends BaseWrapper<List<VisitReportImpl>> {

  @Expose
  @SerializedName("visitReports")
  private List<VisitReportImpl> visitReports;

  @Override
  public @NonNull List<VisitReportImpl> getData() {
    return visitReports;
  }
}
