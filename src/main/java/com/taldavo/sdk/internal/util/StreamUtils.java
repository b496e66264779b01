/*
 * Reads an input stream to its end and returns everything read as one byte array. It first
 * refuses, with an IOException, when the stream's reported available byte count exceeds the
 * runtime's current total heap.
 */
package com.taldavo.sdk.internal.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static byte[] readAll(final InputStream stream) throws IOException {
        final long heap = Runtime.getRuntime().totalMemory();
        final int size = stream.available();
        if (size > heap) {
            throw new IOException("File size too large. Cannot allocate "
                + stream.available() + " bytes with heap size " + heap + " bytes");
        }
        try (final ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int length;

            // Data is read 1K chunk at a time until no more data to read
            while ((length = stream.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            return baos.toByteArray();
        }
    }
}
