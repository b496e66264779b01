/*
 * Holds a parsed response whose "speedPassEligibility" object becomes a SpeedPassImpl, which
 * getData returns.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.SpeedPassImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpeedPassWrapper extends BaseWrapper<VisitImpl>{

  @Expose
  @SerializedName("speedPassEligibility")
  private SpeedPassImpl speedPassEligibility;

  /**
   * Returning SpeedPassImpl where the base declares VisitImpl compiles only because SpeedPassImpl
   * is a subtype of VisitImpl.
   */
  @Override
  public @NonNull SpeedPassImpl getData() {
    return speedPassEligibility;
  }
}
