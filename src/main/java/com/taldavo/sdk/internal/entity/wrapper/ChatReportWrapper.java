/*
 * Unwraps a response whose payload sits under the "chatReport" key; getData returns the
 * ChatReportImpl read from it.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.ChatReportImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatReportWrapper extends BaseWrapper<ChatReportImpl> {

  @Expose
  @SerializedName("chatReport")
  private ChatReportImpl chatReport;

  @Override
  public @NonNull ChatReportImpl getData() {
    return chatReport;
  }
}
