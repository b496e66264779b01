/*
 * Declares the logging contract the SDK writes through. The two log methods take a priority, tag,
 * message and throwable, and one of them also takes a category. The priority and a nullable array
 * of categories can be read and set. Twelve further methods take a tag and a message, some also a
 * category, a throwable or both.
 */
package com.taldavo.sdk.logging;

import androidx.annotation.Nullable;

/**
 * Logger used by the SDK. A custom logger can be set with
 * {@link com.taldavo.sdk.AWSDK#setCustomLogger(AWSDKLogger)}.
 */
public interface AWSDKLogger {

    void log(int priority, String tag, String message, Throwable t);

    void log(int priority, String category, String tag, String message, Throwable throwable);

    int getPriority();

    void setPriority(int priority);

    /**
     * May return null, and setLogCategories accepts null as well.
     */
    @Nullable
    String[] getLogCategories();

    void setLogCategories(@Nullable String[] categories);

    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);

    void d(String category, String tag, String message);

    void e(String category, String tag, String message);

    void i(String category, String tag, String message);

    void v(String category, String tag, String message);

    void w(String category, String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void e(String category, String tag, String message, Throwable throwable);
}
