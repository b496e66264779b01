/*
 * Models one secure message with its sender, recipients, attachments, cost and thread state, and
 * lets it travel between Android components as a Parcelable. The message, its Attachment entries
 * and the ActionType enum each write themselves as one Gson JSON string, and their CREATOR reads
 * that string back. So a whole message, nested attachments included, crosses a Parcel as a single
 * string. MessageComparator orders messages newest first by timestamp. The string setters for cost
 * and attachment size parse text, while the other setters store values as given.
 */
package com.taldavo.android.member.entities.secureMessages;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.contacts.Contact;
import com.taldavo.android.member.entities.contacts.Recipient;
import com.google.gson.Gson;

import java.util.Comparator;

public class SecureMessage implements Parcelable {

    /**
     * Shared zero-length result for getAttachments. Because it is static, Gson leaves it out of
     * the JSON that writeToParcel produces.
     */
    private static final Attachment[] emptyAttachmentArray = new Attachment[0];

    /**
     * Rebuilds a message from the single JSON string that writeToParcel wrote, with Gson filling
     * every field from it. The read must line up with exactly one writeString call at the same
     * Parcel position.
     */
    public static final Creator<SecureMessage> CREATOR = new Creator<SecureMessage>() {
        @Override
        public SecureMessage createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), SecureMessage.class);
        }

        @Override
        public SecureMessage[] newArray(int size) {
            return new SecureMessage[size];
        }
    };

    private Identity id;
    private String subject;
    private String body;
    private long timestamp;
    private boolean isUnread;
    private long modified;
    private String messageType;
    private boolean isReplied;
    private String disposition;
    private String dispositionDetail;
    private Contact sender;
    private Contact sentOnBehalfOf;
    private Recipient[] recipients;
    /**
     * Kept apart from the attachments array: neither setter updates the other, so this count can
     * differ from getAttachments().length.
     */
    private int attachmentCount;
    private Attachment[] attachments;
    private String bodyPreview;
    private boolean hasCost;
    /**
     * Set only through setCost, and stays 0 until a usable value arrives there.
     */
    private float cost;
    private String currencyCode;
    private String topicTypeKey;
    private boolean isThreadOpen;
    private String topicType;
    private boolean lastMessageInThread;
    private boolean canReply;
    private boolean isSystemNotification;
    private boolean isDeleted;

    public boolean canReply() {
        return canReply;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    /**
     * Substitutes the shared empty array for null, so callers can loop over the result without a
     * null check. A non-null array is returned as stored, with no copy.
     */
    public Attachment[] getAttachments() {
        return attachments == null ? emptyAttachmentArray : attachments;
    }

    public String getBody() {
        return body;
    }

    public String getBodyPreview() {
        return bodyPreview;
    }

    public float getCost() {
        return cost;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDisposition() {
        return disposition;
    }

    public String getDispositionDetail() {
        return dispositionDetail;
    }

    public Identity getId() {
        return id;
    }

    public boolean hasCost() {
        return hasCost;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isReplied() {
        return isReplied;
    }

    public boolean isSystemNotification() {
        return isSystemNotification;
    }

    public boolean isThreadOpen() {
        return isThreadOpen;
    }

    public boolean isUnread() {
        return isUnread;
    }

    public String getMessageType() {
        return messageType;
    }

    public long getModified() {
        return modified;
    }

    public Contact getOnBehalfOf() {
        return sentOnBehalfOf;
    }

    /**
     * May return null, since no empty default is substituted here as it is in getAttachments.
     */
    public Recipient[] getRecipients() {
        return recipients;
    }

    public Contact getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getTopicTypeKey() {
        return topicTypeKey;
    }

    public boolean isLastMessageInThread() {
        return lastMessageInThread;
    }

    public void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    public void setAttachments(Attachment[] attachments) {
        this.attachments = attachments;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyPreview(String bodyPreview) {
        this.bodyPreview = bodyPreview;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    /**
     * Parses decimal text into the float field, so "12.50" stores 12.5f. Null or empty text leaves
     * the previous value (0 on a new object), and non-numeric text makes Float.parseFloat throw
     * NumberFormatException. hasCost is not touched here and has to be set on its own.
     */
    public void setCost(String cost) {
        if (cost != null && cost.length() > 0) {
            this.cost = Float.parseFloat(cost);
        }
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public void setDispositionDetail(String dispositionDetail) {
        this.dispositionDetail = dispositionDetail;
    }

    public void setHasCost(boolean hasCost) {
        this.hasCost = hasCost;
    }

    public void setId(Identity id) {
        this.id = id;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsLastMessageInThread(boolean lastMessageInThread) {
        this.lastMessageInThread = lastMessageInThread;
    }

    public void setIsReplied(boolean isReplied) {
        this.isReplied = isReplied;
    }

    public void setIsSystemNotification(boolean systemNotification) {
        isSystemNotification = systemNotification;
    }

    public void setIsThreadOpen(boolean isThreadOpen) {
        this.isThreadOpen = isThreadOpen;
    }

    public void setIsUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setOnBehalfOf(Contact onBehalfOf) {
        this.sentOnBehalfOf = onBehalfOf;
    }

    public void setRecipients(Recipient[] recipients) {
        this.recipients = recipients;
    }

    public void setSender(Contact sender) {
        this.sender = sender;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setTopicTypeKey(String topicTypeKey) {
        this.topicTypeKey = topicTypeKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every non-static, non-transient field, including nested contacts, recipients
        // and attachments, into one string for CREATOR to read back.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Compares two {@link SecureMessage}s.
     */
    public static class MessageComparator implements Comparator<SecureMessage> {

        @Override
        public int compare(SecureMessage m1, SecureMessage m2) {
            long m1Time = m1.getTimestamp();
            long m2Time = m2.getTimestamp();
            // Subtracting m1 from m2 gives descending order. With m1 at 100 and m2 at 200 the
            // difference is 100, so 1 is returned and m1 sorts after the newer m2; equal
            // timestamps return 0. The long difference is reduced to its sign rather than cast to
            // int, because a cast would drop the high bits of a large gap.
            long retval = m2Time - m1Time;

            if (retval == 0) {
                return 0;
            }
            else if (retval > 0) {
                return 1;
            }
            else {
                return -1;
            }
        }
    }

    /**
     * The {@link ActionType} enumeration.
     */
    public enum ActionType implements Parcelable {
        /**
         * Gson writes each constant as its quoted name, so renaming a constant changes what
         * writeToParcel emits and what CREATOR can read back.
         */
        New, Reply, Forward;

        // Parcelable implementation
        public static final Creator<ActionType> CREATOR = new Parcelable.Creator<ActionType>() {
            @Override
            public ActionType createFromParcel(Parcel source) {
                return new Gson().fromJson(source.readString(), ActionType.class);
            }

            @Override
            public ActionType[] newArray(int size) {
                return new ActionType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }
    }

    /**
     * The {@link Attachment} entity.
     */
    public static class Attachment implements Parcelable {

        public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
            @Override
            public Attachment createFromParcel(Parcel source) {
                return new Gson().fromJson(source.readString(), Attachment.class);
            }

            @Override
            public Attachment[] newArray(int size) {
                return new Attachment[size];
            }
        };

        private Identity id;
        private String name;
        private long size;
        private String type;
        /**
         * Raw file bytes. Gson writes a byte array as a JSON array of numbers, so large contents
         * make a correspondingly large parcel string.
         */
        private byte[] attachmentContents;
        /**
         * Package-private and initially true. Gson builds Attachment through its implicit
         * no-argument constructor, so JSON without this key keeps the value true. There is no
         * setter; the value changes only through the JSON or by direct access from this package.
         */
        boolean isSharingEnabled = true;

        public byte[] getAttachmentContents() {
            return attachmentContents;
        }

        public Identity getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public boolean isSharingEnabled() {
            return isSharingEnabled;
        }

        public void setAttachmentContents(byte[] attachmentContents) {
            this.attachmentContents = attachmentContents;
        }

        public void setId(Identity id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Parses whole-number text, so "2048" stores 2048. Null or empty text keeps the earlier
         * size (0 on a new object), and non-numeric text makes Long.parseLong throw
         * NumberFormatException.
         */
        public void setSize(String size) {
            if (size != null && size.length() > 0) {
                this.size = Long.parseLong(size);
            }
        }

        public void setType(String type) {
            this.type = type;
        }

        // Parcelable implementation

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes this attachment on its own as one JSON string for its CREATOR to parse back.
            dest.writeString(new Gson().toJson(this));
        }
    }
}
