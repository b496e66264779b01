package com.taldavo.android.member.entities;

import android.os.Parcelable;

/**
 * <p>
 * Represents an entity sent to or received from the web services; entities travel between
 * screens as {@link Parcelable}s.
 * </p>
 */
public interface BaseEntity extends Parcelable {
}
