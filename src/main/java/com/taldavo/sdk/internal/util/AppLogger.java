/*
 * Static front for SDK logging: every method forwards its level, tag, message and optional
 * throwable to one shared AndroidLogger, so callers need no logger reference. setLogger must run
 * before any other method, because each one dereferences the stored logger without a check. The
 * two-string overloads use the four-argument log call. The three-string overloads pass the extra
 * leading sub argument through the five-argument call unchanged.
 */
package com.taldavo.sdk.internal.util;

import android.util.Log;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.logging.AndroidLogger;

public class AppLogger {

  /**
   * Shared by the whole process; each setLogger call replaces it for every later log call.
   */
  private static AndroidLogger logger;

  public static void setLogger(AndroidLogger androidLogger) {
    logger = androidLogger;
  }

  public static void error(String logTag, String apiError) {
    logger.log(Log.ERROR, logTag, apiError, null);
  }

  public static void info(String logTag, String messageInfo) {
    logger.log(Log.INFO, logTag, messageInfo, null);
  }

  public static void verbose(String logTag, String messageInfo) {
    logger.log(Log.VERBOSE, logTag, messageInfo, null);
  }

  public static void warn(String logTag, String messageInfo) {
    logger.log(Log.WARN, logTag, messageInfo, null);
  }

  public static void debug(String logTag, String messageInfo) {
    logger.log(Log.DEBUG, logTag, messageInfo, null);
  }

  public static void debug(String logTag, String messageInfo, Throwable exception) {
    logger.log(Log.DEBUG, logTag, messageInfo, exception);
  }

  public static void error(String sub, String logTag, String messageInfo) {
    logger.log(Log.ERROR, sub, logTag, messageInfo, null);
  }

  public static void info(String sub, String logTag, String messageInfo) {
    logger.log(Log.INFO, sub, logTag, messageInfo, null);
  }

  public static void verbose(String sub, String logTag, String messageInfo) {
    logger.log(Log.VERBOSE, sub, logTag, messageInfo, null);
  }

  public static void warn(String sub, String logTag, String messageInfo) {
    logger.log(Log.WARN, sub, logTag, messageInfo, null);
  }

  public static void error(String logTag, String apiError, Throwable exception) {
    logger.log(Log.ERROR, logTag, apiError, exception);
  }

  public static void debug(String sub, String logTag, String messageInfo) {
    logger.log(Log.DEBUG, sub, logTag, messageInfo, null);
  }

  public static void error(String sub, String logTag, String messageInfo, Throwable exception) {
    logger.log(Log.ERROR, sub, logTag, messageInfo, exception);
  }

  /**
   * Delegates the level check, so callers can skip building messages that would be dropped.
   */
  public static boolean isLoggable(int level, @Nullable String tag) {
    return logger.isLoggable(level, tag);
  }

}
