/*
 * Defines a protobuf-lite message of image options: width, height, quality, progressive and
 * useCache scalars, plus a repeated list of ImageFormat values stored as raw ints. One default
 * instance is built and registered in the static block, and newBuilder and the parser are both
 * obtained through dynamicMethod on that instance. The builder's addFormat calls copyOnWrite
 * before handing off to the private mutator, which grows the int list by copying. Getters decode
 * stored numbers through ImageFormatMapper, so numbers with no constant read back as PNG.
 */
package com.google.android.m4b.maps.geo;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.EnumLite;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.Internal.EnumVerifier;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.Internal.ListAdapter;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ImageProtos {

    public static final class ImageOptions extends
            GeneratedMessageLite<ImageProtos.ImageOptions, ImageProtos.ImageOptions.ImageOptionsBuilder>
            implements MessageLiteOrBuilder {

        /**
         * Returns the single instance made in the static block; it is shared, and all of its
         * presence bits are clear.
         */
        public static ImageProtos.ImageOptions getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Asks the default instance's dynamicMethod for a builder, so each builder starts from the
         * shared default.
         */
        public static ImageOptionsBuilder newBuilder() {
            return (ImageOptionsBuilder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER, null);
        }

        public final static class ImageOptionsBuilder extends
                GeneratedMessageLite.Builder<ImageProtos.ImageOptions, ImageOptionsBuilder> implements
                MessageLiteOrBuilder {

            private ImageOptionsBuilder() {
                super(ImageOptions.DEFAULT_INSTANCE);
            }

            /**
             * copyOnWrite runs first so the change lands on a mutable copy owned by this builder,
             * not on a message already built or shared. A null value throws NullPointerException
             * from the private addFormat.
             */
            public final ImageOptionsBuilder addFormat(ImageFormat value) {
                copyOnWrite();
                ((ImageOptions)instance).addFormat(value);
                return this;
            }

        }

        /**
         * Wire numbers run from 0 to 3, and PNG at 0 doubles as the fallback for unknown numbers.
         */
        public enum ImageFormat implements EnumLite {
            PNG(0),
            GIF(1),
            JPEG(2),
            CJPEG(3);

            private final int value;

            private ImageFormat(int value) {
                this.value = value;
            }

            @Override
            public int getNumber() {
                return this.value;
            }

            /**
             * Returns null for any other number, for example 4 or -1. ImageFormatVerifier,
             * ImageFormatConverter and ImageFormatMapper all depend on that null.
             */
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

            private static final EnumLiteMap<ImageFormat> valueConverter = new ImageFormatConverter();
            public static EnumVerifier getVerifier() {
                return ImageFormatVerifier.INSTANCE;
            }
        }

        private int width;
        private int height;
        private int quality;
        /**
         * A shared, stateless converter that getFormat uses to turn stored ints back into
         * constants.
         */
        private static final ListAdapter.Converter<Integer, ImageProtos.ImageOptions.ImageFormat> formatConverter = new ImageFormatMapper();
        /**
         * Holds the raw format numbers in insertion order. It starts as the runtime's shared empty
         * list, which addFormat replaces before the first write.
         */
        private IntList formatIds;
        private boolean progressive;
        /**
         * Presence bits: 1 is width, 2 is height, 4 is quality, 8 is progressive and 16 is
         * useCache, each read by its has method.
         */
        private int bitField0;
        /**
         * Defaults to true even though its presence bit 16 starts clear. On the default instance,
         * getUseCache therefore answers true while hasUseCache answers false.
         */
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

        /**
         * Counts every stored number, including any that has no ImageFormat constant.
         */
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

        /**
         * The index must be below getFormatIdsCount(). A stored 3 gives CJPEG, while a stored 9
         * has no constant and gives PNG.
         */
        public final ImageFormat getFormat(int index) {
            return formatConverter.convert(this.formatIds.getInt(index));
        }

        private ImageOptions() {
            // Every instance starts with the shared empty list, so reads work before any format is
            // added.
            this.formatIds = GeneratedMessageLite.emptyIntList();
        }

        static {
            ImageOptions imageOptions = new ImageOptions();
            DEFAULT_INSTANCE = imageOptions;
            // Runs once at class load; registering lets the protobuf runtime find the default
            // instance by its class.
            GeneratedMessageLite.registerDefaultInstance(ImageOptions.class, imageOptions);
        }

        /**
         * Only the builder reaches this, after its copyOnWrite. A null value throws before the
         * list is touched, and only the number is stored, so getFormat has to decode it again.
         */
        private void addFormat(ImageFormat value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // An unmodifiable list is swapped for a mutable copy before appending: an empty one
            // gets capacity 10, and one holding 4 gets capacity 8. A list that is already
            // modifiable is appended to in place.
            if (!this.formatIds.isModifiable()) {
                int size = this.formatIds.size();
                this.formatIds = this.formatIds.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
            }
            this.formatIds.addInt(value.getNumber());
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg2, Object arg1) {
            Parser<ImageOptions> parser;

            switch (method.ordinal()) {
            case 0:
                // Always reports the message as initialized, without looking at any field.
                return (byte) 1;
            case 1:
                // The memoized value passed in is not stored, since case 0 answers without it.
                return null;
            case 2:
                // The schema array hands the ImageFormat verifier to the runtime so it can check
                // the enum numbers it reads for this message.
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
    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                "",
                os);
            case 3:
                // A fresh mutable instance, used by builders for copy-on-write and by parsing.
                return new ImageOptions();
            case 4:
                return new ImageOptionsBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking: the volatile read skips the lock once a parser exists,
                // and the second read under the lock stops two threads from each building one.
                parser = parserCache;
                if (parser == null) {
                  synchronized (ImageOptions.class) {
                    parser = parserCache;
                    if (parser == null) {
                        parserCache = parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                  }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
            }
        }

        /**
         * Volatile, so a parser published by one thread is fully visible to others that read it
         * without the lock.
         */
        private volatile static Parser<ImageOptions> parserCache;
    }

    private ImageProtos() {
    }

}
