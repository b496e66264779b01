/*
 * Unwraps a consumer sent under the "member" key, not "consumer"; getData returns that
 * ConsumerImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsumerWrapper extends BaseWrapper<ConsumerImpl> {

  @Expose
  @SerializedName("member")
  private ConsumerImpl member;

  @Override
  public @NonNull ConsumerImpl getData() {
    return member;
  }
}
