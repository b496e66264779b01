/*
 * Holds three protobuf-lite message classes. StatusMessage carries a status code with optional
 * label and token strings, EventLog holds an ordered list of Event entries, and Event carries a
 * typed entry whose version starts at 1. Each class builds one default instance in its static
 * block, registers it with the runtime, and routes builder creation, parser lookup and schema
 * building through its dynamicMethod switch. Builders call copyOnWrite before delegating to the
 * message's private mutators. Enum getters decode stored numbers and fall back to the zero-valued
 * constant when no constant has the number.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.android.m4b.maps.proto.LogConfig;
import com.google.android.m4b.maps.proto.StatusDetails;

public final class StatusProtos {

    /**
     * The status is stored as a raw int, and the label and token start as empty strings rather
     * than null.
     */
    public static final class StatusMessage extends
            GeneratedMessageLite<StatusProtos.StatusMessage, StatusProtos.StatusMessage.StatusMessageBuilder>
            implements MessageLiteOrBuilder {
        /**
         * Created and registered once in the static block below; getParser and every builder start
         * from it.
         */
        private static final StatusProtos.StatusMessage DEFAULT_INSTANCE;

        /**
         * Wire numbers run from 0 to 2, and forNumber is the only lookup from a number to a
         * constant.
         */
        public enum StatusCode implements EnumLite {
            OK(0),
            BLOCKED(1),
            QUOTA_EXCEEDED(2);

            private final int value;

            private StatusCode(int number) {
                this.value = number;
            }

            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Returns null for any number outside 0 to 2, for example 5 or -1. getStatus and
             * StatusCodeVerifier both depend on that null.
             */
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

            private static final EnumLiteMap<StatusCode> valueConverter = new StatusCodeConverter();
            public static EnumVerifier getVerifier() {
                return StatusCodeVerifier.INSTANCE;
            }
        }

        /**
         * Presence bits: 4 marks the label as set and 8 marks the token as set, as read by
         * hasLabel and hasToken.
         */
        private int bitField0;
        /**
         * Kept as a raw int so that numbers with no StatusCode constant can still be held;
         * getStatus decodes it.
         */
        private int status;
        private String label;
        private String token;
        private StatusDetails details;
        /**
         * Goes through dynamicMethod's parser case, which builds the parser lazily and shares it
         * across threads.
         */
        public static Parser<StatusProtos.StatusMessage> getParser() {
            return (Parser<StatusProtos.StatusMessage>) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.GET_PARSER, null);
        }

        /**
         * A stored 2 gives QUOTA_EXCEEDED. A stored 9 has no constant, so forNumber returns null
         * and the getter answers OK.
         */
        public final StatusProtos.StatusMessage.StatusCode getStatus() {
            StatusProtos.StatusMessage.StatusCode result = StatusProtos.StatusMessage.StatusCode.forNumber(this.status);
            return result == null ? StatusProtos.StatusMessage.StatusCode.OK : result;
        }

        /**
         * Tells a label that was explicitly set apart from the empty default, which getLabel alone
         * can't do.
         */
        public final boolean hasLabel() {
            return (this.bitField0 & 4) == 4;
        }

        public final String getLabel() {
            return this.label;
        }

        /**
         * The strings start empty, so getLabel and getToken return an empty string rather than
         * null until something sets them.
         */
        private StatusMessage() {
            this.label = "";
            this.token = "";
        }

        static {
            StatusMessage statuss = new StatusMessage();
            DEFAULT_INSTANCE = statuss;
            // Runs once at class load; registering lets the protobuf runtime find the default
            // instance by its class.
            GeneratedMessageLite.registerDefaultInstance(StatusMessage.class, statuss);
        }

        /**
         * The cases follow the ordinal order of the runtime's MethodToInvoke: get
         * memoized-initialized, set memoized-initialized, message info, new instance, new builder,
         * default instance, parser. Any other ordinal throws UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg2, Object arg1) {
            Parser<StatusMessage> parser;

            switch (method.ordinal()) {
            case 0:
                // Always reports the message as initialized, without checking any field.
                return (byte) 1;
            case 1:
                // The memoized value passed in is not kept, since case 0 answers without it.
                return null;
            case 2:
                // Passes the StatusCode verifier in the schema array so the runtime can check the
                // status numbers it reads while parsing.
                Object[] os = {"", "", StatusCode.getVerifier(), "", "", ""};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                    "",
                    os);
            case 3:
                // A fresh mutable instance, used by builders for copy-on-write and by parsing.
                return new StatusMessage();
            case 4:
                return new StatusMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and rereading under the lock keeps two threads from each creating one.
                parser = parserCache;
                if (parser == null) {
                  synchronized (StatusMessage.class) {
                    parser = parserCache;
                    if (parser == null) {
                        parserCache = parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                  }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
        }

        /**
         * Volatile, so a parser published by one thread is fully visible to threads that read it
         * outside the lock.
         */
        private volatile static Parser<StatusProtos.StatusMessage> parserCache;

        /**
         * Starts from the shared default instance and has no setters of its own, so it can only
         * copy or build.
         */
        public static final class StatusMessageBuilder extends
                GeneratedMessageLite.Builder<StatusProtos.StatusMessage, StatusMessageBuilder> implements
                MessageLiteOrBuilder {

            private StatusMessageBuilder() {
                super(StatusMessage.DEFAULT_INSTANCE);
            }

        }

        /**
         * Bit 8 marks the token as explicitly set; while it is unset, getToken returns the empty
         * string from the constructor.
         */
        public final boolean hasToken() {
            return (this.bitField0 & 8) == 8;
        }

        public final String getToken() {
            return this.token;
        }

    }

    /**
     * A message holding an ordered list of Event entries next to a config field.
     */
    public static final class EventLog extends
            GeneratedMessageLite<StatusProtos.EventLog, StatusProtos.EventLog.EventLogBuilder>
            implements MessageLiteOrBuilder {

        /**
         * A single log entry: its type is stored as a raw number, and its version starts at 1.
         */
        public static final class Event extends
                GeneratedMessageLite<StatusProtos.EventLog.Event, StatusProtos.EventLog.Event.EventBuilder>
                implements MessageLiteOrBuilder {
            /**
             * Built and registered in the static block below; newBuilder and the parser both come
             * from it.
             */
            private static final Event DEFAULT_INSTANCE;

            /**
             * Wire numbers run from 0 to 6, and UNKNOWN_EVENT_TYPE at 0 is the fallback for
             * numbers no constant has.
             */
            public enum EventType implements EnumLite {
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
                public final int getNumber() {
                    return value;
                }

                /**
                 * Returns null for numbers above 6 or below 0. getType, EventTypeConverter and
                 * EventTypeVerifier all depend on that null.
                 */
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

                private static final EnumLiteMap<EventType> valueConverter = new EventTypeConverter();
                public static EnumVerifier getVerifier() {
                    return EventTypeVerifier.INSTANCE;
                }
            }

            /**
             * Asks the default instance's dynamicMethod for a builder, so each builder starts from
             * the shared default.
             */
            public static EventBuilder newBuilder() {
                return (EventBuilder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER, null);
            }

            /**
             * Bit 1 is set by setType to mark the type as explicitly present.
             */
            private int bitField0;
            private int version;
            /**
             * Kept as a raw int so that numbers with no EventType constant can still be held;
             * getType decodes it.
             */
            private int type;
            private boolean enabled;
            private boolean visible;

            /**
             * A stored 4 gives BASE_MAP_CREATE_DYNAMIC, while a stored 12 has no constant and
             * reads as UNKNOWN_EVENT_TYPE.
             */
            public final StatusProtos.EventLog.Event.EventType getType() {
                StatusProtos.EventLog.Event.EventType result = StatusProtos.EventLog.Event.EventType.forNumber(this.type);
                return result == null ? StatusProtos.EventLog.Event.EventType.UNKNOWN_EVENT_TYPE : result;
            }

            /**
             * Private, so only EventBuilder reaches it, after its copyOnWrite. A null value throws
             * before either field changes, which leaves both the presence bit and the stored
             * number as they were.
             */
            private void setType(StatusProtos.EventLog.Event.EventType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 1;
                this.type = value.getNumber();
            }

            private Event() {
                // The version starts at 1, not 0, so every new Event and the default instance hold
                // version 1 until it is changed.
                this.version = 1;
            }

            static {
                Event eventt = new Event();
                DEFAULT_INSTANCE = eventt;
                // Runs once at class load; registering lets the runtime find this default instance
                // by its class.
                GeneratedMessageLite.registerDefaultInstance(Event.class, eventt);
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke method, Object arg2, Object arg1) {
                Parser<Event> parser;

                switch (method.ordinal()) {
                case 0:
                    // Always reports the event as initialized, without checking any field.
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    // Passes the EventType verifier so the runtime can check the type numbers it
                    // reads while parsing.
                    Object[] os = {"", "", EventType.getVerifier(), "", "", ""};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "",
                        os);
                case 3:
                    return new Event();
                case 4:
                    return new EventBuilder();
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    // Lazily creates one shared parser, using double-checked locking on the
                    // volatile cache below.
                    parser = parserCache;
                    if (parser == null) {
                      synchronized (Event.class) {
                        parser = parserCache;
                        if (parser == null) {
                            parserCache = parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                      }
                    }
                  return parser;
                default:
                    throw new UnsupportedOperationException();
                }
            }

            /**
             * Volatile, so a parser written under the lock is fully visible to readers that skip
             * the lock.
             */
            private volatile static Parser<Event> parserCache;

            public static final class EventBuilder extends
                    GeneratedMessageLite.Builder<StatusProtos.EventLog.Event, EventBuilder> implements
                    MessageLiteOrBuilder {

                private EventBuilder() {
                    super(Event.DEFAULT_INSTANCE);
                }

                /**
                 * copyOnWrite must come first so the change lands on a mutable copy owned by this
                 * builder, not on a message already built or shared. A null value throws
                 * NullPointerException.
                 */
                public final EventBuilder setType(StatusProtos.EventLog.Event.EventType value) {
                    copyOnWrite();
                    ((Event)instance).setType(value);
                    return this;
                }

            }

        }

        /**
         * Asks the default instance for a builder, so each builder starts with an empty event
         * list.
         */
        public static EventLogBuilder newBuilder() {
            return (EventLogBuilder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER, null);
        }

        public static final class EventLogBuilder extends
                GeneratedMessageLite.Builder<StatusProtos.EventLog, EventLogBuilder> implements
                MessageLiteOrBuilder {
            /**
             * Copies first for the same reason as the other builders, then appends one event at
             * the end, so the list keeps call order; a null event throws NullPointerException.
             */
            public final StatusProtos.EventLog.EventLogBuilder addEvents(StatusProtos.EventLog.Event value) {
                copyOnWrite();
                ((EventLog) instance).addEvents(value);
                return this;
            }

            private EventLogBuilder() {
                super(EventLog.DEFAULT_INSTANCE);
            }
        }

        /**
         * Built and registered in the static block below; newBuilder and getParser both start from
         * it.
         */
        private static final EventLog DEFAULT_INSTANCE;

        private int bitField0;
        private LogConfig config;
        /**
         * Starts as the runtime's shared empty list, which isn't modifiable; addEvents swaps in a
         * mutable copy before the first append.
         */
        private ProtobufList<StatusProtos.EventLog.Event> events;
        public static Parser<StatusProtos.EventLog> getParser() {
            return (Parser<StatusProtos.EventLog>) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.GET_PARSER, null);
        }

        public final int getEventsCount() {
            return this.events.size();
        }

        /**
         * The index must run from 0 to getEventsCount() - 1; an index outside that range throws
         * IndexOutOfBoundsException, following the List contract.
         */
        public final StatusProtos.EventLog.Event getEvents(int index) {
            return this.events.get(index);
        }

        private EventLog() {
            // Every instance starts with the shared empty list, so reads work before any event is
            // added.
            this.events = GeneratedMessageLite.emptyProtobufList();
        }

        static {
            EventLog eventLog = new EventLog();
            DEFAULT_INSTANCE = eventLog;
            // Runs once at class load so the runtime can find the default instance by its class.
            GeneratedMessageLite.registerDefaultInstance(EventLog.class, eventLog);
        }

        /**
         * A null value throws before the list is touched.
         */
        private void addEvents(Event value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // An unmodifiable list is replaced by a mutable copy before appending: an empty one
            // gets room for 10, and one holding 6 gets room for 12. A list that is already
            // modifiable is appended to in place.
            if (!this.events.isModifiable()) {
                int size = this.events.size();
                this.events = this.events.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            }
            this.events.add(value);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg2, Object arg1) {
            Parser<EventLog> parser;

            switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Names Event.class so the runtime knows the element type of the repeated events
                // field when it parses.
                Object[] os = {
                    "",
                    "",
                    Event.class,
                    ""
                };
    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                "",
                os);
            case 3:
                // A fresh mutable instance, used by builders for copy-on-write and by parsing.
                return new EventLog();
            case 4:
                return new EventLogBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily creates one shared parser; the second read under the class lock keeps
                // concurrent first calls from creating two.
                parser = parserCache;
                if (parser == null) {
                  synchronized (EventLog.class) {
                    parser = parserCache;
                    if (parser == null) {
                        parserCache = parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                  }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
        }

        private volatile static Parser<EventLog> parserCache;
    }

    private StatusProtos() {
    }

}
