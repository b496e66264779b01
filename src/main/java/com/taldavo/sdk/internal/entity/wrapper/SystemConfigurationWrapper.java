/*
 * Holds a parsed response whose "configuration" object becomes a SystemConfigurationImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SystemConfiguration;
import com.taldavo.sdk.internal.entity.SystemConfigurationImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SystemConfigurationWrapper extends BaseWrapper<SystemConfiguration> {

  @Expose
  @SerializedName("configuration")
  private SystemConfigurationImpl configuration;

  /**
   * Narrows the declared SystemConfiguration return type to the concrete class, so callers that
   * hold this wrapper get the implementation directly.
   */
  @Override
  public @NonNull SystemConfigurationImpl getData() {
    return configuration;
  }
}
