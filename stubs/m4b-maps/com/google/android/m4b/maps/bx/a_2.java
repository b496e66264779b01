// Stands in for one of the Maps SDK's proto outer classes; only the enums its sibling maps and
// verifiers look up are named by the callers. Their constants are not known here, so they have none.
package com.google.android.m4b.maps.bx;

import com.google.protobuf.Internal.EnumLite;

public final class a_2 {

    public static final class e_2 {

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

            /**
             * This enum and every other enum in this file declare no constants, so this lookup and
             * each like it returns null for any number, and a caller mapping a wire number through
             * it treats every value as unknown; a proto enum in the Maps SDK has constants, and a
             * number it defines gives that constant.
             */
            public static b_2 a(int number) {
                for (b_2 value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }

    public static final class g {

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
        }
    }

    public static final class j {

        public enum a_3 implements EnumLite {
            ;

            private final int number;

            a_3(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            public static a_3 a(int number) {
                for (a_3 value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }

    public static final class m {

        public enum a_3 implements EnumLite {
            ;

            private final int number;

            a_3(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            public static a_3 a(int number) {
                for (a_3 value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }

    public static final class o {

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
        }

        public enum c_2 implements EnumLite {
            ;

            private final int number;

            c_2(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            public static c_2 a(int number) {
                for (c_2 value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }

    public static final class p {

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
        }
    }

    public static final class r {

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
        }

        public enum c_2 implements EnumLite {
            ;

            private final int number;

            c_2(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            public static c_2 a(int number) {
                for (c_2 value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }

    public static final class t {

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
        }

        public enum c_2 implements EnumLite {
            ;

            private final int number;

            c_2(int number) {
                this.number = number;
            }

            @Override
            public int getNumber() {
                return number;
            }

            public static c_2 a(int number) {
                for (c_2 value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }

    public static final class u {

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
        }
    }

    public static final class w {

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
        }
    }

    public static final class x {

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
        }
    }

    public static final class y {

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
        }
    }
}
