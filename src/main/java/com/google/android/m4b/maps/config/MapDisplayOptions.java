/*
 * Holds three optional boolean flags and an optional Descriptor, each with its own presence bit in
 * bit0, so a field set to false can be told apart from one never set. The Builder never writes
 * fields itself. Each of its setters first calls copyOnWrite so the builder edits its own copy of
 * the message, then forwards to the matching private setter here, which stores the value and
 * raises the bit. Builder reads forward to that same copy. dynamicMethod is the hook the protobuf
 * lite runtime calls to get instances, builders, the default instance and the shared parser.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class MapDisplayOptions extends GeneratedMessageLite<MapDisplayOptions, MapDisplayOptions.Builder> implements MapDisplayOptionsOrBuilder {

    public static final class Builder extends GeneratedMessageLite.Builder<MapDisplayOptions, Builder> implements MapDisplayOptionsOrBuilder {
        private Builder() {
            super(MapDisplayOptions.defaultInstance);
        }

        /**
         * Package-visible so that dynamicMethod case 4 can create builders while the no-argument
         * constructor stays private; the byte argument is ignored.
         */
        Builder(byte b) {
            this();
        }

        @Override
        public final boolean hasEnabled() {
            return ((MapDisplayOptions) instance).hasEnabled();
        }

        @Override
        public final boolean getEnabled() {
            return ((MapDisplayOptions) instance).getEnabled();
        }

        /**
         * copyOnWrite must run before the write so that a message already returned by build() is
         * not changed. The builder is returned so calls can be chained.
         */
        public final Builder setEnabled(boolean z) {
            copyOnWrite();
            ((MapDisplayOptions) instance).setEnabled(z);
            return this;
        }

        @Override
        public final boolean hasVisible() {
            return ((MapDisplayOptions) instance).hasVisible();
        }

        @Override
        public final boolean getVisible() {
            return ((MapDisplayOptions) instance).getVisible();
        }

        public final Builder setVisible(boolean z) {
            copyOnWrite();
            ((MapDisplayOptions) instance).setVisible(z);
            return this;
        }

        @Override
        public final boolean hasLabeled() {
            return ((MapDisplayOptions) instance).hasLabeled();
        }

        @Override
        public final boolean getLabeled() {
            return ((MapDisplayOptions) instance).getLabeled();
        }

        public final Builder setLabeled(boolean z) {
            copyOnWrite();
            ((MapDisplayOptions) instance).setLabeled(z);
            return this;
        }

        @Override
        public final boolean hasExtras() {
            return ((MapDisplayOptions) instance).hasExtras();
        }

        @Override
        public final Descriptor getExtras() {
            return ((MapDisplayOptions) instance).getExtras();
        }

        public final Builder setExtras(Descriptor descriptor) {
            copyOnWrite();
            ((MapDisplayOptions) instance).setExtras(descriptor);
            return this;
        }
    }

    /**
     * A shared instance created once in the static block and registered with the runtime;
     * getDefaultInstance hands it out, and newBuilder asks it for new builders.
     */
    private static final MapDisplayOptions defaultInstance;
    /**
     * Created lazily by dynamicMethod case 6; volatile, so a parser stored under the lock is seen
     * fully built by threads that read the field without the lock.
     */
    private static volatile Parser<MapDisplayOptions> parser;
    /**
     * Presence bits: 1 enabled, 2 visible, 4 labeled, 8 extras. The setters shown only OR bits in
     * and never clear them.
     */
    private int bit0;
    private boolean enabled_ = false;
    private boolean labeled_ = false;
    /**
     * Null until setExtras runs; getExtras hides that by returning Descriptor's default instance
     * instead.
     */
    private Descriptor extras_;
    private boolean visible_ = false;

    static {
        MapDisplayOptions mapDisplayOptions = new MapDisplayOptions();
        defaultInstance = mapDisplayOptions;
        GeneratedMessageLite.registerDefaultInstance(MapDisplayOptions.class, mapDisplayOptions);
    }

    private MapDisplayOptions() {
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    public static MapDisplayOptions getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final boolean hasEnabled() {
        // True once setEnabled has run, even if it stored false; getEnabled alone cannot tell an
        // unset flag from false.
        return (this.bit0 & 1) == 1;
    }

    @Override
    public final boolean getEnabled() {
        return this.enabled_;
    }

    @Override
    public final boolean hasVisible() {
        return (this.bit0 & 2) == 2;
    }

    @Override
    public final boolean getVisible() {
        return this.visible_;
    }

    @Override
    public final boolean hasLabeled() {
        return (this.bit0 & 4) == 4;
    }

    @Override
    public final boolean getLabeled() {
        return this.labeled_;
    }

    @Override
    public final boolean hasExtras() {
        return (this.bit0 & 8) == 8;
    }

    @Override
    public final Descriptor getExtras() {
        return this.extras_ == null ? Descriptor.getDefaultInstance() : this.extras_;
    }

    private final void setEnabled(boolean z) {
        this.bit0 |= 1;
        this.enabled_ = z;
    }

    private final void setVisible(boolean z) {
        this.bit0 |= 2;
        this.visible_ = z;
    }

    private final void setLabeled(boolean z) {
        this.bit0 |= 4;
        this.labeled_ = z;
    }

    private final void setExtras(Descriptor descriptor) {
        // A null is rejected before anything changes, so both extras_ and presence bit 8 keep
        // their earlier state.
        if (descriptor == null) {
            throw new NullPointerException();
        }
        this.extras_ = descriptor;
        this.bit0 |= 8;
    }

    /* (non-Javadoc)
     * @see com.google.android.m4b.maps.br.aq#a(com.google.android.m4b.maps.br.aq.d_2, java.lang.Object)
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke one, Object obj, Object arg1) {
        // Dispatches on the MethodToInvoke ordinal: 0 and 1 get and set the memoized
        // initialization result, 2 builds the schema info, 3 makes a new mutable instance, 4 a
        // builder, 5 returns the default instance and 6 the parser.
        switch (one.ordinal()) {
            case 0:
                // Always reports the message as initialized, so the set request in case 1 has
                // nothing to store.
                return (byte) 1;
            case 1:
                return null;
            case 2:
                {
                    Object[] objects = {"", "", "", "", ""};
                    // The runtime builds its parsing and serializing schema from this info, so its
                    // objects array must stay in step with the fields declared above.
                    return GeneratedMessageLite.newMessageInfo(defaultInstance,
                            "",
                            objects);
                }
            case 3:
                return new MapDisplayOptions();
            case 4:
                return new Builder((byte) 0);
            case 5:
                return defaultInstance;
            case 6:
                {
                    // Double-checked locking: the volatile field is read once into a local, and
                    // only if it is null does the thread lock the class and check again. Two
                    // racing threads therefore share one parser instead of each creating its own.
                    Parser parser = MapDisplayOptions.parser;
                    if (parser == null) {
                        synchronized (MapDisplayOptions.class) {
                            parser = MapDisplayOptions.parser;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                MapDisplayOptions.parser = parser;
                            }
                        }
                    }
                    return parser;
                }
            default:
                // Any other ordinal is a request this message does not handle.
                throw new UnsupportedOperationException();
        }
    }
}
