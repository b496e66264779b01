/*
 * Holds a parsed response whose "trackers" array Gson maps to TrackerImpl objects; getData returns
 * that list, and the inherited getLinkMap indexes the response's links by name.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackersWrapper extends BaseWrapper<List<TrackerImpl>> {

  @Expose
  @SerializedName("trackers")
  private List<TrackerImpl> trackers;

  @Override
  public @NonNull List<TrackerImpl> getData() {
    return trackers;
  }
}
