/*
 * Holds a parsed response whose "recoverEmail" object becomes a RecoverEmailResponseImpl, which
 * getData returns directly; links in the same response are read through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.consumer.RecoverEmailResponseImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecoverEmailResponseWrapper extends BaseWrapper<RecoverEmailResponseImpl> {

  @Expose
  @SerializedName("recoverEmail")
  private RecoverEmailResponseImpl recoverEmail;

  @Override
  public @NonNull RecoverEmailResponseImpl getData() {
    return recoverEmail;
  }
}
