/*
 * Unwraps a response whose payload sits under the "initialization" key; getData returns the
 * InitializationImpl Gson read from it.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.InitializationImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitializationWrapper extends BaseWrapper<InitializationImpl> {

  @Expose
  @SerializedName("initialization")
  private InitializationImpl initialization;

  @Override
  public @NonNull InitializationImpl getData() {
    return initialization;
  }
}
