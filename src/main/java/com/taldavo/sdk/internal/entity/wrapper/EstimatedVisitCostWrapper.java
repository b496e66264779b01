/*
 * Unwraps a response whose payload sits under the "estimatedVisitCost" key; getData returns the
 * EstimatedVisitCostImpl Gson read from it.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.provider.EstimatedVisitCostImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstimatedVisitCostWrapper extends BaseWrapper<EstimatedVisitCostImpl> {

  @Expose
  @SerializedName("estimatedVisitCost")
  private EstimatedVisitCostImpl estimatedVisitCost;

  @Override
  public @NonNull EstimatedVisitCostImpl getData() {
    return estimatedVisitCost;
  }
}
