/*
 * Unwraps an inbox sent under the "mailbox" key, not "inbox"; getData returns that InboxImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.securemessage.mailbox.InboxImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InboxWrapper extends BaseWrapper<InboxImpl> {

  @Expose
  @SerializedName("mailbox")
  private InboxImpl mailbox;

  @Override
  public @NonNull InboxImpl getData() {
    return mailbox;
  }
}
