/*
 * Unwraps a message sent under the "messageDetail" key; getData returns it read as an
 * InboxMessageImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.securemessage.mailbox.InboxMessageImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDetailWrapper extends BaseWrapper<InboxMessageImpl> {

  @Expose
  @SerializedName("messageDetail")
  private InboxMessageImpl messageDetail;

  @Override
  public @NonNull InboxMessageImpl getData() {
    return messageDetail;
  }
}
