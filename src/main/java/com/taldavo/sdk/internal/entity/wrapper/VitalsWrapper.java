/*
 * Holds a parsed response whose "vitals" object becomes a VitalsImpl, which getData returns
 * unchanged; links are available through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VitalsImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VitalsWrapper extends BaseWrapper<VitalsImpl> {

  @Expose
  @SerializedName("vitals")
  private VitalsImpl vitals;

  @Override
  public @NonNull VitalsImpl getData() {
    return vitals;
  }
}
