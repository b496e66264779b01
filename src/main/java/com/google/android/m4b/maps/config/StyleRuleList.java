/*
 * Read-only accessors for a message holding a repeated list of TileBatch entries and a boolean. No
 * method in this class writes either field, so an instance gets its values from the protobuf
 * runtime, for example through the parser that dynamicMethod creates on first request.
 * getDefaultInstance returns the shared instance created in the static block, whose list is empty,
 * so getStyleRulesCount gives 0.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class StyleRuleList extends GeneratedMessageLite<StyleRuleList, StyleRuleList.Builder> implements MessageLiteOrBuilder {

    public static final class Builder extends GeneratedMessageLite.Builder<StyleRuleList, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(StyleRuleList.defaultInstance);
        }

        /**
         * Package-visible so dynamicMethod case 4 can create builders; the byte argument is
         * ignored.
         */
        Builder(byte b) {
            this();
        }
    }

    private static final StyleRuleList defaultInstance;
    private static volatile Parser<StyleRuleList> parser;
    private int bit0;
    /**
     * Memoized initialization result; 2 means not yet computed, and case 1 replaces it with 0 or
     * 1.
     */
    private byte bit1 = (byte) 2;
    private boolean enabled_;
    /**
     * Starts as the shared empty list and is filled only by the runtime.
     */
    private ProtobufList<TileBatch> styleRules_ = GeneratedMessageLite.emptyProtobufList();

    static {
        StyleRuleList styleRuleList = new StyleRuleList();
        defaultInstance = styleRuleList;
        GeneratedMessageLite.registerDefaultInstance(StyleRuleList.class, styleRuleList);
    }

    private StyleRuleList() {
    }

    public static StyleRuleList getDefaultInstance() {
        return defaultInstance;
    }

    public final int getStyleRulesCount() {
        return this.styleRules_.size();
    }

    public final TileBatch getStyleRules(int i) {
        // The index must lie from 0 to getStyleRulesCount() - 1; the list throws for any other
        // index, including 0 on an empty list.
        return this.styleRules_.get(i);
    }

    /* (non-Javadoc)
     * @see com.google.android.m4b.maps.br.aq#a(com.google.android.m4b.maps.br.aq.d_2, java.lang.Object)
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke one, Object obj, Object arg1) {
        int ordinal = one.ordinal();
        int i = 1;
        switch (ordinal) {
            case 0:
                return Byte.valueOf(this.bit1);
            case 1:
                // A non-null obj from the runtime means the check passed, giving 1; null gives 0.
                this.bit1 = (byte) (obj == null ? 0 : i);
                return null;
            case 2:
                {
                    // The TileBatch class tells the runtime which message type to create for each
                    // list element.
                    Object[] objects = {"", "", TileBatch.class, ""};
                    return GeneratedMessageLite.newMessageInfo(defaultInstance,
                            "", objects);
                }
            case 3:
                return new StyleRuleList();
            case 4:
                return new Builder((byte) 0);
            case 5:
                return defaultInstance;
            case 6:
                {
                    // Double-checked locking on the class, so concurrent first calls share one
                    // parser.
                    Parser parser = StyleRuleList.parser;
                    if (parser == null) {
                        synchronized (StyleRuleList.class) {
                            parser = StyleRuleList.parser;
                            if (parser == null) {
                                parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                                StyleRuleList.parser = parser;
                            }
                        }
                    }
                    return parser;
                }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
