package com.taldavo.sdk.internal.visit;

import android.os.Bundle;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.AWSDKImpl;

/**
 * <p>Base class for visits using an sdk reference.</p>
 *
 */
abstract class BaseVisitController implements VisitLifecycle {

    protected AWSDKImpl sdk;

    /**
     * <p>Base constructor. Sets a reference to the sdk.</p>
     *
     * @param sdk the sdk
     */
    BaseVisitController(AWSDK sdk) {
        // The cast means the sdk passed in must be an AWSDKImpl, or construction fails with a
        // ClassCastException. A null sdk stays null.
        this.sdk = (AWSDKImpl) sdk;
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // The sdk can be null here when the constructor was given null, so state is skipped rather
        // than dereferenced.
        if (sdk != null) {
            sdk.restoreInstanceState(savedInstanceState);
        }

    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState) {
        if (sdk != null) {
            sdk.saveInstanceState(savedInstanceState);
        }

    }
}
