package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * A home exam device (such as Tyto) paired, or to be paired, with the member's account.
 */
public class DeviceIntegration extends AbsEntity {

    public static final AbsParcelableEntity.AbsParcelableCreator<DeviceIntegration> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(DeviceIntegration.class);

    /**
     * The state of the pairing with the device.
     */
    public enum DeviceIntegrationStatus {
        /**
         * diStatus is null when unset, which is none of these four states.
         */
        NOT_FOUND, FOUND, PARTIAL_MATCH, PAIRED
    }

    private String id;
    private String type;
    private DeviceIntegrationStatus diStatus;
    private TytoExamData[] examData;

    public DeviceIntegrationStatus getdiStatus() {
        return diStatus;
    }

    /**
     * The array itself is returned, not a copy; null when no exam data was set.
     */
    public TytoExamData[] getExamData() {
        return examData;
    }

    public String getId() {
        return id;
    }

    /**
     * @return the kind of device
     */
    public String getType() {
        return type;
    }
}
