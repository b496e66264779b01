/*
 * Holds a parsed response whose "mailbox" object becomes a SentMessagesImpl; getData returns it
 * unchanged, and links in the same response come through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.securemessage.mailbox.SentMessagesImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SentMessagesWrapper extends BaseWrapper<SentMessagesImpl> {

  @Expose
  @SerializedName("mailbox")
  private SentMessagesImpl mailbox;

  @Override
  public @NonNull SentMessagesImpl getData() {
    return mailbox;
  }
}
