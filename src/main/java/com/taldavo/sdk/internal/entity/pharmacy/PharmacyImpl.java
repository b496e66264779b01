/*
 * A concrete Pharmacy with no fields of its own; its id and other state come from AbsIdEntity.
 */
package com.taldavo.sdk.internal.entity.pharmacy;

import com.taldavo.sdk.entity.pharmacy.Pharmacy;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * Implementation of {@link Pharmacy}.
 */
public class PharmacyImpl extends AbsIdEntity implements Pharmacy {

    /**
     * Creator typed to PharmacyImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<PharmacyImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(PharmacyImpl.class);
}
