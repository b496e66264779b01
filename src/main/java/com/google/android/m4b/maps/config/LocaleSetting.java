/*
 * Holds a TimeRange under the name locale, a label string and a DetailProtos.Detail as a protocol
 * buffer lite message. The Builder's setLocale and setLabel write the copied instance's fields and
 * bits directly rather than through the private setters. They apply the same null check and the
 * same bits: 1 for locale, 2 for label. getLocale falls back to TimeRange's default instance, and
 * label starts non-null and only accepts non-null values, so neither getter returns null.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.android.m4b.maps.detail.DetailProtos;

public final class LocaleSetting extends GeneratedMessageLite<LocaleSetting, LocaleSetting.Builder> implements MessageLiteOrBuilder {
    private static final LocaleSetting DEFAULT_INSTANCE = new LocaleSetting();
    private static volatile Parser<LocaleSetting> parser;
    /**
     * Presence bits: 1 for locale, 2 for label.
     */
    private int bitField;
    private TimeRange locale;
    private DetailProtos.Detail detail;
    private byte memoizedIsInitialized = (byte) 2;
    /**
     * Initialized so that getLabel has a non-null value before any setter runs.
     */
    private String label = "";

    public static final class Builder extends GeneratedMessageLite.Builder<LocaleSetting, Builder> implements MessageLiteOrBuilder {
        Builder(byte b) {
            this();
        }

        private Builder() {
            super(LocaleSetting.DEFAULT_INSTANCE);
        }

        /**
         * A nested class may write the copied instance's private fields directly. The null check
         * comes after copyOnWrite, so a null value throws without storing anything.
         */
        public final Builder setLocale(TimeRange value) {
            copyOnWrite();
            LocaleSetting localeSetting = (LocaleSetting) instance;
            if (value == null) {
                throw new NullPointerException();
            }
            localeSetting.locale = value;
            localeSetting.bitField |= 1;
            return this;
        }

        public final Builder setLabel(String value) {
            copyOnWrite();
            LocaleSetting localeSetting = (LocaleSetting) instance;
            if (value == null) {
                throw new NullPointerException();
            }
            // Here the bit is set before the field, the reverse of setLocale. Both steps come
            // after the null check, so the order does not change the result.
            localeSetting.bitField |= 2;
            localeSetting.label = value;
            return this;
        }
    }

    private LocaleSetting() {
    }

    public final boolean hasLocale() {
        return (this.bitField & 1) == 1;
    }

    public final TimeRange getLocale() {
        // Returns TimeRange's default instance when locale is null, so reads can be chained
        // without a null check. hasLocale tells an unset field from a set one.
        return this.locale == null ? TimeRange.getDefaultInstance() : this.locale;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Same null check and bit as Builder.setLocale.
     */
    private final void setLocale(TimeRange value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.locale = value;
        this.bitField |= 1;
    }

    private final void setLabel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 2;
        this.label = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_BUILDER, null);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The requested operation is selected by its ordinal.
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                this.memoizedIsInitialized = (byte) (arg0 != null ? 1 : 0);
                return null;
            case 2:
                // Schema table for the library's runtime.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new LocaleSetting();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Lazily created shared parser, guarded by double-checked locking on the class.
                Parser parser = LocaleSetting.parser;
                if (parser == null) {
                    synchronized (LocaleSetting.class) {
                        parser = LocaleSetting.parser;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            LocaleSetting.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registers DEFAULT_INSTANCE with the library after it has been assigned.
        GeneratedMessageLite.registerDefaultInstance(LocaleSetting.class, DEFAULT_INSTANCE);
    }
}
