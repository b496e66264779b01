// Stands in for the Maps SDK's shaded nano output buffer (protobuf-nano's CodedOutputByteBufferNano)
// and hands the encoding on to that class: a(field, string) writes a string field, b(field, string)
// is its size. The callers declare no exception, so a write past the end of the buffer throws an
// UncheckedIOException.
package com.google.android.m4b.maps.bs;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class a_2 {

    private final CodedOutputByteBufferNano buffer;

    public a_2(byte[] buffer) {
        this.buffer = CodedOutputByteBufferNano.newInstance(buffer);
    }

    public void a(int field, String value) {
        try {
            buffer.writeString(field, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static int b(int field, String value) {
        return CodedOutputByteBufferNano.computeStringSize(field, value);
    }
}
