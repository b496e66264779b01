// Stands in for the Maps SDK's number-to-constant map of RolloutState.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLiteMap;

final class RolloutStateMap implements EnumLiteMap<TileConfig.RolloutState> {
    @Override
    public TileConfig.RolloutState findValueByNumber(int number) {
        return TileConfig.RolloutState.forNumber(number);
    }
}
