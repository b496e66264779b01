/*
 * Unwraps a response whose payload sits under the "availableProviders" key; getData returns that
 * single AvailableProvidersImpl object, not a list.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.provider.AvailableProvidersImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableProvidersWrapper extends BaseWrapper<AvailableProvidersImpl> {

  @Expose
  @SerializedName("availableProviders")
  private AvailableProvidersImpl availableProviders;

  @Override
  public @NonNull AvailableProvidersImpl getData() {
    return availableProviders;
  }
}
