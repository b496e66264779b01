/*
 * Unwraps one dependent under the "dependent" key, read as a ConsumerImpl like the consumer
 * wrapper but from another key.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DependentWrapper extends BaseWrapper<ConsumerImpl> {

  @Expose
  @SerializedName("dependent")
  private ConsumerImpl dependent;

  @Override
  public @NonNull ConsumerImpl getData() {
    return dependent;
  }
}
