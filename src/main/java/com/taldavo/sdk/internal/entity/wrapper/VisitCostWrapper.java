/*
 * Holds a parsed response whose "cost" object becomes a VisitCostImpl, which getData returns
 * through the VisitCost interface.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.visit.VisitCost;
import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitCostWrapper extends BaseWrapper<VisitCost> {

  /**
   * The concrete type gives Gson a class it can instantiate.
   */
  @Expose
  @SerializedName("cost")
  private VisitCostImpl cost;

  @Override
  public @NonNull VisitCost getData() {
    return cost;
  }
}
