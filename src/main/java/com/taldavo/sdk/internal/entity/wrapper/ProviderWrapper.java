/*
 * Holds a parsed response with a single "provider" object, which getData returns as the Provider
 * interface.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderWrapper extends BaseWrapper<Provider> {

  /**
   * Declared as the concrete ProviderImpl so that Gson has a class it can instantiate.
   */
  @Expose
  @SerializedName("provider")
  private ProviderImpl provider;

  @Override
  public @NonNull Provider getData() {
    return provider;
  }
}
