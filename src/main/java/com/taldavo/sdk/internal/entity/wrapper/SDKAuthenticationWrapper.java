/*
 * Holds a parsed response whose "sdkAuthentication" object becomes an SDKAuthentication, which
 * getData returns unchanged; the response's links are indexed by name in the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.SDKAuthentication;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SDKAuthenticationWrapper extends BaseWrapper<SDKAuthentication> {

  @Expose
  @SerializedName("sdkAuthentication")
  private SDKAuthentication sdkAuthentication;

  @Override
  public @NonNull SDKAuthentication getData() {
    return sdkAuthentication;
  }
}
