/*
 * Unwraps the list under the "guestInvites" key; getData returns the GuestInvite list exactly as
 * Gson read it.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.GuestInvite;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuestInvitesWrapper extends BaseWrapper<List<GuestInvite>> {

  @Expose
  @SerializedName("guestInvites")
  private List<GuestInvite> guestInvites;

  @Override
  public @NonNull List<GuestInvite> getData() {
    return guestInvites;
  }
}
