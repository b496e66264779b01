/*
 * Holds tile metadata (width, height, label, a repeated list of tags, author and description) that
 * callers read through public getters. Bits 2, 4, 8 and 16 of bitField0 mark author, description,
 * width and height as present. Label and tags have no has-method. Strings start empty and tags
 * start as an empty list, so the getters never hand back null for unset fields. The runtime
 * creates, parses and supplies the default instance through dynamicMethod.
 */
package com.google.android.m4b.maps.config;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TileInfo extends GeneratedMessageLite<TileInfo, TileInfo.TileInfoBuilder>
implements MessageLiteOrBuilder {
    private static volatile Parser<TileInfo> parser;
    private static final TileInfo defaultInstance = new TileInfo();
    private int bitField0;
    private int width;
    private int height;
    private String label = "";
    /**
     * Starts as the runtime's shared empty list, so getTagsCount is 0 and getTag fails for every
     * index until tags are filled.
     */
    private ProtobufList<String> tags = GeneratedMessageLite.emptyProtobufList();
    private String author = "";
    private String description = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(TileInfo.class, defaultInstance);
    }

    private TileInfo() {
    }

    // The runtime's per-message operations, selected by ordinal.
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                return GeneratedMessageLite.newMessageInfo(defaultInstance, "", objects);
            }
            case 3: {
                return new TileInfo();
            }
            case 4: {
                return new TileInfoBuilder((byte) 0);
            }
            case 5: {
                return defaultInstance;
            }
            case 6: {
                // Lazily creates the shared parser.
                Parser<TileInfo> localParser = parser;
                if ((localParser) == null) {
                    TileInfo tileInfo = defaultInstance;
                    synchronized (TileInfo.class) {
                        localParser = parser;
                        if ((localParser) == null) {
                            parser = localParser = new DefaultInstanceBasedParser<TileInfo>(tileInfo);
                        }
                    }
                    return localParser;
                }
                return localParser;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getTagsCount() {
        return this.tags.size();
    }

    public final boolean hasAuthor() {
        return (this.bitField0 & 2) == 2;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final boolean hasDescription() {
        return (this.bitField0 & 4) == 4;
    }

    public final String getDescription() {
        return this.description;
    }

    public final boolean hasWidth() {
        // An unset width reads as 0, so this bit is the only way to tell an absent width from an
        // explicit 0. Height works the same way with bit 16.
        return (this.bitField0 & 8) == 8;
    }

    public final int getWidth() {
        return this.width;
    }

    public final boolean hasHeight() {
        return (this.bitField0 & 16) == 16;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String getTag(int index) {
        // index must lie in 0 to getTagsCount()-1. The list rejects any index outside that range.
        return this.tags.get(index);
    }

    public static final class TileInfoBuilder extends GeneratedMessageLite.Builder<TileInfo, TileInfoBuilder> implements MessageLiteOrBuilder {
        private TileInfoBuilder() {
            super(defaultInstance);
        }

        TileInfoBuilder(byte ignored) {
            this();
        }
    }

}
