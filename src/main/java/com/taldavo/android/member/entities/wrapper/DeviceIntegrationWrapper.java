/*
 * Carries one DeviceIntegration parsed from JSON and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceIntegrationWrapper extends AbsEntityWrapper<DeviceIntegration> {

    /**
     * The JSON key starts with a capital D, unlike the field, so the mapping must keep that exact
     * case; DeviceIntegrationsWrapper uses the plural key.
     */
    @Expose
    @SerializedName("DeviceIntegration")
    private DeviceIntegration deviceIntegration;

    @Override
    public DeviceIntegration getWrapped() {
        return deviceIntegration;
    }
}
