package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;

/**
 * The invitations sent to the guests of a video visit.
 */
public class VideoInvitationImpl extends AbsSDKEntity {

    /**
     * Has its own creator, so a parcel read back builds a VideoInvitationImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<VideoInvitationImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VideoInvitationImpl.class);
}
