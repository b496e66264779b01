/*
 * Holds a parsed response whose "subscription" object becomes a SubscriptionImpl, which getData
 * returns unchanged; links in the response are read through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.insurance.SubscriptionImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionWrapper extends BaseWrapper<SubscriptionImpl> {
  @Expose
  @SerializedName("subscription")
  private SubscriptionImpl subscription;

  @Override
  public @NonNull SubscriptionImpl getData() {
    return subscription;
  }
}
