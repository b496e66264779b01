package com.taldavo.sdk.internal.entity;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class of the SDK entities: the server resource's own url and the links to related resources.
 */
public abstract class AbsSDKEntity extends AbsParcelableEntity implements SDKEntity {

    @Expose
    @SerializedName("href")
    private String href;

    @Expose
    @SerializedName("links")
    private List<RestLink> links;

    /**
     * Neither parceled nor parsed. After a copy is read, it is rebuilt from links on the first
     * getLink call.
     */
    private transient Map<String, RestLink> linkMap;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public List<RestLink> getLinks() {
        return links;
    }

    /**
     * Returns the link with the given name.
     *
     * @param name the link name
     * @return the link, or null if the entity has no such link
     */
    @Nullable
    public RestLink getLink(String name) {
        // The map is built once. A null links list gives an empty map, so every lookup then
        // returns null.
        if (linkMap == null) {
            linkMap = new HashMap<>();
            if (links != null) {
                for (RestLink link : links) {
                    // Links that share a name collapse to the last one in the list.
                    linkMap.put(link.getName(), link);
                }
            }
        }
        return linkMap.get(name);
    }
}
