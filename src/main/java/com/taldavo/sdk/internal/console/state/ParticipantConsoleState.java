/*
 * Supplies the console state for a guest participant. Identity and video-account values come from
 * the VideoParticipantImpl goodie, while the provider name, IVR and extensions are fixed off.
 * Video visibility is kept in a flag of its own, and changing it also toggles the console's
 * controls.
 */
package com.taldavo.sdk.internal.console.state;

import android.content.Context;

import com.taldavo.sdk.internal.entity.visit.VideoParticipantImpl;
import com.taldavo.sdk.internal.callbacks.VisitActivityListener;

import java.util.Locale;

/**
 * Encapsulates the participant console state.
 */
public class ParticipantConsoleState extends BaseConsoleState<VisitActivityListener, VideoParticipantImpl> {

  /**
   * Used instead of the base videoVisible field; isVideoVisible and setVideoVisible are both
   * overridden to read and write it.
   */
  private boolean videoOn;

  public ParticipantConsoleState(VisitActivityListener view, ConsoleConfig config, Locale locale, Context context) {
    super(view, config, locale, context);
  }

  public String getConsoleId() {
    return getGoodie().getConsoleId();
  }

  public String getVideoSessionId() {
    return getGoodie().getVideoSessionId();
  }

  @Override
  public int getMode() {
    // Uses the guest video timeout from the config.
    return config.getGuestVideoTimeoutMs();
  }

  @Override
  public String getProviderName() {
    // The base showConsole passes this null on to the console.
    return null;
  }

  @Override
  public String getParticipantName() {
    return getGoodie().getParticipantName();
  }

  @Override
  protected boolean isIvrEnabled() {
    return false;
  }

  @Override
  public boolean isExtensionOffered() {
    // guests never have extensions
    return false;
  }

  @Override
  public String getConsumerIdentifier() {
    return getGoodie().getConsumerIdentifier();
  }

  /**
   * Like the other goodie getters, this needs setGoodie to have run first, since getGoodie() is
   * dereferenced without a check.
   */
  @Override
  public String getConsumerPassword() {
    return getGoodie().getVideoAccount().getPassword();
  }

  @Override
  public String getConsumerUserName() {
    return getGoodie().getVideoAccount().getUserName();
  }

  @Override
  public boolean isVideoVisible() {
    return videoOn;
  }

  /**
   * The controls are switched on when video is visible and off otherwise, so this setter has side
   * effects on the console beyond storing the flag.
   */
  @Override
  public void setVideoVisible(boolean videoVisible) {
    this.videoOn = videoVisible;
    if (videoVisible) {
      getConsole().setMutedAndVisible(true, config.isHideDisabledButtons());
      getConsole().onActivityPaused();
    } else {
      getConsole().setMutedAndVisible(false, config.isHideDisabledButtons());
      getConsole().onActivityResumed();
    }
  }

  @Override
  public void resetState() {
    videoOn = false;
  }
}
