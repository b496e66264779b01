package com.taldavo.sdk.internal.entity.securemessage;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Base class of the secure messages of a mailbox. A message returned as deleted is removed from the mailbox it
 * updates.
 */
public abstract class SecureMessageImpl extends AbsIdEntity {

    @Expose
    @SerializedName("timestamp")
    protected long timestamp;

    @Expose
    @SerializedName("isDeleted")
    protected boolean deleted;

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Orders messages from the oldest to the newest.
     */
    public static class AscendingComparator implements Comparator<SecureMessageImpl> {

        @Override
        public int compare(SecureMessageImpl lhs, SecureMessageImpl rhs) {
            // Long.compare avoids the overflow that subtracting two timestamps and casting the
            // result to int could cause.
            return Long.compare(lhs.getTimestamp(), rhs.getTimestamp());
        }
    }

    /**
     * Orders messages from the newest to the oldest.
     */
    public static class DescendingComparator implements Comparator<SecureMessageImpl> {

        @Override
        public int compare(SecureMessageImpl lhs, SecureMessageImpl rhs) {
            // Swaps the arguments instead of negating the ascending result; equal timestamps still
            // compare as 0.
            return Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
        }
    }
}
