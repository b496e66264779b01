package com.taldavo.sdk.internal.entity.wrapper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.taldavo.sdk.internal.entity.RestLink;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for response wrappers that carry a data payload and a list of links.
 * 
 * @param <T>
 *          The type of data wrapped by this class
 */
public abstract class BaseWrapper<T> {

  /**
   * Returns data payload for response wrappers.
   * 
   * @return the data payload
   */
  public abstract @NonNull T getData();

  /**
   * Filled from the "links" array of the response JSON; may stay null when the response has none.
   */
  @Expose
  @SerializedName("links")
  @VisibleForTesting
  List<RestLink> links;
  /**
   * Lazily built cache; once set it is not rebuilt, so later changes to links are not reflected.
   */
  private Map<String, RestLink> linkMap;

  /**
   * Link map containing name as the key and the RestLink object as the value.
   * 
   * @return map linking name to the corresponding RestLink object
   */
  public Map<String, RestLink> getLinkMap() {
    // Built on first call only, so the map reflects links as they were at that time.
    if (linkMap == null) {
      linkMap = buildLinkMap(links);
    }
    return linkMap;
  }

  /**
   * A null list gives an empty map; with duplicate names, the later link wins.
   */
  private Map<String, RestLink> buildLinkMap(List<RestLink> links) {
    Map<String, RestLink> map = new HashMap<>();
    if (links == null) {
      return map;
    }
    for (RestLink link : links) {
      map.put(link.getName(), link);
    }
    return map;
  }
}
