// Stands in for one of the Maps SDK's proto outer classes; only the enum a_3.b_2 is named by the callers.
// The enum's constants are not known from the callers here, so it has none.
package com.google.android.m4b.maps.bp;

import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumVerifier;

public final class a_2 {

    public static final class a_3 {

        public enum b_2 implements EnumLite {
            ;

            private final int number;

            b_2(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            public static b_2 a(int number) {
                for (b_2 value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }

            public static EnumVerifier b() {
                return number -> a(number) != null;
            }
        }
    }
}
