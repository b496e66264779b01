/*
 * Defines a lite protobuf message holding two double values, plus a builder seeded from the shared
 * default instance. The protobuf runtime drives the class through dynamicMethod, which hands out
 * instances, builders, the default instance, a schema and a parser. The static initializer
 * registers the default instance, which every builder copies from.
 */
package com.google.android.m4b.maps.bu;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class CoordinatesProto {

    public static final class Coordinates extends GeneratedMessageLite<Coordinates, Coordinates.Builder> implements MessageLiteOrBuilder {
        private static final Coordinates DEFAULT_INSTANCE;
        /**
         * Volatile, so a parser published inside the lock is seen fully built by threads that read
         * it without locking.
         */
        private static volatile Parser<Coordinates> PARSER;
        private int bitField0_;
        private double latitude_;
        private double longitude_;

        private Coordinates() {}

        // Answers the message runtime's requests, selected by the operation's ordinal.
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            // Ordinals follow the library's MethodToInvoke order: 0 reads the memoized
            // initialization state, 1 sets it, 2 builds the schema, 3 makes an empty instance, 4 a
            // builder, 5 the default instance and 6 the parser.
            switch (method.ordinal()) {
                case 0:
                    // Reports the message as initialized with no required-field check, so case 1
                    // has nothing to store.
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    Object[] objects = new Object[3];
                    objects[0] = "";
                    objects[1] = "";
                    objects[2] = "";
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
                case 3:
                    return new Coordinates();
                case 4:
                    return new Builder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser<Coordinates> parser = PARSER;
                    if (parser == null) {
                        Class cls = Coordinates.class;
                        synchronized (cls) {
                            // Re-read under the lock so two threads that both saw null create only
                            // one parser.
                            parser = PARSER;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
            // Assigned before registration so the registry and DEFAULT_INSTANCE refer to one
            // object.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Coordinates.class, defaultInstance);
        }

        /**
         * A builder of {@code Coordinates} protobufs.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Coordinates, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(Coordinates.DEFAULT_INSTANCE);
            }

            Builder(byte b) {
                this();
            }
        }
    }
}
