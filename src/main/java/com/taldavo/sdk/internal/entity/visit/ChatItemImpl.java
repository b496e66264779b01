/*
 * One chat line from a visit. It carries sender names, gender, user type, ordinal, timestamp, a
 * self flag and a message body stored encoded. getMessage returns the stored text as received,
 * while getDecodedMessage turns it into plain text and returns an empty string instead of failing.
 */
package com.taldavo.sdk.internal.entity.visit;

import android.text.Html;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.util.AppLogger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatItemImpl extends AbsParcelableEntity implements ChatItem {

    private static final String TAG = ChatItemImpl.class.getName();

    public static final AbsParcelableEntity.EntityCreator<ChatItemImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(ChatItemImpl.class);

    /**
     * Holds the body as Base64 text; getDecodedMessage is the only member that decodes it.
     */
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("timeStamp")
    private long timeStamp;

    @Expose
    @SerializedName("fullName")
    private String fullName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    /**
     * Ordinal from the server, separate from timeStamp; ChatReportImpl carries a lastOrdinal field
     * alongside its items.
     */
    @Expose
    @SerializedName("ordinal")
    private long ordinal;

    @Expose
    @SerializedName("isSelf")
    private boolean self;

    @Expose
    @SerializedName("messageType")
    private String messageType;

    @Expose
    @SerializedName("genderEnum")
    private String gender;

    @Expose
    @SerializedName("userType")
    private String userType;

    @Expose
    @SerializedName("localizedGenderDisplayName")
    private String localizedGenderName;

    @Override
    @NonNull
    public String getDecodedMessage() {
        if (null != message) {
            final byte[] bytes;
            try {
                // Decodes with the URL-safe alphabet (- and _ in place of + and /). It then builds
                // a String with the platform default charset and runs Html.fromHtml, so markup and
                // entities become plain text: <b>Hi</b> &amp; bye comes out as Hi & bye.
                bytes = Base64.decode(message, Base64.NO_WRAP | Base64.URL_SAFE);
                return Html.fromHtml(new String(bytes)).toString();
            } catch (IllegalArgumentException e) {
                AppLogger.error(TAG, "Error decoding chat message");
                return "";
            }
        } else {
            AppLogger.info(TAG, "Unable to decode null chat message");
            return "";
        }
    }

    @NonNull
    @Override
    public String getFirstName() {
        return firstName;
    }

    @NonNull
    @Override
    public String getFullName() {
        return fullName;
    }

    @NonNull
    @Override
    public String getGender() {
        return gender;
    }

    @NonNull
    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getLocalizedGenderName() {
        return localizedGenderName;
    }

    @NonNull
    @Override
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String getMessageType() {
        // A missing type becomes an empty string, so callers can compare it without a null check.
        if (messageType == null) {
            return "";
        } else {
            return messageType;
        }
    }

    @Override
    public long getOrdinal() {
        return ordinal;
    }

    @NonNull
    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @NonNull
    @Override
    public String getUserType() {
        return userType;
    }

    @Override
    public boolean isSelf() {
        return self;
    }
}
