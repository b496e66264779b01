/*
 * Unwraps a response whose payload sits under the "practicesCategories" key; getData returns that
 * single PracticesCategoriesImpl object.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.practice.PracticesCategoriesImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PracticesCategoriesWrapper extends BaseWrapper<PracticesCategoriesImpl> {

  @Expose
  @SerializedName("practicesCategories")
  private PracticesCategoriesImpl practicesCategories;

  @Override
  public @NonNull PracticesCategoriesImpl getData() {
    return practicesCategories;
  }
}
