// Stands in for the Maps SDK's config message; only its Entry.Kind enum is named by the callers.
// Kind's constants are not known from the callers here, so it has none.
package com.google.android.m4b.maps.config;

import com.google.protobuf.Internal.EnumLite;

public final class ConfigMessage {

    public static final class Entry {

        public enum Kind implements EnumLite {
            ;

            private final int number;

            Kind(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            /**
             * No constants, so this always returns null, unlike the SDK's enum.
             */
            public static Kind forNumber(int number) {
                for (Kind value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }
}
