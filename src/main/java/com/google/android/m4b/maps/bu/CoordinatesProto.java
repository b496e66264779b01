package com.google.android.m4b.maps.bu;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class CoordinatesProto {

    public static final class Coordinates extends aq<Coordinates, Coordinates.Builder> implements cc {
        private static final Coordinates DEFAULT_INSTANCE;
        private static volatile cj<Coordinates> PARSER;
        private int bitField0_;
        private double latitude_;
        private double longitude_;

        private Coordinates() {}

        // Answers the message runtime's requests, selected by the operation's ordinal.
        @Override
        protected final Object a(aq.d_2 method, Object arg1) {
            switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    Object[] objects = new Object[3];
                    objects[0] = "";
                    objects[1] = "";
                    objects[2] = "";
                    return aq.a(DEFAULT_INSTANCE, "", objects);
                case 3:
                    return new Coordinates();
                case 4:
                    return new Builder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    cj<Coordinates> parser = PARSER;
                    if (parser == null) {
                        Class cls = Coordinates.class;
                        synchronized (cls) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            Coordinates defaultInstance = new Coordinates();
            DEFAULT_INSTANCE = defaultInstance;
            aq.a(Coordinates.class, defaultInstance);
        }

        /**
         * A builder of {@code Coordinates} protobufs.
         */
        public static final class Builder extends aq.a_2<Coordinates, Builder> implements cc {
            private Builder() {
                super(Coordinates.DEFAULT_INSTANCE);
            }

            Builder(byte b) {
                this();
            }
        }
    }
}
