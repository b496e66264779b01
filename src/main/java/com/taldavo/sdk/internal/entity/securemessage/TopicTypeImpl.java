/*
 * A secure-message topic read from JSON, of which only its key is modelled; getHashable hands that
 * key alone to AbsHashableEntity.
 */
package com.taldavo.sdk.internal.entity.securemessage;

import com.taldavo.sdk.internal.entity.AbsHashableEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A topic a secure message may be sent under.
 */
public class TopicTypeImpl extends AbsHashableEntity {

    /**
     * Creator typed to TopicTypeImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<TopicTypeImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(TopicTypeImpl.class);

    @Expose
    @SerializedName("key")
    private String key;

    @Override
    protected Object[] getHashable() {
        // This is a one-element array holding just the key; it holds null if the JSON has no
        // "key".
        return new Object[] { key };
    }
}
