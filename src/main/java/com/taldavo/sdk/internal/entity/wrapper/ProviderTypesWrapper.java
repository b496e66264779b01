/*
 * Holds a parsed response whose "providerTypes" array Gson maps to ProviderTypeImpl objects;
 * getData hands back that list unchanged, and links stay available through the inherited
 * getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderTypesWrapper extends BaseWrapper<List<ProviderTypeImpl>> {

  @Expose
  @SerializedName("providerTypes")
  private List<ProviderTypeImpl> providerTypes;

  @Override
  public @NonNull List<ProviderTypeImpl> getData() {
    return providerTypes;
  }
}
