/*
 * Holds a parsed response whose "contacts" array Gson maps to SecureMessageContactImpl objects;
 * getData returns that list as the payload, and links can be reached by name through the inherited
 * getLinkMap.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.securemessage.detail.SecureMessageContactImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecureMessageContactsWrapper extends BaseWrapper<List<SecureMessageContactImpl>> {

  @Expose
  @SerializedName("contacts")
  private List<SecureMessageContactImpl> contacts;

  @Override
  public @NonNull List<SecureMessageContactImpl> getData() {
    return contacts;
  }
}
