package com.taldavo.sdk.internal.console.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.callbacks.VisitView;
import com.taldavo.sdk.internal.util.AppLogger;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Base class for the console state.  Encapsulates many variables relevant to a video visit.
 *
 * @param <V> type of the console view.
 * @param <G> type of the entity shown in the console.
 */
public abstract class BaseConsoleState<V extends VisitView, G extends AbsIdEntity> {

  /**
   * The tag string is used as given in every debug line from this class.
   */
  private static final String LOG_TAG = "com.taldavo.sdk.internal.console.state.a";

  /**
   * Also serves as the console id: setGoodieHref compares it with the id stored in preferences and
   * clears the stored state when they differ.
   */
  private String goodieHref;

  // The entity shown in the console
  private G goodie;

  // Configuration information for the console.
  protected ConsoleConfig config;

  // Interface (UI) to the visit information.
  private V console;

  protected NumberFormat currencyFormat;

  /**
   * Private "awsdk.console" preferences holding only "consoleId" and "appInBackground". Unlike the
   * Bundle state, these values survive the process being killed.
   */
  private SharedPreferences prefs;

  private int rotation;

  /**
   * In-memory copy of the persisted flag. setAppInBackground writes it through, and
   * checkAppInBackground overwrites it from preferences.
   */
  private boolean inBackground;

  /**
   * canDock needs this to be false, while shouldShowConsole needs it to be true.
   */
  private boolean dismissed = false;

  private boolean ready = false;

  boolean videoVisible = false;

  private boolean initialized = false;

  /**
   * The currency format follows the given locale and is used when pricing extension alerts.
   */
  BaseConsoleState(V view, ConsoleConfig config, Locale locale, Context context) {
    console = view;
    this.config = config;
    currencyFormat = NumberFormat.getCurrencyInstance(locale);

    prefs = context.getSharedPreferences("awsdk.console", Context.MODE_PRIVATE);
  }

  /**
   * Returns the console timeout in milliseconds for this kind of console.
   *
   * @return console timeout in milliseconds
   */
  public abstract int getMode();

  /**
   * Returns provider name
   *
   * @return provider name
   */
  public abstract String getProviderName();

  /**
   * Returns consumer password.
   *
   * @return consumer password
   */
  public abstract String getConsumerPassword();

  public abstract String getParticipantName();

  /**
   * Returns consumer identifier.
   *
   * @return consumer identifier
   */
  public abstract String getConsumerIdentifier();

  /**
   * Returns consumer user name.
   *
   * @return consumer user name
   */
  public abstract String getConsumerUserName();

  protected abstract boolean isIvrEnabled();

  public abstract boolean isExtensionOffered();

  /**
   * Resets object state to the initial one
   */
  public abstract void resetState();

  /**
   * Checks whether the console is enabled.
   * By default always returns true.
   *
   * @return <code>true</code> if the console is enabled
   */
  public boolean isEnabled() {
    return true;
  }

  /**
   * Writes the background flag to the shared preferences.
   *
   * @see #checkAppInBackground()
   * @see #setAppInBackground(boolean)
   */
  private void saveState() {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // read straight after this sees the new value.
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("appInBackground", inBackground);
    editor.apply();

    AppLogger.debug("VISIT", LOG_TAG, "wrote console state to sharedprefs. appInBackground=" + inBackground);
  }

  private String getConsoleIdPreference() {
    return prefs.getString("consoleId", null);
  }

  /**
   * Loads the saved state of the console.
   *
   * @see #saveState()
   * @see #setAppInBackground(boolean)
   */
  private void loadState() {
    // Defaults to false when nothing is stored, for example after clearConsoleState.
    inBackground = prefs.getBoolean("appInBackground", false);
    AppLogger.debug("VISIT", LOG_TAG, "read console state from sharedprefs. appInBackground=" + inBackground);
  }

  private void saveConsoleIdPreference(String consoleId) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("consoleId", consoleId);
    editor.apply();
  }

  public void updateConsole() {
    getConsole().setControlsState(isExtensionOffered(), isIvrEnabled(), isVideoVisible());
  }

  /**
   * A network timeout of zero or less turns docking off, as does a console that has been
   * dismissed.
   */
  public boolean canDock() {
    return config.getNetworkConnectionTimeoutMs() > 0 && !dismissed;
  }

  protected void markInitialized() {
    this.initialized = true;
  }

  public void endConsole() {
    // The qualified call still dispatches virtually, so ParticipantConsoleState's override of
    // isVideoVisible is used.
    getConsole().setLoading(BaseConsoleState.this.isVideoVisible());
  }

  /**
   * Called by Android application to restore the state of the console in case of Activity, Fragment, etc recreation.
   *
   * @param savedInstanceState instance if the bundle with state
   * @see #saveInstanceState(Bundle)
   */
  public void restoreInstanceState(@Nullable final Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      AppLogger.debug("VISIT", LOG_TAG, "restoring instance state");

      // getInt returns 0 when the key is missing.
      rotation = savedInstanceState.getInt("awsdkCurrentRotation");
    }
  }

  /**
   * Called by Android application to save the console state to bundle.
   * If does nothing in the case when bundle is <code>null</code>.
   * The state should be restored then through {@link #restoreInstanceState(Bundle)} call.
   *
   * @param outState bundle to save the state
   */
  public void saveInstanceState(@Nullable final Bundle outState) {
    if (outState != null) {
      AppLogger.debug("VISIT", LOG_TAG, "saving instance state");

      outState.putInt("awsdkCurrentRotation", rotation);
    }
  }

  /**
   * Sets flag that indicates that visit/consultation is running in background mode
   *
   * @param inBackground if set to <code>true</code> video is running in background or minimized
   */
  public void setAppInBackground(boolean inBackground) {
    AppLogger.debug("VISIT", LOG_TAG, "set appInBackground to " + inBackground);

    // Assign before saving so that the new value is the one persisted.
    this.inBackground = inBackground;
    saveState();
  }

  /**
   * @return Interface (UI) to the visit information.
   */
  public V getConsole() {
    return console;
  }

  /**
   * Shows the progress indicator if {@code doFinish} parameter is true
   *
   * @param doFinish true to show the progress indicator
   */
  public void finishIfNeeded(boolean doFinish) {
    if (doFinish) {
      getConsole().showProgress();
    }
  }

  /**
   * Returns screen rotation
   *
   * @return screen rotation
   */
  public int getRotation() {
    return rotation;
  }

  /**
   * @return The entity shown in the console
   */
  public G getGoodie() {
    return goodie;
  }

  /**
   * Sets {@code goodie} object
   *
   * @param goodie goodie object
   */
  public void setGoodie(G goodie) {
    // The goodie must not be null; its id is dereferenced here before anything is stored.
    AppLogger.debug("VISIT", LOG_TAG, "setGoodie - " + goodie.getId().getValue());

    // Runs before the assignment so that an override still sees the previous goodie through
    // getGoodie(). VisitConsoleState depends on this order.
    onGoodieSet(goodie);
    this.goodie = goodie;
  }

  /**
   * Called with the new goodie before it is stored. Does nothing by default.
   *
   * @param destVisit goodie about to be set
   */
  protected void onGoodieSet(G destVisit) {
  }

  /**
   * Returns the goodie href string.
   *
   * @return goodie href string
   * @see #getGoodieLink()
   */
  public String getGoodieHref() {
    return goodieHref;
  }

  /**
   * Sets goodie href
   *
   * @param goodieHref goodie href
   */
  public void setGoodieHref(String goodieHref) {
    AppLogger.debug("VISIT", LOG_TAG, "Setting GoodieHref");
    this.goodieHref = goodieHref;

    // Runs after the field is set. A new href wipes the persisted background flag.
    checkConsoleId(goodieHref);
  }

  /**
   * Returns the goodie href, same as {@link #getGoodieHref()}
   *
   * @return goodie href string
   * @see #getGoodieHref()
   */
  public String getGoodieLink() {
    return getGoodieHref();
  }

  public int getMaxDocks() {
    return config.getNetworkConnectionTimeoutMs();
  }

  public void showConsole() {
    getConsole().showMessage(getProviderName());
    getConsole().setRecording(true);
    getConsole().setMutedAndVisible(false, config.isHideDisabledButtons());
    getConsole().setScreenOn(isIvrEnabled());
  }

  /**
   * Checks whether the app was in background mode according to the saved state
   *
   * @return <code>true</code> if the app was in background
   */
  public boolean checkAppInBackground() {
    // Always re-reads from preferences, so a flag saved before the process restarted is picked up.
    loadState();
    return inBackground;
  }

  public boolean isInitialized() {
    return initialized;
  }

  public boolean isReady() {
    return ready;
  }

  public boolean isVideoVisible() {
    return videoVisible;
  }

  public void refreshConsole() {
    getConsole().setCameraStateAll(isExtensionOffered(), isIvrEnabled(), isVideoVisible());
  }

  public void dismissConsole() {
    getConsole().finishView();
  }

  public void startConsole() {
    getConsole().dismissDialog();

    // Subclasses gate enabling through isEnabled; VisitConsoleState ties it to manual refresh.
    if (isEnabled()) {
      getConsole().setMutedAndVisible(true, config.isHideDisabledButtons());
      getConsole().hideProgress();
    }
  }

  public void setDismissed(boolean dismissed) {
    this.dismissed = dismissed;
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public void setVideoVisible(boolean videoVisible) {
    this.videoVisible = videoVisible;
  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
  }

  private void checkConsoleId(String goodieHref) {
    String consoleId = getConsoleIdPreference();

    // No stored id counts as a mismatch, so the first href seen always clears and saves.
    if (consoleId == null || !consoleId.equals(goodieHref)) {
      AppLogger.debug("VISIT", LOG_TAG, "Console ID's do not match. Clearing console state");
      // Clear must come before save: clearConsoleState removes "consoleId", and the later apply
      // wins.
      clearConsoleState();

      saveConsoleIdPreference(goodieHref);
    }
  }

  public void setDockState(int duration, boolean canInvite) {
    getConsole().setMuted(canInvite);
    getConsole().setStatusRes(duration);
  }

  /**
   * Only the stored keys are removed; the in-memory inBackground field keeps its value until
   * loadState runs.
   */
  public void clearConsoleState() {
    SharedPreferences.Editor editor = prefs.edit();
    editor.remove("consoleId");
    editor.remove("appInBackground");
    editor.apply();
    AppLogger.debug("VISIT", LOG_TAG, "cleared console state.");
  }

  public boolean isConsoleActive() {
    return getConsole().isSpeakerOn();
  }

  public boolean shouldShowConsole(boolean canShow) {
    return dismissed && canShow;
  }

  public void setConsoleDisabled(boolean muted) {
    getConsole().setMutedAndVisible(false, config.isHideDisabledButtons());
    getConsole().setSpeakerOn(muted);
  }

  public void setDockCount(int dockCount) {
    AppLogger.debug("VISIT", LOG_TAG, "setDockCount - count = " + dockCount);
    // Any positive count turns the camera on; zero or a negative count turns it off.
    getConsole().setCameraOn(dockCount > 0);
  }

}
