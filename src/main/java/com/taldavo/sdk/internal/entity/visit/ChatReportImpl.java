/*
 * A batch of chat items for a visit plus the lastOrdinal value sent with it, both filled by Gson.
 */
package com.taldavo.sdk.internal.entity.visit;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatReportImpl extends AbsParcelableEntity implements ChatReport {

    public static final AbsParcelableEntity.EntityCreator<ChatReportImpl> CREATOR =
            new AbsParcelableEntity.EntityCreator<>(ChatReportImpl.class);

    @Expose
    @SerializedName("chatItems")
    private List<ChatItemImpl> chatItems;

    @Expose
    @SerializedName("lastOrdinal")
    private long lastOrdinal;

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public List<ChatItem> getChatItems() {
        // Raw cast to List<ChatItem>: the same ChatItemImpl list, not a copy, so changes made
        // through it reach chatItems. It is null if the JSON lacked chatItems.
        return (List<ChatItem>) (List) chatItems;
    }

    @Override
    public long getLastOrdinal() {
        return lastOrdinal;
    }
}
