/*
 * Holds a request message made of a Config, an ImageScale viewport, an output type stored as its
 * wire number, a list of int ids, and repeated ClientRequest layers and MapTypeRequest labels.
 * Singular fields record their presence in bitField0_, and each list is replaced by a mutable copy
 * the first time it grows. Callers edit a copy made with newBuilder(prototype) through Builder
 * methods that call copyOnWrite and then the private mutator of the same name. Envelope carries a
 * Request as its payload.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal.ProtobufList;

public final class Request extends GeneratedMessageLite<Request, Request.Builder> implements MessageLiteOrBuilder {
    private static final Request DEFAULT_INSTANCE = new Request();
    private static volatile Parser<Request> PARSER;
    /**
     * Presence bits: 1 config, 2 output type, 4 viewport.
     */
    private int bitField0_;
    private Config config_;
    private IntList ids_ = emptyIntList();
    private ProtobufList<MapTypeRequest> labels_ = emptyProtobufList();
    private ProtobufList<ClientRequest> layers_ = emptyProtobufList();
    private int memoizedSerializedSize = -1;
    private byte memoizedIsInitialized = (byte) 2;
    /**
     * Holds the wire number, not the enum constant; OutputType.forNumber turns it back and yields
     * null for any number other than 0 or 5.
     */
    private int outputType_;
    private ImageScale viewport_;

    /**
     * The wire numbers are 0 and 5, not the ordinals 0 and 1, so store and compare getNumber
     * values.
     */
    public enum OutputType implements EnumLite {
        OUTPUT_IMAGE(0),
        OUTPUT_COPYRIGHTS(5);

        private static final EnumLiteMap<OutputType> internalValueMap = new OutputTypeMap();
        private final int value;

        OutputType(int value) {
            this.value = value;
        }

        public static EnumVerifier internalGetVerifier() {
            return OutputTypeVerifier.INSTANCE;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        public static OutputType forNumber(int value) {
            switch (value) {
                case 0:
                    return OUTPUT_IMAGE;
                case 5:
                    return OUTPUT_COPYRIGHTS;
                default:
                    return null;
            }
        }

    }

    private Request() {}

    public static Request getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder(Request prototype) {
        return (Builder) ((GeneratedMessageLite.Builder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER,
                null)).mergeFrom(prototype);
    }

    /**
     * Unset message fields read as the target type's default instance rather than null; for
     * config, hasConfig tells the two apart.
     */
    public final Config getConfig() {
        return this.config_ == null ? Config.getDefaultInstance() : this.config_;
    }

    public final ImageScale getViewport() {
        return this.viewport_ == null ? ImageScale.getDefaultInstance() : this.viewport_;
    }

    public final boolean hasConfig() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * Rejects null first, so a failed call leaves both the field and bit 1 unchanged.
     */
    private void setConfig(Config value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.config_ = value;
        this.bitField0_ |= 1;
    }

    /**
     * Keeps only getNumber(), so OUTPUT_COPYRIGHTS is stored as 5.
     */
    private void setOutputType(OutputType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.outputType_ = value.getNumber();
    }

    private void setViewport(ImageScale value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.viewport_ = value;
        this.bitField0_ |= 4;
    }

    /**
     * A read-only list, such as the shared empty one left by clearIds, is first copied to capacity
     * 10 if empty or to double its size otherwise, so 5 ids give room for 10. The values are then
     * appended.
     */
    private void addAllIds(Iterable<? extends Integer> values) {
        if (!this.ids_.isModifiable()) {
            IntList ids = this.ids_;
            int size = ids.size();
            this.ids_ = ids.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
        }
        AbstractMessageLite.addAll(values, this.ids_);
    }

    private void clearIds() {
        // Swaps in the shared empty list rather than emptying the current one, so the next
        // addAllIds call makes a new mutable copy.
        this.ids_ = emptyIntList();
    }

    /**
     * Follows the same growth rule as the other repeated fields: null is rejected before any copy,
     * a read-only list is copied to capacity 10 or to twice its size, and the layer is appended at
     * the end.
     */
    private void addLayers(ClientRequest value) {
        if (value == null) {
            throw new NullPointerException();
        } else if (!this.layers_.isModifiable()) {
            ProtobufList<ClientRequest> layers = this.layers_;
            int size = layers.size();
            this.layers_ = layers.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
            this.layers_.add(value);
        } else {
            this.layers_.add(value);
        }
    }

    private void addLabels(MapTypeRequest value) {
        if (value == null) {
            throw new NullPointerException();
        } else if (!this.labels_.isModifiable()) {
            ProtobufList<MapTypeRequest> labels = this.labels_;
            int size = labels.size();
            this.labels_ = labels.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
            this.labels_.add(value);
        } else {
            this.labels_.add(value);
        }
    }

    private void clearViewport() {
        this.viewport_ = null;
        // -5 is ~4 in two's complement, so only the viewport bit is cleared; for example 7 becomes
        // 3, and the config and output-type bits stay set.
        this.bitField0_ &= -5;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Cases follow the ordinal of the requested method.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                this.memoizedIsInitialized = (byte) (arg0 == null ? (byte) 0 : (byte) 1);
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ClientRequest.class, "", MapTypeRequest.class, "", "", OutputType.internalGetVerifier(), "", ""});
            case 3:
                return new Request();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Request> parser = PARSER;
                if (parser == null) {
                    synchronized (Request.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
        GeneratedMessageLite.registerDefaultInstance(Request.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Request, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Request.DEFAULT_INSTANCE);
        }

        public final Builder addLayers(ClientRequest value) {
            copyOnWrite();
            ((Request) instance).addLayers(value);
            return this;
        }

        public final Builder clearViewport() {
            copyOnWrite();
            ((Request) instance).clearViewport();
            return this;
        }

        public final Builder clearIds() {
            copyOnWrite();
            ((Request) instance).clearIds();
            return this;
        }

        public final Builder addLabels(MapTypeRequest value) {
            copyOnWrite();
            ((Request) instance).addLabels(value);
            return this;
        }

        public final Builder setConfig(Config value) {
            copyOnWrite();
            ((Request) instance).setConfig(value);
            return this;
        }

        public final Builder setOutputType(OutputType value) {
            copyOnWrite();
            ((Request) instance).setOutputType(value);
            return this;
        }

        /**
         * Reads the builder's current instance without copyOnWrite because reading changes
         * nothing; while no viewport is set, the result is the default ImageScale.
         */
        public final ImageScale getViewport() {
            return ((Request) instance).getViewport();
        }

        /**
         * Replaces the whole viewport and sets bit 4; a later clearViewport undoes both.
         */
        public final Builder setViewport(ImageScale value) {
            copyOnWrite();
            ((Request) instance).setViewport(value);
            return this;
        }

        /**
         * Appends to the existing ids; call clearIds first to replace them.
         */
        public final Builder addAllIds(Iterable<? extends Integer> values) {
            copyOnWrite();
            ((Request) instance).addAllIds(values);
            return this;
        }
    }
}
