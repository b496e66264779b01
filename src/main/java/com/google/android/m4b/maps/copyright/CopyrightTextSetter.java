/*
 * Runnable that, when run, writes its stored text into the owning updater's text view.
 */
package com.google.android.m4b.maps.copyright;

final class CopyrightTextSetter implements Runnable {

  private final CopyrightUpdater owner;
  private final String text;

  CopyrightTextSetter(CopyrightUpdater owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public final void run() {
    owner.view.setText(text);
  }
}
