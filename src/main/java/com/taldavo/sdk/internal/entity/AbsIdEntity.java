package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base class of the entities with an {@link Id}. Two entities are equal when their ids are.
 */
public abstract class AbsIdEntity extends AbsSDKEntity {

    @Expose
    @SerializedName("id")
    private Id id;

    public Id getId() {
        return id;
    }

    /**
     * Requires the same runtime class and equal ids. Two instances with null ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Id otherId = ((AbsIdEntity) o).getId();
        return getId() != null ? getId().equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating null ids as equal.
        return getId() != null ? getId().hashCode() : 0;
    }
}
