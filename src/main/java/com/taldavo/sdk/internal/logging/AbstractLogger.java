/*
 * Filters each message in two ways. isLoggable drops messages below INFO unless debugEnabled is
 * set. When categories are set, it also drops any whose category is empty or not listed. A message
 * that passes goes to the subclass's logMessage only if it reaches the configured priority, but
 * goes to the delegate whatever that priority is.
 */
package com.taldavo.sdk.internal.logging;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taldavo.sdk.logging.AWSDKLogger;

import java.util.Arrays;

/**
 * Base logger that filters messages by priority and category, writes them through
 * {@link #logMessage} and forwards them to an optional delegate logger.
 */

public abstract class AbstractLogger implements AWSDKLogger {

    /**
     * Set by subclasses, such as AndroidLogger from a resource; when true, messages below INFO
     * pass isLoggable.
     */
    boolean debugEnabled = false;

    /**
     * Null means no category filter; once set, only listed categories are logged.
     */
    private String[] categories;
    /**
     * Governs only local output through logMessage; the delegate is not held to it.
     */
    protected int priority = Log.INFO; // Defaulting log messages of Log.INFO and higher levels

    private AWSDKLogger delegate;

    public void setDelegate(AWSDKLogger delegate) {
        this.delegate = delegate;
    }

    @Nullable
    @Override
    public String[] getLogCategories() {
        return categories;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // Messages without a category are logged under "DEFAULT", so a category list that omits it
        // drops them.
        log(priority, "DEFAULT", tag, message, t);
    }

    @Override
    public void setLogCategories(@Nullable String[] categories) {
        this.categories = categories;
        // Logged after the new list is set, so this message is itself filtered by that list and
        // shows only when debug messages pass.
        log(Log.DEBUG, "DEFAULT", "Setting Log Categories: " + Arrays.toString(this.categories), null);
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isLoggable(int msgPriority, @Nullable String category) {
        // Log.DEBUG is 3 and Log.INFO is 4: with debugEnabled false a DEBUG message fails here;
        // with it true the message passes.
        final boolean meetsPriority = this.debugEnabled || msgPriority >= Log.INFO;
        boolean inCategory = true;
        if (categories != null && (TextUtils.isEmpty(category) || !Arrays.asList(categories).contains(category))) {
            inCategory = false;
        }
        return meetsPriority && inCategory;
    }

    @Override
    public void log(int priority, String category, String tag, String message, Throwable throwable) {
        // Example with priority INFO and debugEnabled true: a DEBUG message passes isLoggable and
        // skips logMessage because 4 > 3, but still reaches the delegate.
        if (isLoggable(priority, category)) {
            if (this.priority <= priority) {
                logMessage(priority, category, tag, message, throwable);
            }
            if (delegate != null) {
                delegate.log(priority, category, tag, message, throwable);
            }
        }
    }

    protected abstract void logMessage(int priority, String category, String tag, String message, Throwable throwable);
}
