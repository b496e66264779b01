/*
 * Sends one-shot integer events, each method setting its own code from 1 to 9. Through
 * SingleEventLiveData each code reaches one observer once, and every call must be made on the main
 * thread.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

@SuppressWarnings("unused")
public class IntEventLiveData extends SingleEventLiveData<Integer> {

    public void flipCamera() {
        setValue(1);
    }

    public void reloadConference() {
        setValue(2);
    }

    public void confirmEnd() {
        setValue(3);
    }

    public void endNear() {
        setValue(4);
    }

    public void extensionError() {
        setValue(5);
    }

    public void callbackError() {
        setValue(6);
    }

    public void confirmCancel() {
        setValue(7);
    }

    public void inviteGuestError() {
        setValue(8);
    }

    public void showDoubleTapToZoom() {
        setValue(9);
    }
}
