/*
 * Holds a parsed error response; getData returns the SDKErrorReason read from the "olcError" key.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKErrorReason;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SDKErrorReasonWrapper extends BaseWrapper<SDKErrorReason> {

  @Expose
  @SerializedName("olcError")
  private SDKErrorReason olcError;

  @Override
  public @NonNull SDKErrorReason getData() {
    return olcError;
  }
}
