/*
 * Body entity with no fields of its own, sent by FreApi.getFreInitialization, with a CREATOR field
 * bound to this class.
 */
package com.taldavo.fre.internal.entity;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

public class FreInitBodyModel extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<FreInitBodyModel> CREATOR = new AbsParcelableEntity.EntityCreator<>(FreInitBodyModel.class);
}
