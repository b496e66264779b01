/*
 * Unwraps a single practice under the "practice" key; getData returns the PracticeImpl Gson read
 * from it.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PracticeWrapper extends BaseWrapper<PracticeImpl> {

  @Expose
  @SerializedName("practice")
  private PracticeImpl practice;

  @Override
  public @NonNull PracticeImpl getData() {
    return practice;
  }
}
