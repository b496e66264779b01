/*
 * An entity's identity as two strings, where equality and hash depend on the encrypted id alone;
 * the plain value plays no part, so two ids with the same encrypted id and different values are
 * equal.
 */
package com.taldavo.sdk.internal.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Identity of a server entity: the encrypted id sent back in requests and its plain value.
 */
public class Id extends AbsParcelableEntity {

    public static final AbsParcelableEntity.EntityCreator<Id> CREATOR = new AbsParcelableEntity.EntityCreator<>(Id.class);

    @Expose
    @SerializedName("encryptedId")
    private String encryptedId;

    @Expose
    @SerializedName("value")
    private String value;

    public String getEncryptedId() {
        return encryptedId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof, unlike the getClass check of the entity base classes, also lets a subclass
        // of Id equal an Id.
        if (!(o instanceof Id)) {
            return false;
        }
        final Id other = (Id) o;
        return encryptedId != null ? encryptedId.equals(other.encryptedId) : other.encryptedId == null;
    }

    @Override
    public int hashCode() {
        return encryptedId != null ? encryptedId.hashCode() : 0;
    }
}
