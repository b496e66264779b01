// Stands in for the Maps SDK's nano output buffer (protobuf-nano's CodedOutputByteBufferNano, under
// the names the callers use) and hands the encoding on to that class. The callers' writeTo methods
// declare no exception, so a write past the end of the buffer throws an UncheckedIOException.
package com.google.android.m4b.maps.proto;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class CodedOutputStream {

    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final CodedOutputByteBufferNano buffer;

    public CodedOutputStream(byte[] buffer) {
        this.buffer = CodedOutputByteBufferNano.newInstance(buffer);
    }

    public static int computeBytesSize(int field, byte[] value) {
        return CodedOutputByteBufferNano.computeBytesSize(field, value);
    }

    public static int computeBytesSizeNoTag(byte[] value) {
        return CodedOutputByteBufferNano.computeBytesSizeNoTag(value);
    }

    public static int computeInt32SizeNoTag(int value) {
        return CodedOutputByteBufferNano.computeInt32SizeNoTag(value);
    }

    public static int computeInt64Size(int field, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(field, value);
    }

    public static int computeInt64SizeNoTag(long value) {
        return CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
    }

    public static int computeStringSize(int field, String value) {
        return CodedOutputByteBufferNano.computeStringSize(field, value);
    }

    public static int computeStringSizeNoTag(String value) {
        return CodedOutputByteBufferNano.computeStringSizeNoTag(value);
    }

    public static int computeTagSize(int field) {
        return CodedOutputByteBufferNano.computeTagSize(field);
    }

    public static long encodeZigZag64(long value) {
        return CodedOutputByteBufferNano.encodeZigZag64(value);
    }

    public static int computeMessageSize(int field, MessageInterface value) {
        int size = value.getSerializedSize();
        value.cachedSize = size;
        return computeTagSize(field) + CodedOutputByteBufferNano.computeRawVarint32Size(size) + size;
    }

    public void writeBool(int field, boolean value) {
        try {
            buffer.writeBool(field, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeBytes(int field, byte[] value) {
        try {
            buffer.writeBytes(field, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeInt32(int field, int value) {
        try {
            buffer.writeInt32(field, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeInt64(int field, long value) {
        try {
            buffer.writeInt64(field, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeString(int field, String value) {
        try {
            buffer.writeString(field, value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeTag(int field, int wireType) {
        try {
            buffer.writeTag(field, wireType);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The callers pass the value already zigzag-encoded (encodeZigZag64), and size it with
    // computeInt64SizeNoTag, so it is written as it is, as a varint.
    public void writeSInt64NoTag(long value) {
        try {
            // protobuf-nano's own writeSInt64NoTag zigzag-encodes its argument before writing it,
            // but this stub skips that step. So a negative value that was not encoded first comes
            // out as a ten-byte varint.
            buffer.writeRawVarint64(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeMessage(int field, MessageInterface value) {
        int size = value.getSerializedSize();
        value.cachedSize = size;
        try {
            buffer.writeTag(field, WIRETYPE_LENGTH_DELIMITED);
            buffer.writeRawVarint32(size);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        value.writeTo(this);
    }
}
