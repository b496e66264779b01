package com.taldavo.sdk.internal.console.state;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.taldavo.sdk.R;

/**
 * Configuration information for the Vidyo console.
 */
public class ConsoleConfig {

  // should IVR callback be enabled for the visit
  private boolean ivrCallbackEnabled;

  // should the visit be forced to portrait mode?
  private boolean forcePortrait;

  // determines whether automatic gain control is enabled
  private boolean automaticGainControl;

  // number of Vidyo retry attempts
  private int vidyoRetryAttempts;

  // number of Vidyo login attempts
  private int vidyoLoginAttempts;

  // number of times to attempt to refresh the state of the video
  private int videoRefreshAttempts;

  // number of times to retry joining the conference on error
  private int vidyoJoinConferenceAttempts;

  // number of times to retry leaving the conference on error
  private int vidyoLeaveConferenceAttempts;

  // poll status interval
  private int statusPollIntervalMs;

  // max number of status poll retries after reaching 'end' status
  private int statusPollRetriesEndOnly;

  // visitor connect timeout
  private int visitorConnectTimeoutMs;

  // provider connect timeout
  private int providerConnectTimeoutMs;

  // consumer video console timeout
  private int consumerVideoTimeoutMs;

  // guest video console timeout
  private int guestVideoTimeoutMs;

  // should buttons be hidden when disabled?
  private boolean hideDisabledButtons;

  // timeout without a network connection
  private int networkConnectionTimeoutMs;

  // whether the vidyo background color is enabled
  private boolean vidyoBackgroundEnabled;

  // background color of the vidyo view
  private int vidyoBackgroundColor;

  //current screen resolution density
  private float pixelDensity;

  /**
   * Returned by getMode. VisitConsoleState uses it as the base for invites left and as the timer
   * value.
   */
  private int mode;

  /**
   * Every value is read once from resources, resolved against this context's configuration at
   * construction time.
   */
  public ConsoleConfig(Context context, int mode) {
    this.mode = mode;
    ivrCallbackEnabled = context.getResources().getBoolean(R.bool.awsdk_enable_ivr_callback);
    forcePortrait = context.getResources().getBoolean(R.bool.awsdk_video_force_portrait);
    boolean vidyoBackgroundAudio = context.getResources().getBoolean(R.bool.awsdk_enable_visit_mute_background_audio);
    automaticGainControl = context.getResources().getBoolean(R.bool.awsdk_enable_audio_automatic_gain_control);
    vidyoRetryAttempts = context.getResources().getInteger(R.integer.awsdk_vidyo_retry_attempts);
    vidyoLoginAttempts = context.getResources().getInteger(R.integer.awsdk_vidyo_login_attempts);
    videoRefreshAttempts = context.getResources().getInteger(R.integer.awsdk_video_refresh_attempts);
    vidyoJoinConferenceAttempts = context.getResources().getInteger(R.integer.awsdk_vidyo_join_conference_attempts);
    vidyoLeaveConferenceAttempts = context.getResources().getInteger(R.integer.awsdk_vidyo_leave_conference_attempts);
    String vidyoLogLevels = context.getResources().getString(R.string.awsdk_vidyo_log_levels_and_categories);
    statusPollIntervalMs = context.getResources().getInteger(R.integer.awsdk_visit_status_poll_interval_ms);
    statusPollRetriesEndOnly = context.getResources().getInteger(R.integer.awsdk_visit_status_poll_retries_end_only);
    visitorConnectTimeoutMs = context.getResources().getInteger(R.integer.awsdk_visitor_connect_timeout_ms);
    providerConnectTimeoutMs = context.getResources().getInteger(R.integer.awsdk_provider_connect_timeout_ms);
    consumerVideoTimeoutMs = context.getResources().getInteger(R.integer.awsdk_consumer_video_console_timeout_ms);
    guestVideoTimeoutMs = context.getResources().getInteger(R.integer.awsdk_guest_video_console_timeout_ms);
    hideDisabledButtons = context.getResources().getBoolean(R.bool.awsdk_enable_video_console_hide_disabled_buttons);
    networkConnectionTimeoutMs = context.getResources().getInteger(R.integer.awsdk_video_console_network_connection_timeout_ms);
    vidyoBackgroundEnabled = context.getResources().getBoolean(R.bool.awsdk_video_console_enable_vidyo_background_color);
    // ContextCompat resolves the color as a packed ARGB int and applies the context theme where
    // the platform supports it.
    vidyoBackgroundColor = ContextCompat.getColor(context, R.color.awsdk_video_console_vidyo_background_color);

    // Read through a TypedValue because the resource is a float stored under a dimen name, not a
    // dimension.
    pixelDensity = readPixelDensity(context.getResources());
  }

  /**
   * @return should the visit be forced to portrait mode?
   */
  public boolean isForcePortrait() {
    return forcePortrait;
  }

  /**
   * @return true if automatic gain control is enabled
   */
  public boolean isAutomaticGainControlEnabled() {
    return automaticGainControl;
  }

  /**
   * @return the value passed to the constructor.
   */
  public int getMode() {
    return mode;
  }

  /**
   * @return number of Vidyo retry attempts
   */
  public int getVidyoRetryAttempts() {
    return vidyoRetryAttempts;
  }

  /**
   * Number of Vidyo login attempts.
   */
  public int getVidyoLoginAttempts() {
    return vidyoLoginAttempts;
  }

  /**
   * @return number of times to attempt to refresh the state of the video
   */
  public int getVideoRefreshAttempts() {
    return videoRefreshAttempts;
  }

  /**
   * @return poll status interval
   */
  public int getStatusPollIntervalMs() {
    return statusPollIntervalMs;
  }

  /**
   * @return max number of status poll retries after reaching 'end' status
   */
  public int getStatusPollRetriesEndOnly() {
    return statusPollRetriesEndOnly;
  }

  /**
   * @return visitor connect timeout
   */
  public int getVisitorConnectTimeoutMs() {
    return visitorConnectTimeoutMs;
  }

  /**
   * @return provider connect timeout
   */
  public int getProviderConnectTimeoutMs() {
    return providerConnectTimeoutMs;
  }

  /**
   * @return consumer video console timeout
   */
  public int getConsumerVideoTimeoutMs() {
    return consumerVideoTimeoutMs;
  }

  /**
   * @return guest video console timeout
   */
  public int getGuestVideoTimeoutMs() {
    return guestVideoTimeoutMs;
  }

  /**
   * @return true if buttons should be hidden when disabled.
   */
  public boolean isHideDisabledButtons() {
    return hideDisabledButtons;
  }

  /**
   * @return should IVR callback be enabled for the visit
   */
  public boolean isIvrCallbackEnabled() {
    return ivrCallbackEnabled;
  }

  /**
   * @return number of times to retry joining the conference on error
   */
  public int getVidyoJoinConferenceAttempts() {
    return vidyoJoinConferenceAttempts;
  }

  /**
   * @return number of times to retry leaving the conference on error
   */
  public int getVidyoLeaveConferenceAttempts() {
    return vidyoLeaveConferenceAttempts;
  }

  /**
   * @return the timeout without a network connection in milliseconds
   */
  public int getNetworkConnectionTimeoutMs() {
    // BaseConsoleState treats zero or less as docking disabled and also returns this from
    // getMaxDocks.
    return networkConnectionTimeoutMs;
  }

  /**
   * @return {@code true} if the color from {@link #getVidyoBackgroundColor()} should be used as background.
   */
  public boolean isVidyoBackgroundEnabled() {
    return vidyoBackgroundEnabled;
  }

  /**
   * @return the background color of the vidyo view
   */
  public int getVidyoBackgroundColor() {
    return vidyoBackgroundColor;
  }

  /**
   * @return pixel density of current activities display
   */
  public float getPixelDensity() {
    return pixelDensity;
  }

  private float readPixelDensity(Resources mResources) {
    TypedValue pixelDensityValue = new TypedValue();
    // Passing true resolves resource references through to the final value.
    mResources.getValue(R.dimen.awsdk_video_console_pixel_density, pixelDensityValue, true);
    // getFloat is only meaningful when the resource is a plain float. A dimension with units would
    // not decode correctly here.
    return pixelDensityValue.getFloat();
  }

}
