/*
 * Shows chat messages in a RecyclerView and picks one of six row layouts for each message.
 * Messages arrive through addItems, which appends only those newer than the current last message
 * and reports the inserted range. Each message's ordinal is also its stable row ID. A row's layout
 * depends on its own message and on the message after it, so consecutive messages from one sender
 * get the continued-run variant.
 */
package com.taldavo.sdk.internal.visitconsole.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.databinding.ChatBubbleBaseBinding;
import com.taldavo.sdk.databinding.ChatBubbleLayoutBinding;
import com.taldavo.sdk.databinding.ChatBubbleTextBinding;
import com.taldavo.sdk.databinding.ChatItemBaseBinding;
import com.taldavo.sdk.databinding.ChatTextBaseBinding;
import com.taldavo.sdk.databinding.ChatTimeTextBinding;
import com.taldavo.sdk.entity.visit.ChatItem;
import com.taldavo.sdk.internal.visitconsole.chat.ChatSelfViewHolder;
import com.taldavo.sdk.internal.visitconsole.chat.ChatOtherViewHolder;
import com.taldavo.sdk.internal.visitconsole.chat.ChatSelfPreviousViewHolder;
import com.taldavo.sdk.internal.visitconsole.chat.ChatItemViewHolder;
import com.taldavo.sdk.internal.visitconsole.chat.ChatHeaderViewHolder;
import com.taldavo.sdk.internal.visitconsole.chat.ChatOtherPreviousViewHolder;
import com.taldavo.sdk.internal.visitconsole.chat.ChatSystemViewHolder;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatItemViewHolder> {

    /**
     * Null until the first addItems call. After that it is the same list passed in that call, so
     * later appends also change the caller's list.
     */
    private List<ChatItem> items;

    private static final int TYPE_HEADER = 100;
    private static final int TYPE_OTHER = 200;
    private static final int TYPE_OTHER_PREVIOUS = 300;
    private static final int TYPE_SELF = 400;
    private static final int TYPE_SELF_PREVIOUS = 500;
    private static final int TYPE_SYSTEM = 600;

    public ChatAdapter() {
        // Stable IDs come from getItemId, so each message's ordinal must be unique in the list.
        setHasStableIds(true);
    }

    public void addItems(List<ChatItem> items) {
        if (this.items == null) {
            this.items = items;
            notifyItemRangeInserted(0, items.size());
        } else if (items != null && !items.isEmpty()) {
            // only going to add items that are newer than the newest old item
            int oldLength = this.items.size();
            // Assumes the list is ordered by ordinal, so its last element is the newest; an empty
            // list gives -1, which lets through every new item with a non-negative ordinal.
            long newestTimestamp = oldLength > 0 ? this.items.get(oldLength - 1).getOrdinal() : -1;
            for (ChatItem newItem : items) {
                // Each incoming item is compared only with the old newest ordinal, not with the
                // rest of its batch. Example: old ordinals 1, 2, 5 and new 4, 5, 6, 7 append 6 and
                // 7 and notify the range (3, 2).
                if (newItem.getOrdinal() > newestTimestamp) {
                    this.items.add(newItem);
                }
            }
            notifyItemRangeInserted(oldLength, this.items.size() - oldLength);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getOrdinal();
    }

    @Override
    public int getItemViewType(int position) {
        ChatItem item = items.get(position);

        // The next item, not the previous one, decides the variant, so the last item always gets
        // the plain self or other type.
        int nextIndex = position + 1;
        ChatItem nextItem = nextIndex < items.size() ? items.get(nextIndex) : null;

        // ADMIN messages become a header when their message type is ProviderEnter and a system row
        // otherwise; other messages are split by isSelf. Example: own messages at positions 3 and
        // 4 from one name give SELF_PREVIOUS at 3 and SELF at 4.
        return "ADMIN".equals(item.getUserType()) ? "ProviderEnter".equals(item.getMessageType()) ? TYPE_HEADER : TYPE_SYSTEM :
                item.isSelf() ?
                        isSameSender(item, nextItem) ? TYPE_SELF_PREVIOUS : TYPE_SELF :
                        isSameSender(item, nextItem) ? TYPE_OTHER_PREVIOUS : TYPE_OTHER;
    }

    @NonNull
    @Override
    public ChatItemViewHolder<ChatItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatItemViewHolder result;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_HEADER:
                ChatItemBaseBinding headerBinding = DataBindingUtil
                        .inflate(inflater, R.layout.awsdk_recycler_view_chat_item_header, parent, false);
                result = new ChatHeaderViewHolder(headerBinding);
                break;
            case TYPE_OTHER:
                ChatTimeTextBinding otherBinding = DataBindingUtil
                        .inflate(inflater, R.layout.awsdk_recycler_view_chat_item_them, parent, false);
                result = new ChatOtherViewHolder(otherBinding);
                break;
            case TYPE_OTHER_PREVIOUS:
                ChatBubbleLayoutBinding otherPreviousBinding = DataBindingUtil
                        .inflate(inflater, R.layout.awsdk_recycler_view_chat_item_them_previous, parent, false);
                result = new ChatOtherPreviousViewHolder(otherPreviousBinding);
                break;
            case TYPE_SELF:
                ChatBubbleBaseBinding selfBinding = DataBindingUtil
                        .inflate(inflater, R.layout.awsdk_recycler_view_chat_item_me, parent, false);
                result = new ChatSelfViewHolder(selfBinding);
                break;
            case TYPE_SELF_PREVIOUS:
                ChatTextBaseBinding selfPreviousBinding = DataBindingUtil
                        .inflate(inflater, R.layout.awsdk_recycler_view_chat_item_me_previous, parent, false);
                result = new ChatSelfPreviousViewHolder(selfPreviousBinding);
                break;

            // Any unrecognised view type falls back to the system row layout.
            case TYPE_SYSTEM:
            default:
                ChatBubbleTextBinding systemBinding = DataBindingUtil
                        .inflate(inflater, R.layout.awsdk_recycler_view_chat_item_system, parent, false);
                result = new ChatSystemViewHolder(systemBinding);
                break;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    private boolean isSameSender(ChatItem item, ChatItem nextItem) {
        // Senders match only when user type and full name are both equal; a null item, such as the
        // missing next item after the last position, never matches.
        return item != null && nextItem != null &&
                item.getUserType().equals(nextItem.getUserType()) &&
                item.getFullName().equals(nextItem.getFullName());
    }
}
