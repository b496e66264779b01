/*
 * One message of a visit chat, with the sender's details, the message in raw and decoded form, an
 * ordinal that ChatReport's last ordinal tracks, and a time stamp.
 */
package com.taldavo.sdk.entity.visit;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * A message of a visit's chat.
 */
public interface ChatItem extends SDKEntity {

    /**
     * Declared non-null, unlike the raw message getter, which carries no annotation.
     */
    @NonNull
    String getDecodedMessage();

    String getFirstName();

    String getFullName();

    String getGender();

    String getLastName();

    String getLocalizedGenderName();

    String getMessage();

    String getMessageType();

    long getOrdinal();

    long getTimeStamp();

    String getUserType();

    boolean isSelf();
}
