package com.taldavo.sdk.entity;

import android.os.Parcelable;

/**
 * Base of the entities the SDK hands to its callers.
 */
public interface SDKEntity extends Parcelable {
}
