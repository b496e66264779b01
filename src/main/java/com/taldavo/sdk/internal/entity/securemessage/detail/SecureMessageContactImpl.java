package com.taldavo.sdk.internal.entity.securemessage.detail;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * A contact a consumer may send secure messages to.
 */
public class SecureMessageContactImpl extends AbsIdEntity {

    /**
     * Has its own creator, so a parcel read back rebuilds a SecureMessageContactImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<SecureMessageContactImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(SecureMessageContactImpl.class);
}
