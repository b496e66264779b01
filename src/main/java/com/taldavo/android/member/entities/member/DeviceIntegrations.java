package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * The member's home exam devices, with the links to pair a new one.
 */
public class DeviceIntegrations extends AbsEntity {

    public static final AbsParcelableEntity.AbsParcelableCreator<DeviceIntegrations> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(DeviceIntegrations.class);

    private DeviceIntegration[] deviceIntegrations;

    /**
     * Returns the held array, not a copy, so element changes affect this object; null if never
     * set.
     */
    public DeviceIntegration[] getDeviceIntegrations() {
        return deviceIntegrations;
    }
}
