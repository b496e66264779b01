package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;
import com.google.android.m4b.maps.br.ax;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.proto.LogConfig;
import com.google.android.m4b.maps.proto.StatusDetails;

public final class StatusProtos {

    public static final class StatusMessage extends
            aq<StatusProtos.StatusMessage, StatusProtos.StatusMessage.StatusMessageBuilder>
            implements cc {
        private static final StatusProtos.StatusMessage DEFAULT_INSTANCE;

        public enum StatusCode implements av {
            OK(0),
            BLOCKED(1),
            QUOTA_EXCEEDED(2);

            private final int value;

            private StatusCode(int number) {
                this.value = number;
            }

            @Override
            public final int a() {
                return value;
            }

            public static StatusProtos.StatusMessage.StatusCode forNumber(int number) {
                switch (number) {
                    case 0:
                        return OK;
                    case 1:
                        return BLOCKED;
                    case 2:
                        return QUOTA_EXCEEDED;
                    default:
                        return null;
                }
            }

            private static final aw<StatusCode> valueConverter = new StatusCodeConverter();
            public static ax getVerifier() {
                return StatusCodeVerifier.INSTANCE;
            }
        }

        private int bitField0;
        private int status;
        private String label;
        private String token;
        private StatusDetails details;
        public static cj<StatusProtos.StatusMessage> getParser() {
            return (cj<StatusProtos.StatusMessage>) DEFAULT_INSTANCE.a(d_2.GET_PARSER, null);
        }

        public final StatusProtos.StatusMessage.StatusCode getStatus() {
            StatusProtos.StatusMessage.StatusCode result = StatusProtos.StatusMessage.StatusCode.forNumber(this.status);
            return result == null ? StatusProtos.StatusMessage.StatusCode.OK : result;
        }

        public final boolean hasLabel() {
            return (this.bitField0 & 4) == 4;
        }

        public final String getLabel() {
            return this.label;
        }

        private StatusMessage() {
            this.label = "";
            this.token = "";
        }

        static {
            StatusMessage statuss = new StatusMessage();
            DEFAULT_INSTANCE = statuss;
            aq.a(StatusMessage.class, statuss);
        }

        @Override
        protected final Object a(d_2 method, Object arg2) {
            cj<StatusMessage> parser;

            switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = {"", "", StatusCode.getVerifier(), "", "", ""};
                return aq.a(DEFAULT_INSTANCE,
                    "",
                    os);
            case 3:
                return new StatusMessage();
            case 4:
                return new StatusMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                parser = parserCache;
                if (parser == null) {
                  synchronized (StatusMessage.class) {
                    parser = parserCache;
                    if (parser == null) {
                        parserCache = parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                    }
                  }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
        }

        private volatile static cj<StatusProtos.StatusMessage> parserCache;

        public static final class StatusMessageBuilder extends
                a_2<StatusProtos.StatusMessage, StatusMessageBuilder> implements
                cc {

            private StatusMessageBuilder() {
                super(StatusMessage.DEFAULT_INSTANCE);
            }

        }

        public final boolean hasToken() {
            return (this.bitField0 & 8) == 8;
        }

        public final String getToken() {
            return this.token;
        }

    }

    public static final class EventLog extends
            aq<StatusProtos.EventLog, StatusProtos.EventLog.EventLogBuilder>
            implements cc {

        public static final class Event extends
                aq<StatusProtos.EventLog.Event, StatusProtos.EventLog.Event.EventBuilder>
                implements cc {
            private static final Event DEFAULT_INSTANCE;

            public enum EventType implements av {
                UNKNOWN_EVENT_TYPE(0),
                MAP_CREATE(1),
                NAVIGATION_INIT(2),
                NAVIGATION_SET_WAYPOINTS(3),
                BASE_MAP_CREATE_DYNAMIC(4),
                BASE_MAP_CREATE_STATIC(5),
                STREETVIEW_CREATE_DYNAMIC(6);

                private final int value;

                private EventType(int number) {
                    this.value = number;
                }

                @Override
                public final int a() {
                    return value;
                }

                public static StatusProtos.EventLog.Event.EventType forNumber(int number) {
                    switch (number) {
                        case 0:
                            return UNKNOWN_EVENT_TYPE;
                        case 1:
                            return MAP_CREATE;
                        case 2:
                            return NAVIGATION_INIT;
                        case 3:
                            return NAVIGATION_SET_WAYPOINTS;
                        case 4:
                            return BASE_MAP_CREATE_DYNAMIC;
                        case 5:
                            return BASE_MAP_CREATE_STATIC;
                        case 6:
                            return STREETVIEW_CREATE_DYNAMIC;
                        default:
                            return null;
                    }
                }

                private static final aw<EventType> valueConverter = new EventTypeConverter();
                public static ax getVerifier() {
                    return EventTypeVerifier.INSTANCE;
                }
            }

            public static EventBuilder newBuilder() {
                return (EventBuilder) DEFAULT_INSTANCE.a(d_2.NEW_BUILDER, null);
            }

            private int bitField0;
            private int version;
            private int type;
            private boolean enabled;
            private boolean visible;

            public final StatusProtos.EventLog.Event.EventType getType() {
                StatusProtos.EventLog.Event.EventType result = StatusProtos.EventLog.Event.EventType.forNumber(this.type);
                return result == null ? StatusProtos.EventLog.Event.EventType.UNKNOWN_EVENT_TYPE : result;
            }

            private void setType(StatusProtos.EventLog.Event.EventType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 1;
                this.type = value.a();
            }

            private Event() {
                this.version = 1;
            }

            static {
                Event eventt = new Event();
                DEFAULT_INSTANCE = eventt;
                aq.a(Event.class, eventt);
            }

            @Override
            protected final Object a(d_2 method, Object arg2) {
                cj<Event> parser;

                switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    Object[] os = {"", "", EventType.getVerifier(), "", "", ""};
                    return aq.a(DEFAULT_INSTANCE,
                        "",
                        os);
                case 3:
                    return new Event();
                case 4:
                    return new EventBuilder();
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    parser = parserCache;
                    if (parser == null) {
                      synchronized (Event.class) {
                        parser = parserCache;
                        if (parser == null) {
                            parserCache = parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                        }
                      }
                    }
                  return parser;
                default:
                    throw new UnsupportedOperationException();
                }
            }

            private volatile static cj<Event> parserCache;

            public static final class EventBuilder extends
                    a_2<StatusProtos.EventLog.Event, EventBuilder> implements
                    cc {

                private EventBuilder() {
                    super(Event.DEFAULT_INSTANCE);
                }

                public final EventBuilder setType(StatusProtos.EventLog.Event.EventType value) {
                    j();
                    ((Event)a).setType(value);
                    return this;
                }

            }

        }

        public static EventLogBuilder newBuilder() {
            return (EventLogBuilder) DEFAULT_INSTANCE.a(d_2.NEW_BUILDER, null);
        }

        public static final class EventLogBuilder extends
                a_2<StatusProtos.EventLog, EventLogBuilder> implements
                cc {
            public final StatusProtos.EventLog.EventLogBuilder addEvents(StatusProtos.EventLog.Event value) {
                j();
                ((EventLog) a).addEvents(value);
                return this;
            }

            private EventLogBuilder() {
                super(EventLog.DEFAULT_INSTANCE);
            }
        }

        private static final EventLog DEFAULT_INSTANCE;

        private int bitField0;
        private LogConfig config;
        private bc<StatusProtos.EventLog.Event> events;
        public static cj<StatusProtos.EventLog> getParser() {
            return (cj<StatusProtos.EventLog>) DEFAULT_INSTANCE.a(d_2.GET_PARSER, null);
        }

        public final int getEventsCount() {
            return this.events.size();
        }

        public final StatusProtos.EventLog.Event getEvents(int index) {
            return this.events.get(index);
        }

        private EventLog() {
            this.events = aq.C();
        }

        static {
            EventLog eventLog = new EventLog();
            DEFAULT_INSTANCE = eventLog;
            aq.a(EventLog.class, eventLog);
        }

        private void addEvents(Event value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!this.events.a()) {
                int size = this.events.size();
                this.events = this.events.a(size == 0 ? 10 : size * 2);
            }
            this.events.add(value);
        }

        @Override
        protected final Object a(d_2 method, Object arg2) {
            cj<EventLog> parser;

            switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = {
                    "",
                    "",
                    Event.class,
                    ""
                };
    return aq.a(DEFAULT_INSTANCE,
                "",
                os);
            case 3:
                return new EventLog();
            case 4:
                return new EventLogBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                parser = parserCache;
                if (parser == null) {
                  synchronized (EventLog.class) {
                    parser = parserCache;
                    if (parser == null) {
                        parserCache = parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                    }
                  }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
        }

        private volatile static cj<EventLog> parserCache;
    }

    private StatusProtos() {
    }

}
