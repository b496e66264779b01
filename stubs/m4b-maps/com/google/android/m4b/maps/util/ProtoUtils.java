// Stands in for the Maps SDK's internal protocol buffer helpers: messages written and read length-delimited.
package com.google.android.m4b.maps.util;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class ProtoUtils {

    public static final ProtoUtils INSTANCE = new ProtoUtils();

    private ProtoUtils() {
    }

    public static void writeMessage(DataOutputStream os, MessageLite message) {
        try {
            message.writeDelimitedTo(os);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> T readMessage(Parser<T> parser, DataInputStream is) {
        try {
            return parser.parseDelimitedFrom(is);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
