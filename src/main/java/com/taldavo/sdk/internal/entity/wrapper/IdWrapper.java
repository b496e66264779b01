/*
 * Unwraps a bare id under the "id" key; getData returns it as an Id entity.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.Id;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdWrapper extends BaseWrapper<Id> {

  @Expose
  @SerializedName("id")
  private Id id;

  @Override
  public @NonNull Id getData() {
    return id;
  }
}
