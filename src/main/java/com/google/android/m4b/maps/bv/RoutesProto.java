package com.google.android.m4b.maps.bv;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.az;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class RoutesProto {

    public static final class Route extends aq<Route, Route.Builder> implements cc {
        private static final Route DEFAULT_INSTANCE;
        private static volatile cj<Route> PARSER;
        private int bitField0_;
        private String name_ = "";
        private az points_ = aq.A();

        private Route() {}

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
                    return new Route();
                case 4:
                    return new Builder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    cj<Route> parser = PARSER;
                    if (parser == null) {
                        Class cls = Route.class;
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
            Route defaultInstance = new Route();
            DEFAULT_INSTANCE = defaultInstance;
            aq.a(Route.class, defaultInstance);
        }

        /**
         * Builder for {@code Route} protobufs.
         */
        public static final class Builder extends aq.a_2<Route, Builder> implements cc {
            private Builder() {
                super(Route.DEFAULT_INSTANCE);
            }

            Builder(byte b) {
                this();
            }
        }
    }

    /**
     * Encapsulates a list of routes.
     */
    public static final class RouteList extends aq<RouteList, RouteList.Builder> implements cc {
        private static final RouteList DEFAULT_INSTANCE;
        private static volatile cj<RouteList> PARSER;
        private bc<Route> routes_ = aq.C();

        private RouteList() {}

        // Answers the message runtime's requests, selected by the operation's ordinal.
        @Override
        protected final Object a(aq.d_2 method, Object arg1) {
            switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    Object[] objects = new Object[2];
                    objects[0] = "";
                    objects[1] = Route.class;
                    return aq.a(DEFAULT_INSTANCE, "", objects);
                case 3:
                    return new RouteList();
                case 4:
                    return new Builder((byte) 0);
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    cj<RouteList> parser = PARSER;
                    if (parser == null) {
                        Class cls = RouteList.class;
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
            RouteList defaultInstance = new RouteList();
            DEFAULT_INSTANCE = defaultInstance;
            aq.a(RouteList.class, defaultInstance);
        }

        /**
         * Builder for {@code RouteList} protobufs.
         */
        public static final class Builder extends aq.a_2<RouteList, Builder> implements cc {
            private Builder() {
                super(RouteList.DEFAULT_INSTANCE);
            }

            Builder(byte b) {
                this();
            }
        }
    }
}
