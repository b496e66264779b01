/*
 * Holds a parsed response whose "trackerTemplates" array Gson maps to TrackerTemplateImpl objects;
 * getData returns that list as the payload, and links come through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.consumer.tracker.TrackerTemplateImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackerTemplatesWrapper extends BaseWrapper<List<TrackerTemplateImpl>> {

  @Expose
  @SerializedName("trackerTemplates")
  private List<TrackerTemplateImpl> trackerTemplates;

  @Override
  public @NonNull List<TrackerTemplateImpl> getData() {
    return trackerTemplates;
  }
}
