/*
 * Unwraps a practice search whose results sit in the list under the "practices" key; getData
 * returns that list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PracticeSearchResultsWrapper extends BaseWrapper<List<PracticeImpl>> {

  @Expose
  @SerializedName("practices")
  private List<PracticeImpl> practices;

  @Override
  public @NonNull List<PracticeImpl> getData() {
    return practices;
  }
}
