package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;
import com.google.android.m4b.maps.br.d_2;

public final class TileInfo extends aq<TileInfo, TileInfo.TileInfoBuilder>
implements cc {
    private static volatile cj<TileInfo> parser;
    private static final TileInfo defaultInstance = new TileInfo();
    private int bitField0;
    private int width;
    private int height;
    private String label = "";
    private bc<String> tags = aq.C();
    private String author = "";
    private String description = "";

    static {
        aq.a(TileInfo.class, defaultInstance);
    }

    private TileInfo() {
    }

    // The runtime's per-message operations, selected by ordinal.
    @Override
    protected final Object a(aq.d_2 method, Object arg0) {
        switch (method.ordinal()) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                return aq.a(defaultInstance, "", objects);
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
                cj<TileInfo> localParser = parser;
                if ((localParser) == null) {
                    TileInfo tileInfo = defaultInstance;
                    synchronized (TileInfo.class) {
                        localParser = parser;
                        if ((localParser) == null) {
                            parser = localParser = new d_2<TileInfo>(tileInfo);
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
        return this.tags.get(index);
    }

    public static final class TileInfoBuilder extends aq.a_2<TileInfo, TileInfoBuilder> implements cc {
        private TileInfoBuilder() {
            super(defaultInstance);
        }

        TileInfoBuilder(byte ignored) {
            this();
        }
    }

}
