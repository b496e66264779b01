package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cj;

import java.util.List;

public final class StyleCollectionMessage extends aq<StyleCollectionMessage, StyleCollectionMessage.Builder> implements StyleCollection {

    public static final class Builder extends aq.a_2<StyleCollectionMessage, Builder> implements StyleCollection {
        private Builder() {
            super(StyleCollectionMessage.defaultInstance);
        }

        Builder(byte b) {
            this();
        }

        @Override
        public final int getStylesCount() {
            return ((StyleCollectionMessage) this.a).getStylesCount();
        }

        @Override
        public final ClientConfig getStyles(int i) {
            return ((StyleCollectionMessage) this.a).getStyles(i);
        }

        public final Builder addStyles(ClientConfig clientConfig) {
            j();
            ((StyleCollectionMessage) this.a).addStyles(clientConfig);
            return this;
        }
    }

    private static final StyleCollectionMessage defaultInstance;
    private static volatile cj<StyleCollectionMessage> parser;
    private byte bit1 = (byte) 2;
    private bc<ClientConfig> styles_ = aq.C();

    static {
        StyleCollectionMessage styleCollectionMessage = new StyleCollectionMessage();
        defaultInstance = styleCollectionMessage;
        aq.a(StyleCollectionMessage.class, styleCollectionMessage);
    }

    private StyleCollectionMessage() {
    }

    public static Builder newBuilder() {
        return (Builder) defaultInstance.a(aq.d_2.NEW_BUILDER, null);
    }

    public static cj<StyleCollectionMessage> parser() {
        return (cj) defaultInstance.a(aq.d_2.GET_PARSER, null);
    }

    public final List<ClientConfig> getStylesList() {
        return this.styles_;
    }

    @Override
    public final int getStylesCount() {
        return this.styles_.size();
    }

    @Override
    public final ClientConfig getStyles(int i) {
        return this.styles_.get(i);
    }

    private final void addStyles(ClientConfig clientConfig) {
        if (clientConfig == null) {
            throw new NullPointerException();
        }
        if (!this.styles_.a()) {
            bc<ClientConfig> styles = this.styles_;
            int size = styles.size();
            this.styles_ = styles.a(size == 0 ? 10 : size * 2);
        }
        this.styles_.add(clientConfig);
    }

    /* (non-Javadoc)
     * @see com.google.android.m4b.maps.br.aq#a(com.google.android.m4b.maps.br.aq.d_2, java.lang.Object)
     */
    @Override
    protected final Object a(aq.d_2 one, Object obj) {
        int ordinal = one.ordinal();
        int i = 1;
        switch (ordinal) {
            case 0:
                return Byte.valueOf(this.bit1);
            case 1:
                this.bit1 = (byte) (obj == null ? 0 : i);
                return null;
            case 2:
                {
                    Object[] objects = {"", ClientConfig.class};
                    return aq.a(defaultInstance,
                            "", objects);
                }
            case 3:
                return new StyleCollectionMessage();
            case 4:
                return new Builder((byte) 0);
            case 5:
                return defaultInstance;
            case 6:
                {
                    cj parser = StyleCollectionMessage.parser;
                    if (parser == null) {
                        synchronized (StyleCollectionMessage.class) {
                            parser = StyleCollectionMessage.parser;
                            if (parser == null) {
                                parser = new com.google.android.m4b.maps.br.d_2<>(defaultInstance);
                                StyleCollectionMessage.parser = parser;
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
