/*
 * Holds a parsed response whose "visit" object becomes a VisitImpl, which getData returns
 * unchanged; links are available through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitWrapper extends BaseWrapper<VisitImpl> {

  @Expose
  @SerializedName("visit")
  private VisitImpl visit;

  @Override
  public @NonNull VisitImpl getData() {
    return visit;
  }
}
