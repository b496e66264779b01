package com.google.android.m4b.maps.geo;

import com.google.android.m4b.maps.br.aq;
import com.google.android.m4b.maps.br.av;
import com.google.android.m4b.maps.br.aw;
import com.google.android.m4b.maps.br.ax;
import com.google.android.m4b.maps.br.az;
import com.google.android.m4b.maps.br.ba;
import com.google.android.m4b.maps.br.cc;
import com.google.android.m4b.maps.br.cj;

public final class ImageProtos {

    public static final class ImageOptions extends
            aq<ImageProtos.ImageOptions, ImageProtos.ImageOptions.ImageOptionsBuilder>
            implements cc {

        public static ImageProtos.ImageOptions getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static ImageOptionsBuilder newBuilder() {
            return (ImageOptionsBuilder) DEFAULT_INSTANCE.a(d_2.NEW_BUILDER, null);
        }

        public final static class ImageOptionsBuilder extends
                a_2<ImageProtos.ImageOptions, ImageOptionsBuilder> implements
                cc {

            private ImageOptionsBuilder() {
                super(ImageOptions.DEFAULT_INSTANCE);
            }

            public final ImageOptionsBuilder addFormat(ImageFormat value) {
                j();
                ((ImageOptions)a).addFormat(value);
                return this;
            }

        }

        public enum ImageFormat implements av {
            PNG(0),
            GIF(1),
            JPEG(2),
            CJPEG(3);

            private final int value;

            private ImageFormat(int value) {
                this.value = value;
            }

            @Override
            public int a() {
                return this.value;
            }

            public static ImageFormat forNumber(int value) {
                switch (value) {
                    case 0:
                        return PNG;
                    case 1:
                        return GIF;
                    case 2:
                        return JPEG;
                    case 3:
                        return CJPEG;
                    default:
                        return null;
                }
            }

            private static final aw<ImageFormat> valueConverter = new ImageFormatConverter();
            public static ax getVerifier() {
                return ImageFormatVerifier.INSTANCE;
            }
        }

        private int width;
        private int height;
        private int quality;
        private static final ba<Integer, ImageProtos.ImageOptions.ImageFormat> formatConverter = new ImageFormatMapper();
        private az formatIds;
        private boolean progressive;
        private int bitField0;
        private boolean useCache = true;
        private static final ImageOptions DEFAULT_INSTANCE;

        public final boolean hasWidth() {
            return (this.bitField0 & 1) == 1;
        }

        public final int getWidth() {
            return this.width;
        }

        public final boolean hasHeight() {
            return (this.bitField0 & 2) == 2;
        }

        public final int getHeight() {
            return this.height;
        }

        public final boolean hasQuality() {
            return (this.bitField0 & 4) == 4;
        }

        public final int getQuality() {
            return this.quality;
        }

        public final int getFormatIdsCount() {
            return this.formatIds.size();
        }

        public final boolean hasProgressive() {
            return (this.bitField0 & 8) == 8;
        }

        public final boolean getProgressive() {
            return this.progressive;
        }

        public final boolean hasUseCache() {
            return (this.bitField0 & 0x10) == 16;
        }

        public final boolean getUseCache() {
            return this.useCache;
        }

        public final ImageFormat getFormat(int index) {
            return formatConverter.a(this.formatIds.c(index));
        }

        private ImageOptions() {
            this.formatIds = aq.A();
        }

        static {
            ImageOptions imageOptions = new ImageOptions();
            DEFAULT_INSTANCE = imageOptions;
            aq.a(ImageOptions.class, imageOptions);
        }

        private void addFormat(ImageFormat value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!this.formatIds.a()) {
                int size = this.formatIds.size();
                this.formatIds = this.formatIds.b(size == 0 ? 10 : size * 2);
            }
            this.formatIds.d(value.a());
        }

        @Override
        protected final Object a(d_2 method, Object arg2) {
            cj<ImageOptions> parser;

            switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = {
                    "",
                    "",
                    "",
                    "",
                    "",
                    ImageFormat.getVerifier(),
                    "",
                    ""
                };
    return aq.a(DEFAULT_INSTANCE,
                "",
                os);
            case 3:
                return new ImageOptions();
            case 4:
                return new ImageOptionsBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                parser = parserCache;
                if (parser == null) {
                  synchronized (ImageOptions.class) {
                    parser = parserCache;
                    if (parser == null) {
                        parserCache = parser = new com.google.android.m4b.maps.br.d_2<>(DEFAULT_INSTANCE);
                    }
                  }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
        }

        private volatile static cj<ImageOptions> parserCache;
    }

    private ImageProtos() {
    }

}
