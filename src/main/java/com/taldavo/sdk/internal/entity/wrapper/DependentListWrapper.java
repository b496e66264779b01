/*
 * Unwraps the list under the "dependents" key; each dependent is read as a ConsumerImpl, and
 * getData returns the list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DependentListWrapper extends BaseWrapper<List<ConsumerImpl>> {

  @Expose
  @SerializedName("dependents")
  private List<ConsumerImpl> dependents;

  @Override
  public @NonNull List<ConsumerImpl> getData() {
    return dependents;
  }
}
