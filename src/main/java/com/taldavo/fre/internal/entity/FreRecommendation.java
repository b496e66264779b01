/*
 * Body entity with no fields of its own, shared by FreApi.getFreRecommendation and
 * FreApi.getCosts, with a CREATOR bound to this class.
 */
package com.taldavo.fre.internal.entity;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

public class FreRecommendation extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<FreRecommendation> CREATOR = new AbsParcelableEntity.EntityCreator<>(FreRecommendation.class);
}
