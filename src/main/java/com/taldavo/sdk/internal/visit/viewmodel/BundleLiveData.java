package com.taldavo.sdk.internal.visit.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

/**
 * Utility class which holds a {@link Bundle}.
 */
public class BundleLiveData extends MutableLiveData<Bundle> {
}
