package com.google.android.m4b.maps.config;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.bc;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class StyleRuleList extends aq<StyleRuleList, StyleRuleList.Builder> implements cc {

    public static final class Builder extends aq.a_2<StyleRuleList, Builder> implements cc {
        private Builder() {
            super(StyleRuleList.defaultInstance);
        }

        Builder(byte b) {
            this();
        }
    }

    private static final StyleRuleList defaultInstance;
    private static volatile cj<StyleRuleList> parser;
    private int bit0;
    private byte bit1 = (byte) 2;
    private boolean enabled_;
    private bc<TileBatch> styleRules_ = aq.C();

    static {
        StyleRuleList styleRuleList = new StyleRuleList();
        defaultInstance = styleRuleList;
        aq.a(StyleRuleList.class, styleRuleList);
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
        return this.styleRules_.get(i);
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
                    Object[] objects = {"", "", TileBatch.class, ""};
                    return aq.a(defaultInstance,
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
                    cj parser = StyleRuleList.parser;
                    if (parser == null) {
                        synchronized (StyleRuleList.class) {
                            parser = StyleRuleList.parser;
                            if (parser == null) {
                                parser = new com.google.android.m4b.maps.br.d_2<>(defaultInstance);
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
