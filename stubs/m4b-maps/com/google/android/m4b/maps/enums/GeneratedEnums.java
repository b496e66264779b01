// Stands in for the Maps SDK's generated enum holder; only TileEnum is named by the callers.
// TileEnum's constants are not known from the callers here, so it has none.
package com.google.android.m4b.maps.enums;

import com.google.protobuf.Internal.EnumLite;

public final class GeneratedEnums {

    public static final class EnumTypes {

        public enum TileEnum implements EnumLite {
            ;

            private final int number;

            TileEnum(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            /**
             * No constants, so this always returns null, unlike the SDK's enum.
             */
            public static TileEnum forNumber(int number) {
                for (TileEnum value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
