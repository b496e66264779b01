/*
 * Unwraps the legal text under the "legalTextBody" key; getData returns it read as a
 * LegalTextImpl.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.legal.LegalTextImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LegalTextBodyWrapper extends BaseWrapper<LegalTextImpl> {

  @Expose
  @SerializedName("legalTextBody")
  private LegalTextImpl legalTextBody;

  @Override
  public @NonNull LegalTextImpl getData() {
    return legalTextBody;
  }
}
