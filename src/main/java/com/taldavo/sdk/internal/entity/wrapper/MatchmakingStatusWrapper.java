/*
 * Unwraps a plain string under the "matchmakingStatus" key; getData returns it unchanged.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchmakingStatusWrapper extends BaseWrapper<String> {

  @Expose
  @SerializedName("matchmakingStatus")
  private String matchmakingStatus;

  @Override
  public @NonNull String getData() {
    return matchmakingStatus;
  }
}
