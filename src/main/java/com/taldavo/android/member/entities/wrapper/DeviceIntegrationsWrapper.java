package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.DeviceIntegrations;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

public class DeviceIntegrationsWrapper extends AbsEntityWrapper<DeviceIntegrations> {

    @a_2
    @c_2("DeviceIntegrations")
    private DeviceIntegrations deviceIntegrations;

    @Override
    public DeviceIntegrations getWrapped() {
        return deviceIntegrations;
    }
}
