package com.taldavo.sdk.internal.logging;

/** Simple sink to receive logging messages. */
public interface LogSink {
    void log(String message);
}
