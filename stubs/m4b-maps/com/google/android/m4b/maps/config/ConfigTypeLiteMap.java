// Stands in for the Maps SDK's number-to-constant map of ConfigType.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class ConfigTypeLiteMap implements EnumLiteMap<ClientConfig.ConfigType> {
    @Override
    public ClientConfig.ConfigType findValueByNumber(int number) {
        return ClientConfig.ConfigType.forNumber(number);
    }
}
