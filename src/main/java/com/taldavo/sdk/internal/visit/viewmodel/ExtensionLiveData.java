/*
 * Wraps a VisitSnapshot and exposes extension state read from it and changes applied to it. When
 * no snapshot is set, the getters answer false and the mutators log a warning and do nothing.
 */
package com.taldavo.sdk.internal.visit.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.visit.model.VisitSnapshot;

public class ExtensionLiveData extends MutableLiveData<VisitSnapshot> {

    private static final String TAG = "com.taldavo.sdk.internal.e.h.h";

    public void confirmExtension() {
        // Changes the snapshot in place without calling setValue, so this call does not notify
        // observers.
        if (getValue() != null) {
            getValue().confirm();
        } else {
            AppLogger.warn("VISIT", TAG, "null date: can not confirm extension");
        }
    }

    public boolean isExtensionEnabled() {
        return getValue() == null ? false : getValue().isConfirmed();
    }

    public boolean isExtensionVisible() {
        return getValue() == null ? false : getValue().isExtensionAccepted();
    }

    public void setExtensionVisible(boolean extensionVisible) {
        if (getValue() != null) {
            getValue().setExtensionAccepted(extensionVisible);
        } else {
            AppLogger.warn("VISIT", TAG, "null data: can not set extension visible");
        }
    }
}
