/*
 * Parcelable entity with no fields of its own; only its CREATOR lets Android rebuild it from a
 * Parcel.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * Request body of a new visit.
 */
public class VisitRequest extends AbsParcelableEntity {

    public static final AbsParcelableEntity.EntityCreator<VisitRequest> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitRequest.class);
}
