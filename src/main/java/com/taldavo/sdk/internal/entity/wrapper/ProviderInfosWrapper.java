/*
 * Holds a parsed response whose "providers" array becomes ProviderInfoImpl objects; getData
 * returns that list as the payload, and the inherited getLinkMap indexes the response's links by
 * name.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.provider.ProviderInfoImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderInfosWrapper extends BaseWrapper<List<ProviderInfoImpl>> {

  @Expose
  @SerializedName("providers")
  private List<ProviderInfoImpl> providers;

  @Override
  public @NonNull List<ProviderInfoImpl> getData() {
    return providers;
  }
}
