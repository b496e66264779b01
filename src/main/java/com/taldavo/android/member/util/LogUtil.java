package com.taldavo.android.member.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Wrapper class for {@link android.util.Log}.
 * Logs to Crashlytics instead if it is initialized.
 */
public class LogUtil {

  /**
   * Default VERBOSE log call
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   */
  public static void v(String tag, String msg) {
    log(Log.VERBOSE, tag, msg);
  }
  
  /**
   * Default DEBUG log call
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   */
  public static void d(String tag, String msg) {
    log(Log.DEBUG, tag, msg);
  }
  
  /**
   * Default INFO log call
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   */
  public static void i(String tag, String msg) {
    log(Log.INFO, tag, msg);
  }
  
  /**
   * Default WARNING log call
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   */
  public static void w(String tag, String msg) {
    log(Log.WARN, tag, msg);
  }

  /**
   * Default ERROR log call
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   */
  public static void e(String tag, String msg) {
    log(Log.ERROR, tag, msg);
  }

  /**
   * VERBOSE log call with exception
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   * @param e - the Throwable exception information
   */
  public static void v(String tag, String msg, Throwable e) {
    log(Log.VERBOSE, tag, msg, e);
  }

  /**
   * DEBUG log using exception message
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   * @param e - the Throwable exception information
   */
  public static void d(String tag, String msg, Throwable e) {
    log(Log.DEBUG, tag, msg, e);
  }

  /**
   * INFO log using exception message
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   * @param e - the Throwable exception information
   */
  public static void i(String tag, String msg, Throwable e) {
    log(Log.INFO, tag, msg, e);
  }

  /**
   * ERROR log using exception message
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   * @param e - the Throwable exception information
   */
  public static void e(String tag, String msg, Throwable e) {
    log(Log.ERROR, tag, msg, e);
  }

  /**
   * WARNING log using exception message
   * @param tag - the tag for the log entry
   * @param msg - the message content of the log entry
   * @param e - the Throwable exception information
   */
  public static void w(String tag, String msg, Throwable e) {
    log(Log.WARN, tag, msg, e);
  }

  /**
   * Once Fabric is initialized, messages go only to Crashlytics and no longer to logcat. Every
   * priority, VERBOSE included, is passed through without filtering.
   */
  private static void log(int priority, String tag, String msg) {
    if (Fabric.isInitialized()) {
      Crashlytics.getInstance().core.log(priority, tag, msg);
    } else {
      Log.println(priority, tag, msg);
    }
  }

  /**
   * With Crashlytics, the throwable is recorded separately as a non-fatal exception. Without it,
   * the stack trace is appended to the message after a newline.
   */
  private static void log(int priority, String tag, String msg, Throwable e) {
    if (Fabric.isInitialized()) {
      Crashlytics.getInstance().core.log(priority, tag, msg);
      Crashlytics.getInstance().core.logException(e);
    } else {
      Log.println(priority, tag, msg + "\n" + Log.getStackTraceString(e));
    }
  }
}
