/*
 * Holds a parsed response whose "topics" array Gson maps to TopicTypeImpl objects; getData returns
 * that list, and links are available through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.securemessage.TopicTypeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicTypesWrapper extends BaseWrapper<List<TopicTypeImpl>> {

  @Expose
  @SerializedName("topics")
  private List<TopicTypeImpl> topics;

  @Override
  public @NonNull List<TopicTypeImpl> getData() {
    return topics;
  }
}
