/*
 * Supplies the console state for a consumer's visit, adding alert, invite and refresh bookkeeping
 * to the base state. Identity and visit data come from the VisitImpl goodie. The provider name,
 * end-visit URL, cost and instant flag come from a VisitContainer, which must be set first; the
 * container also seeds a new goodie when none is stored yet. refreshStatus is the recurring entry
 * point: it shows alerts and updates the toolbar and dock state, and on creation it also sets the
 * invite count. Flags and counters survive activity recreation through the instance-state bundle.
 */
package com.taldavo.sdk.internal.console.state;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.visit.VisitExtension;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.callbacks.VisitActivityView;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.util.DispositionUtil;

import java.util.Locale;

/**
 * Encapsulates the visit console state
 */
public class VisitConsoleState extends BaseConsoleState<VisitActivityView, VisitImpl> {

  private static final String TAG = "com.taldavo.sdk.internal.console.state.d";

  // alert was shown that the visit ends in less than a minute
  private boolean endNearAlertShown = false;

  /**
   * Once the paid-extension alert has been shown this stays true, so showAlerts offers that alert
   * at most once; only a bundle restore can reset it.
   */
  private boolean extensionAlertShown = false;

  /**
   * True while the extension alert is on screen. Unlike extensionAlertShown, it can be cleared
   * through setExtensionAlertVisible, which allows the end-near warning to become due.
   */
  private boolean extensionAlertVisible = false;

  // maximum number of invites
  private int maxInvites;

  // number of invites left, -1 until computed
  private int invitesLeft = -1;

  private boolean inviteInProgress = false;

  private boolean refreshRequested = false;

  private boolean manualRefreshEnabled = false;

  private boolean inviteEnabled = false;

  /**
   * Must be set through setVisitContainer before getProviderName, getEndVisitUrl,
   * isExtensionOffered, showConsole or a first setGoodie, because each of these reads it without a
   * null check.
   */
  private VisitContainer visitContainer;

  /**
   * invitesLeft stays at -1 here; getInvitesLeft computes it lazily, or updateInvites sets it.
   */
  public VisitConsoleState(VisitActivityView consoleView, ConsoleConfig config, Locale locale, int invites, Context context) {
    super(consoleView, config, locale, context);

    this.maxInvites = invites;
  }

  private void setInvitesLeft(int invitesLeft) {
    this.invitesLeft = invitesLeft;
  }

  /**
   * No lower bound is applied, so every sendInvite call lowers the count.
   */
  private void decrementInvites() {
    invitesLeft--;
    AppLogger.debug("VISIT", TAG, invitesLeft + " invites left");
  }

  /**
   * The paid extension alert takes priority, and the end-near warning is considered only when no
   * extension alert is due. Example: with 0.8 minutes left, no extension alert visible, no earlier
   * warning and invites enabled, the warning fires once, and its flag blocks repeats on later
   * refreshes.
   */
  private void showAlerts() {
    if (isPaidExtensionOffered()) {
      // user needs to have paid extension shown
      AppLogger.debug("VISIT", TAG, "paid extension is offered, show alert");

      markExtensionAlertShown();

      VisitExtension visitExtension = getGoodie().getVisitExtension();
      String price = currencyFormat.format(visitExtension.getExtensionCost());
      getConsole().showNotification(getGoodie().getAssignedProvider().getFullName(), price, visitExtension.getExtensionDuration());
    } else if (isEndNearWarningDue()) {
      AppLogger.debug("VISIT", TAG, "less than 1 minute remaining, show alert");

      setEndNearAlertShown(true);
      getConsole().hideInviteDialog();
    }
  }

  private boolean isEndNearWarningDue() {
    // The bound is inclusive, so exactly one minute remaining already counts as due.
    return getGoodie().getMinutesRemaining() <= 1 && !isExtensionAlertVisible() && !isEndNearAlertShown() && isInviteEnabled();
  }

  /**
   * Reads the base videoVisible field directly; true when either video is hidden or invites are
   * off.
   */
  private boolean isRefreshDisabled() {
    return !videoVisible || !inviteEnabled;
  }

  private void markExtensionAlertShown() {
    extensionAlertShown = true;
    extensionAlertVisible = true;
  }

  private boolean isPaidExtensionOffered() {
    return getGoodie().isExtensionOffered() && !isExtensionAlertShown();
  }

  /**
   * Only instant visits are recounted. Example: maxInvites 3 with one guest already invited sets
   * invitesLeft to 2.
   */
  private void updateInvites() {
    AppLogger.debug("VISIT", TAG, "updateInvites");

    if (getGoodie().isInstant()) {
      int invitesUsed = getGoodie().getInvitedGuestCount();
      int numInvites = maxInvites - invitesUsed;

      setInvitesLeft(numInvites);
    }
  }

  /**
   * @return the number of invites left, computed on first call
   */
  public int getInvitesLeft() {
    // -1 marks a value not yet computed. Once computed, the result is cached, and only
    // updateInvites, sendInvite or a bundle restore change it.
    if (invitesLeft == -1) {
      invitesLeft = config.getMode() - getGoodie().getInvitedGuestCount();
    }
    return invitesLeft;
  }

  public int getMaxInvites() {
    return maxInvites;
  }

  public String getConsoleId() {
    // The assigned provider must be a ProviderImpl, or this cast fails.
    return ((ProviderImpl) getGoodie().getAssignedProvider()).getVideoId();
  }

  /**
   * @return the url used to end the visit
   */
  public String getEndVisitUrl() {
    return visitContainer.getEndVisitUrl();
  }

  public void showProviderInfo() {
    getConsole().showMessageWithFlag(getGoodie().getAssignedProvider().getFullName(), isRefreshRequested());
  }

  public void showInviteCount() {
    // Only an exact count of zero shows the timer; any other value, including a negative one,
    // refreshes the participants.
    if (getInvitesLeft() == 0) {
      getConsole().showTimer(config.getMode());
    } else {
      getConsole().refreshParticipants();
    }
  }

  public boolean isNotInitialized() {
    return !isInitialized();
  }

  @Override
  public int getMode() {
    return config.getConsumerVideoTimeoutMs();
  }

  public boolean isEndNearAlertShown() {
    return endNearAlertShown;
  }

  public void setEndNearAlertShown(boolean shown) {
    this.endNearAlertShown = shown;
  }

  public boolean isExtensionAlertShown() {
    return extensionAlertShown;
  }

  public boolean isExtensionAlertVisible() {
    return extensionAlertVisible;
  }

  public void setExtensionAlertVisible(boolean alertVisible) {
    this.extensionAlertVisible = alertVisible;
  }

  public boolean isInviteInProgress() {
    return inviteInProgress;
  }

  public void setInviteInProgress(boolean inviteInProgress) {
    this.inviteInProgress = inviteInProgress;
  }

  public boolean canManuallyRefresh() {
    return manualRefreshEnabled;
  }

  /**
   * True only while invites are on and manual refresh is off. Right after enableInvites both flags
   * are set, so this returns false.
   */
  public boolean canRefreshAfterInvite() {
    return isInviteEnabled() && !canManuallyRefresh();
  }

  public boolean isInviteEnabled() {
    return inviteEnabled;
  }

  public boolean isRefreshRequested() {
    return refreshRequested;
  }

  /**
   * Ends the visit with the "MEMBER_END" reason and marks the state as initialized.
   */
  public void endVisitSession() {
    // Marking the state initialized makes isNotInitialized return false from here on.
    getGoodie().setEndReason("MEMBER_END");
    markInitialized();
  }

  /**
   * Resets the buttons and toolbar to their disabled state and shows the invite dialog.
   */
  public void resetAlerts() {
    getConsole().setMutedAndVisible(false, config.isHideDisabledButtons());
    // Unlike the other toolbar updates, this one tolerates a missing goodie and then reports the
    // visit as not instant.
    getConsole().setToolbarState(false, config.isHideDisabledButtons(), getGoodie() != null && getGoodie().isInstant());
    getConsole().showInviteDialog();
  }

  public void hideInviteView() {
    getConsole().onVisitStarted();
  }

  public void sendInvite() {
    decrementInvites();
    getConsole().setToolbarState(true, config.isHideDisabledButtons(), getGoodie().isInstant());
  }

  /**
   * Called if there is an IVR initialization error.
   */
  public void showInitiateIvrError() {
    AppLogger.debug("VISIT", TAG, "setInitiateIvrError");
    getConsole().onVisitEnded();
  }

  public void showInviteGuestFailure() {
    AppLogger.debug("VISIT", TAG, "setInviteGuestFailure");
    getConsole().onVisitReady();
  }

  public void showInviteGuestError(@NonNull String error) {
    AppLogger.debug("VISIT", TAG, "setInviteGuestError - " + error);
    getConsole().showInviteError(error);
  }

  /**
   * Turns invites and manual refresh on together and clears any pending refresh request, then
   * enables the buttons and the toolbar.
   */
  public void enableInvites() {
    inviteEnabled = true;
    manualRefreshEnabled = true;
    refreshRequested = false;
    getConsole().setMutedAndVisible(true, config.isHideDisabledButtons());
    getConsole().setToolbarState(true, config.isHideDisabledButtons(), getGoodie().isInstant());
    getConsole().setEnabled(isIvrEnabled());
  }

  /**
   * Clears manual refresh and the refresh request but leaves inviteEnabled as it was.
   */
  public void disableInvites() {
    manualRefreshEnabled = false;
    refreshRequested = false;
    getConsole().setMutedAndVisible(false, config.isHideDisabledButtons());
    getConsole().setToolbarState(false, config.isHideDisabledButtons(), getGoodie().isInstant());
    getConsole().showDialog();
  }

  public void enableManualRefresh() {
    manualRefreshEnabled = true;
    refreshRequested = false;
    getConsole().setMutedAndVisible(true, config.isHideDisabledButtons());
    getConsole().setToolbarState(true, config.isHideDisabledButtons(), getGoodie().isInstant());
    getConsole().showError();
  }

  /**
   * Ties the base startConsole to manual refresh. Buttons are therefore enabled there only after
   * enableInvites or enableManualRefresh, and only until resetState or finishIfNeeded clears the
   * flag.
   */
  @Override
  public boolean isEnabled() {
    return canManuallyRefresh();
  }

  @Override
  public String getProviderName() {
    AppLogger.debug("VISIT", TAG, "getProviderName");
    return visitContainer.getProviderName();
  }

  @Override
  protected boolean isIvrEnabled() {
    return config.isIvrCallbackEnabled();
  }

  @Override
  public boolean isExtensionOffered() {
    // Offered only when refresh is disabled and the container's visit cost is not free.
    return isRefreshDisabled() && !visitContainer.getVisitCost().isFree();
  }

  @Override
  public String getParticipantName() {
    return getGoodie().getParticipantName();
  }

  @Override
  public String getConsumerIdentifier() {
    // The consumer must be a ConsumerImpl; all three consumer getters rely on this cast.
    return ((ConsumerImpl) getGoodie().getConsumer()).getVideoAccount().getIdentifier();
  }

  @Override
  public String getConsumerPassword() {
    return ((ConsumerImpl) getGoodie().getConsumer()).getVideoAccount().getPassword();
  }

  @Override
  public String getConsumerUserName() {
    return ((ConsumerImpl) getGoodie().getConsumer()).getVideoAccount().getUserName();
  }

  /**
   * Base setGoodie calls this before storing the new visit, so getGoodie() here still returns the
   * previous one. A replacement visit copies from the previous visit, while the first visit is
   * filled from the container instead.
   */
  @Override
  public void onGoodieSet(VisitImpl destVisit) {
    AppLogger.debug("VISIT", TAG, "fluffing visit");
    super.onGoodieSet(destVisit);
    if (getGoodie() != null) {
      // copy the data of the current visit into the new one
      destVisit.updateFrom(getGoodie());
    } else {
      // no current visit: restore the data from the saved container
      visitContainer.applyToVisit(destVisit);
    }
  }

  public void showVisitEnd() {
    getConsole().showPrompt(getProviderName(), isExtensionOffered(), config.isIvrCallbackEnabled(), isInviteEnabled());
    // Marks a refresh as requested after prompting. showProviderInfo passes this flag to the
    // console, and enableInvites, disableInvites and enableManualRefresh clear it.
    setRefreshRequested(true);
  }

  public boolean isBeforeConnected() {
    return !DispositionUtil.isAfterConnected(getGoodie().getDisposition());
  }

  private void setRefreshRequested(boolean refreshEnabled) {
    this.refreshRequested = refreshEnabled;
  }

  /**
   * The parameter shadows the field, so the toolbar is enabled only when both the caller's flag
   * and the stored manualRefreshEnabled are true; otherwise nothing changes.
   */
  private void handleToolbar(final boolean manualRefreshEnabled) {
    AppLogger.debug("VISIT", TAG, "handling toolbar features");
    if (manualRefreshEnabled && canManuallyRefresh()) {
      AppLogger.debug("VISIT", TAG, "can manually refresh");
      getConsole().setMutedAndVisible(true, config.isHideDisabledButtons());
      getConsole().setToolbarState(true, config.isHideDisabledButtons(), getGoodie().isInstant());
    }
  }

  @Override
  public void showConsole() {
    super.showConsole();
    // Takes the instant flag from the container rather than the goodie, so this works before
    // setGoodie has run.
    getConsole().setToolbarState(false, config.isHideDisabledButtons(), visitContainer.isInstant());
  }

  @Override
  public void startConsole() {
    super.startConsole();

    // Repeats the base isEnabled check so the toolbar follows the same rule as the buttons.
    if (isEnabled()) {
      getConsole().setToolbarState(true, config.isHideDisabledButtons(), getGoodie().isInstant());
    }
  }

  @Override
  public void resetState() {
    manualRefreshEnabled = false;
  }

  @Override
  public void finishIfNeeded(boolean finish) {
    super.finishIfNeeded(finish);
    // Manual refresh is cleared whether or not finish is true.
    manualRefreshEnabled = false;
  }

  @Override
  public void setConsoleDisabled(boolean muted) {
    super.setConsoleDisabled(muted);
    getConsole().setToolbarState(false, config.isHideDisabledButtons(), getGoodie().isInstant());
  }

  public void setVisitContainer(VisitContainer visitContainer) {
    this.visitContainer = visitContainer;
  }

  @Override
  public void saveInstanceState(Bundle outState) {
    super.saveInstanceState(outState);
    if (outState != null) {
      // These keys must match the ones restoreInstanceState reads below; the container goes into
      // the bundle as a Parcelable.
      outState.putBoolean("awsdkExtensionAlertShown", extensionAlertShown);
      outState.putBoolean("awsdkExtensionAlertVisible", extensionAlertVisible);
      outState.putBoolean("awsdkEndNearAlertShown", endNearAlertShown);
      outState.putInt("awsdkMaxInvites", maxInvites);
      outState.putInt("awsdkInvitesLeft", invitesLeft);
      outState.putParcelable("awsdkVisitContainer", visitContainer);
    }
  }

  @Override
  public void restoreInstanceState(Bundle savedInstanceState) {
    super.restoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      extensionAlertShown = savedInstanceState.getBoolean("awsdkExtensionAlertShown");
      extensionAlertVisible = savedInstanceState.getBoolean("awsdkExtensionAlertVisible");
      endNearAlertShown = savedInstanceState.getBoolean("awsdkEndNearAlertShown");
      maxInvites = savedInstanceState.getInt("awsdkMaxInvites");

      // A saved -1 comes back as -1 and is recomputed on demand, while a missing key yields 0 from
      // the bundle default.
      invitesLeft = savedInstanceState.getInt("awsdkInvitesLeft");
      visitContainer = savedInstanceState.getParcelable("awsdkVisitContainer");
    }
  }

  /**
   * Runs alerts first, then the toolbar, then the dock state. The (int) cast truncates the minutes
   * remaining. Inviting is allowed only when guest invites are not disabled for the visit and
   * invites are enabled here. Only the creation pass sets the dock count and recounts invites.
   */
  public void refreshStatus(int count, boolean fromCreate, boolean canManuallyRefresh) {
    showAlerts();
    handleToolbar(canManuallyRefresh);

    setDockState((int) getGoodie().getMinutesRemaining(), !getGoodie().isGuestInviteDisabled() && isInviteEnabled());
    if (fromCreate) {
      setDockCount(count);
      updateInvites();
    }
  }

}
