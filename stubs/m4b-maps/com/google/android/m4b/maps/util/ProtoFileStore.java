// Stands in for the Maps SDK's internal store of one protocol buffer message in an app-private file.
package com.google.android.m4b.maps.util;

import android.content.Context;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ProtoFileStore<T extends MessageLite> {

    private final Context context;
    private final String fileName;
    private final Parser<T> parser;

    public ProtoFileStore(Context context, String fileName, Parser<T> parser) {
        this.context = context;
        this.fileName = fileName;
        this.parser = parser;
    }

    /**
     * Returns the stored message, or null when there is none or it cannot be read.
     */
    public synchronized T read() {
        try (InputStream in = context.openFileInput(fileName)) {
            return parser.parseFrom(in);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Stores the message; null removes the stored one.
     */
    public synchronized void write(T message) {
        if (message == null) {
            context.deleteFile(fileName);
            return;
        }
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            message.writeTo(out);
        } catch (IOException e) {
            LogUtil.logError("Could not write " + fileName + ": " + e);
        }
    }
}
