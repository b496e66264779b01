/*
 * Holds a parsed response whose "relationships" array Gson maps to RelationshipImpl objects;
 * getData returns that list, and links are looked up by name through the inherited getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.insurance.RelationshipImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelationshipsWrapper extends BaseWrapper<List<RelationshipImpl>> {

  @Expose
  @SerializedName("relationships")
  private List<RelationshipImpl> relationships;

  @Override
  public @NonNull List<RelationshipImpl> getData() {
    return relationships;
  }
}
