/*
 * Defines two lite protobuf messages: one with a string and a list of ints, and one holding a
 * repeated list of the first. Each class answers the protobuf runtime through dynamicMethod, which
 * hands out fresh instances, builders, the registered default instance, a schema and a lazily
 * created parser. The list message's schema names the element class so parsing can create nested
 * instances. Static initializers create and register the default instances that builders and
 * parsers start from.
 */
package com.google.android.m4b.maps.bv;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RoutesProto {

    public static final class Route extends GeneratedMessageLite<Route, Route.Builder> implements MessageLiteOrBuilder {
        private static final Route DEFAULT_INSTANCE;
        private static volatile Parser<Route> PARSER;
        private int bitField0_;
        /**
         * Starts empty rather than null, so the default instance reads as an empty string.
         */
        private String name_ = "";
        /**
         * The library's shared immutable empty list; it has to be swapped for a mutable copy
         * before values are added.
         */
        private IntList points_ = GeneratedMessageLite.emptyIntList();

        private Route() {}

        // Answers the message runtime's requests, selected by the operation's ordinal.
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            // Same mapping as the library's MethodToInvoke order: 2 builds the schema from the
            // field entries, 3 and 4 make an instance and a builder, 6 returns the parser, created
            // once.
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
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
                case 3:
                    return new Route();
                case 4:
                    return new Builder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser<Route> parser = PARSER;
                    if (parser == null) {
                        Class cls = Route.class;
                        synchronized (cls) {
                            // Second check inside the lock keeps racing threads from each
                            // installing their own parser.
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
            Route defaultInstance = new Route();
            // Stored before registration so the registry and DEFAULT_INSTANCE hold the same
            // object.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Route.class, defaultInstance);
        }

        /**
         * Builder for {@code Route} protobufs.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Route, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(Route.DEFAULT_INSTANCE);
            }

            /**
             * Package-private entry used by case 4; the byte argument is ignored and only selects
             * this overload over the private constructor.
             */
            Builder(byte b) {
                this();
            }
        }
    }

    /**
     * Encapsulates a list of routes.
     */
    public static final class RouteList extends GeneratedMessageLite<RouteList, RouteList.Builder> implements MessageLiteOrBuilder {
        private static final RouteList DEFAULT_INSTANCE;
        private static volatile Parser<RouteList> PARSER;
        /**
         * Repeated Route field, starting as the library's shared immutable empty list.
         */
        private ProtobufList<Route> routes_ = GeneratedMessageLite.emptyProtobufList();

        private RouteList() {}

        // Answers the message runtime's requests, selected by the operation's ordinal.
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
            // Same ordinal mapping as in Route; only the schema entries differ.
            switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    Object[] objects = new Object[2];
                    objects[0] = "";
                    // The Route class entry tells the runtime which message type to instantiate
                    // for elements of the repeated field.
                    objects[1] = Route.class;
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", objects);
                case 3:
                    return new RouteList();
                case 4:
                    return new Builder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser<RouteList> parser = PARSER;
                    if (parser == null) {
                        Class cls = RouteList.class;
                        synchronized (cls) {
                            parser = PARSER;
                            if (parser == null) {
                                // The parser uses the default instance to create a new RouteList
                                // for each parse, so it needs DEFAULT_INSTANCE set by the static
                                // block.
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
            RouteList defaultInstance = new RouteList();
            // Set before registration; builders and the parser both start from this object.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(RouteList.class, defaultInstance);
        }

        /**
         * Builder for {@code RouteList} protobufs.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RouteList, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                // Reading RouteList.DEFAULT_INSTANCE runs RouteList's static initializer first if
                // needed, so the builder starts from the registered default.
                super(RouteList.DEFAULT_INSTANCE);
            }

            /**
             * Reached from case 4; the ignored byte only distinguishes it from the private
             * constructor.
             */
            Builder(byte b) {
                this();
            }
        }
    }
}
