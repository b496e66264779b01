/*
 * Holds a parsed response whose "states" array Gson maps to StateImpl objects; getData returns
 * that list, and the inherited getLinkMap indexes the response's links by name.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.StateImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatesWrapper extends BaseWrapper<List<StateImpl>> {

  @Expose
  @SerializedName("states")
  private List<StateImpl> states;

  @Override
  public @NonNull List<StateImpl> getData() {
    return states;
  }
}
