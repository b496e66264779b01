/*
 * Unwraps a response whose payload sits under the "authentication" key; getData returns the
 * AuthenticationImpl Gson read from it.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.AuthenticationImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticationWrapper extends BaseWrapper<AuthenticationImpl> {

  @Expose
  @SerializedName("authentication")
  private AuthenticationImpl authentication;

  @Override
  public @NonNull AuthenticationImpl getData() {
    return authentication;
  }
}
