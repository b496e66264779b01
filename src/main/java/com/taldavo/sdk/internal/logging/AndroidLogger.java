/*
 * A single shared logger that writes through android.util.Log. Each getInstance call resets the
 * shared debug flag from a boolean resource and logs a debug line about it. The d/e/i/v/w methods
 * map to a Log priority and pass through AbstractLogger's filtering, and those without a category
 * use "DEFAULT".
 */
package com.taldavo.sdk.internal.logging;

import android.content.Context;
import android.util.Log;

import com.taldavo.sdk.R;

/**
 * Logger backed by the Android {@code Log}.
 */

public class AndroidLogger extends AbstractLogger {

    /**
     * Created when the class loads; every getInstance caller gets and changes this same object.
     */
    private static AndroidLogger instance = new AndroidLogger();

    private AndroidLogger() {
    }

    public static AndroidLogger getInstance(Context aContext) {
        // Overwrites the flag on every call, so the most recent context's resource value applies
        // to all users.
        instance.debugEnabled = aContext.getResources().getBoolean(R.bool.awsdk_enable_debug_logging);
        // Written locally only if priority has been lowered to DEBUG or below, and forwarded to a
        // delegate whenever debug is enabled.
        instance.d("AWSDK_DEFAULTLOGGER", "SdkLogger Instance retrieved. Debug Mode: " + instance.debugEnabled);
        return instance;
    }

    @Override public void d(String aTag, String aMessage) {
        super.log(Log.DEBUG, aTag, aMessage, null);
    }

    @Override public void e(String aTag, String aMessage) {
        super.log(Log.ERROR, aTag, aMessage, null);
    }

    @Override public void i(String aTag, String aMessage) {
        super.log(Log.INFO, aTag, aMessage, null);
    }

    @Override public void v(String aTag, String aMessage) {
        super.log(Log.VERBOSE, aTag, aMessage, null);
    }

    @Override public void w(String aTag, String aMessage) {
        super.log(Log.WARN, aTag, aMessage, null);
    }

    @Override
    public void d(String category, String tag, String message) {
        super.log(Log.DEBUG, category, tag, message, null);
    }

    /**
     * Despite taking a Throwable, this overload has no category and so logs under "DEFAULT"
     * through the four-argument log.
     */
    @Override
    public void e(String tag, String message, Throwable throwable) {
        super.log(Log.ERROR, tag, message, throwable);
    }

    @Override
    public void i(String category, String tag, String message) {
        super.log(Log.INFO, category, tag, message, null);
    }

    @Override
    public void v(String category, String tag, String message) {
        super.log(Log.VERBOSE, category, tag, message, null);
    }

    @Override
    public void w(String category, String tag, String message) {
        super.log(Log.WARN, category, tag, message, null);
    }

    @Override
    public void e(String category, String tag, String message) {
        super.log(Log.ERROR, category, tag, message, null);
    }

    @Override
    protected void logMessage(int priority, String category, String tag, String message, Throwable throwable) {
        // A null message or tag becomes an empty string; a null category shows as "null" in the
        // output tag through string concatenation.
        String out = message == null ? "" : message;
        String outTag = tag == null ? "" : tag;
        if (throwable != null) {
            // The stack trace follows the message after a newline.
            out = out + "\n" + Log.getStackTraceString(throwable);
        }
        // The output tag is the category and tag joined by " - ", e.g. "DEFAULT - MyTag".
        Log.println(priority, category + " - " + outTag, out);
    }

    @Override
    public void e(String category, String tag, String message, Throwable throwable) {
        super.log(Log.ERROR, category, tag, message, throwable);
    }
}
