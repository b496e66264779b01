/*
 * Carries the DeviceIntegrations object parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.DeviceIntegrations;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceIntegrationsWrapper extends AbsEntityWrapper<DeviceIntegrations> {

    /**
     * The key is the capitalized plural DeviceIntegrations, and Gson matches key case exactly; the
     * singular DeviceIntegration key belongs to DeviceIntegrationWrapper.
     */
    @Expose
    @SerializedName("DeviceIntegrations")
    private DeviceIntegrations deviceIntegrations;

    @Override
    public DeviceIntegrations getWrapped() {
        return deviceIntegrations;
    }
}
