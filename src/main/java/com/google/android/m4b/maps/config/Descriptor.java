/*
 * Holds a message of eight single-valued fields (name, title, url, summary, path, label, scale,
 * enabled) and a repeated list of string tags. Each private setter stores its value and sets its
 * own bit in bitField0_, and the matching has method tests that bit. That lets has tell an
 * explicitly set field apart from one that still holds its initial value. Public writes go through
 * the Builder, whose methods call copyOnWrite and then the private setter of the same name.
 * dynamicMethod reports the message as initialized whatever it contains.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal.ProtobufList;

public final class Descriptor extends GeneratedMessageLite<Descriptor, Descriptor.Builder> implements MessageLiteOrBuilder {
    private static final Descriptor DEFAULT_INSTANCE = new Descriptor();
    private static volatile Parser<Descriptor> PARSER;
    /**
     * Presence bits: 1 name, 2 title, 4 url, 8 summary, 16 path, 32 label, 64 scale, 128 enabled;
     * tags has no bit.
     */
    private int bitField0_;
    private boolean enabled_;
    /**
     * The getters return the stored value even when the field was never set, so only the matching
     * has method shows whether a setter ran.
     */
    private String label_ = "";
    private String name_ = "";
    private String path_ = "";
    private float scale_;
    private String summary_ = "";
    private ProtobufList<String> tags_ = emptyProtobufList();
    private String title_ = "";
    private String url_ = "";

    private Descriptor() {}

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER, null);
    }

    /**
     * Returns the one shared instance, which has no presence bits set, scale 0, enabled false and
     * no tags.
     */
    public static Descriptor getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasName() {
        return (this.bitField0_ & 1) == 1;
    }

    public final String getName() {
        return this.name_;
    }

    /**
     * Null is rejected before the bit is set, so a failed call leaves both the presence bit and
     * the old value as they were; the other string setters follow the same order.
     */
    private void setName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.name_ = value;
    }

    public final boolean hasTitle() {
        return (this.bitField0_ & 2) == 2;
    }

    public final String getTitle() {
        return this.title_;
    }

    private void setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.title_ = value;
    }

    public final boolean hasUrl() {
        return (this.bitField0_ & 4) == 4;
    }

    public final String getUrl() {
        return this.url_;
    }

    private void setUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.url_ = value;
    }

    public final boolean hasSummary() {
        return (this.bitField0_ & 8) == 8;
    }

    public final String getSummary() {
        return this.summary_;
    }

    private void setSummary(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 8;
        this.summary_ = value;
    }

    public final boolean hasPath() {
        return (this.bitField0_ & 16) == 16;
    }

    public final String getPath() {
        return this.path_;
    }

    private void setPath(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 16;
        this.path_ = value;
    }

    public final boolean hasLabel() {
        return (this.bitField0_ & 32) == 32;
    }

    public final String getLabel() {
        return this.label_;
    }

    private void setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 32;
        this.label_ = value;
    }

    public final boolean hasScale() {
        return (this.bitField0_ & 64) == 64;
    }

    public final float getScale() {
        return this.scale_;
    }

    /**
     * Primitive setters need no null check; any float, NaN included, is stored and marks bit 64.
     */
    private void setScale(float value) {
        this.bitField0_ |= 64;
        this.scale_ = value;
    }

    public final boolean hasEnabled() {
        return (this.bitField0_ & 128) == 128;
    }

    public final boolean isEnabled() {
        return this.enabled_;
    }

    private void setEnabled(boolean value) {
        this.bitField0_ |= 128;
        this.enabled_ = value;
    }

    /**
     * When tags_ is still read-only, it is replaced by a mutable copy sized 10 if empty or twice
     * its size otherwise, so 3 tags give capacity 6. AbstractMessageLite.addAll then appends the
     * values in iteration order.
     */
    private void addAllTags(Iterable<String> values) {
        if (!this.tags_.isModifiable()) {
            ProtobufList<String> tags = this.tags_;
            int size = tags.size();
            this.tags_ = tags.mutableCopyWithCapacity(size == 0 ? 10 : size << 1);
        }
        AbstractMessageLite.addAll(values, this.tags_);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        // Cases follow the ordinal of the requested method.
        switch (method.ordinal()) {
            // No fields are checked here: the initialization query always answers 1, and case 1
            // ignores the request to store a result.
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", ""});
            case 3:
                return new Descriptor();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily once per class; the second read inside the lock
                // stops two first callers from each installing their own.
                Parser<Descriptor> parser = PARSER;
                if (parser == null) {
                    synchronized (Descriptor.class) {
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
        GeneratedMessageLite.registerDefaultInstance(Descriptor.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Descriptor, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Descriptor.DEFAULT_INSTANCE);
        }

        public final Builder setName(String value) {
            // copyOnWrite runs before each change, so a Descriptor already returned by build is
            // not altered by later setter calls on the same builder.
            copyOnWrite();
            ((Descriptor) instance).setName(value);
            return this;
        }

        public final Builder setTitle(String value) {
            copyOnWrite();
            ((Descriptor) instance).setTitle(value);
            return this;
        }

        public final Builder setUrl(String value) {
            copyOnWrite();
            ((Descriptor) instance).setUrl(value);
            return this;
        }

        public final Builder setSummary(String value) {
            copyOnWrite();
            ((Descriptor) instance).setSummary(value);
            return this;
        }

        public final Builder setPath(String value) {
            copyOnWrite();
            ((Descriptor) instance).setPath(value);
            return this;
        }

        public final Builder setLabel(String value) {
            copyOnWrite();
            ((Descriptor) instance).setLabel(value);
            return this;
        }

        public final Builder setScale(float value) {
            copyOnWrite();
            ((Descriptor) instance).setScale(value);
            return this;
        }

        public final Builder setEnabled(boolean value) {
            copyOnWrite();
            ((Descriptor) instance).setEnabled(value);
            return this;
        }

        /**
         * Appends rather than replaces, so calling it twice keeps the tags from both calls.
         */
        public final Builder addAllTags(Iterable<String> values) {
            copyOnWrite();
            ((Descriptor) instance).addAllTags(values);
            return this;
        }
    }
}
