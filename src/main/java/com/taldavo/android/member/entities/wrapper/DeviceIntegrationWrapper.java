package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

public class DeviceIntegrationWrapper extends AbsEntityWrapper<DeviceIntegration> {

    @a_2
    @c_2("DeviceIntegration")
    private DeviceIntegration deviceIntegration;

    @Override
    public DeviceIntegration getWrapped() {
        return deviceIntegration;
    }
}
