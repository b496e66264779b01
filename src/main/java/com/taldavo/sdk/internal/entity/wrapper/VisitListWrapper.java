/*
 * Holds a parsed response whose "list" array Gson maps to VisitImpl objects; getData returns that
 * list, and links come through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitListWrapper extends BaseWrapper<List<VisitImpl>> {
  @Expose
  @SerializedName("list")
  private List<VisitImpl> list;

  @Override
  public @NonNull List<VisitImpl> getData() {
    return list;
  }
}
