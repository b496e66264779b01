// Stands in for the Maps SDK's range check of ConfigType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumVerifier;

final class ConfigTypeVerifier implements EnumVerifier {
    static final EnumVerifier INSTANCE = new ConfigTypeVerifier();

    private ConfigTypeVerifier() {
    }

    @Override
    public boolean isInRange(int number) {
        return ClientConfig.ConfigType.forNumber(number) != null;
    }
}
