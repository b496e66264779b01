/*
 * Unwraps the list under the "onDemandSpecialties" key; each entry is read as an
 * OnDemandSpecialtyImpl, and getData returns the list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.practice.OnDemandSpecialtyImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PracticeSpecialtiesWrapper extends BaseWrapper<List<OnDemandSpecialtyImpl>> {

  @Expose
  @SerializedName("onDemandSpecialties")
  private List<OnDemandSpecialtyImpl> onDemandSpecialties;

  @Override
  public @NonNull List<OnDemandSpecialtyImpl> getData() {
    return onDemandSpecialties;
  }
}
