/*
 * Holds one chat message as received and turns its Base64-encoded HTML body into plain text on
 * demand; the other fields are read as stored.
 */
package com.taldavo.android.member.entities.chat;

import android.text.Html;
import android.util.Base64;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.user.UserType;

/**
 * A message of a visit's chat.
 */
public class ChatItem extends AbsParcelableEntity {

    public static final AbsParcelableCreator<ChatItem> CREATOR = new AbsParcelableCreator<>(ChatItem.class);

    private long ordinal;
    private String message;
    private String fullName;
    private String messageType;
    private UserType userType;
    private boolean isSelf;

    /**
     * @return the message, which is sent Base64 encoded HTML, as text
     */
    public CharSequence getDecodedMessage() {
        // A missing body yields an empty string, not null, so callers can show the result
        // directly.
        if (message == null) {
            return "";
        }
        try {
            // URL_SAFE expects '-' and '_' in place of '+' and '/'; malformed input makes decode
            // throw IllegalArgumentException, which the catch turns into an empty string.
            final byte[] bytes = Base64.decode(message, Base64.NO_WRAP | Base64.URL_SAFE);
            // Bytes become a String in the platform default charset, then fromHtml drops tags and
            // resolves entities, so "<b>Hi</b> &amp; bye" becomes "Hi & bye".
            return Html.fromHtml(new String(bytes)).toString();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public String getFullName() {
        return fullName;
    }

    public String getMessageType() {
        return messageType;
    }

    public long getOrdinal() {
        return ordinal;
    }

    public UserType getUserType() {
        return userType;
    }

    public boolean isSelf() {
        return isSelf;
    }
}
