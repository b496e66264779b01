/*
 * Holds a parsed response whose "visitConfigurations" object becomes a VisitContextImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VisitContextImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VisitContextWrapper extends BaseWrapper<VisitContextImpl> {

  @Expose
  @SerializedName("visitConfigurations")
  private VisitContextImpl visitConfigurations;

  @Override
  public @NonNull VisitContextImpl getData() {
    return visitConfigurations;
  }
}
