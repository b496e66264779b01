/*
 * Holds a parsed response whose "videoParticipant" object becomes a VideoParticipantImpl, which
 * getData returns unchanged; links in the response are read through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoParticipantWrapper extends BaseWrapper<VideoParticipantImpl> {

  @Expose
  @SerializedName("videoParticipant")
  private VideoParticipantImpl videoParticipant;

  @Override
  public @NonNull VideoParticipantImpl getData() {
    return videoParticipant;
  }
}
