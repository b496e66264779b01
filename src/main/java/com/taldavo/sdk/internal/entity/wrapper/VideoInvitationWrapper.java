/*
 * Holds a parsed response whose "videoInvitation" object becomes a VideoInvitationImpl; getData
 * returns the instance held in the public field, and links come through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VideoInvitationImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoInvitationWrapper extends BaseWrapper<VideoInvitationImpl> {

  @Expose
  @SerializedName("videoInvitation")
  public VideoInvitationImpl videoInvitation;

  @Override
  public @NonNull VideoInvitationImpl getData() {
    return videoInvitation;
  }
}
