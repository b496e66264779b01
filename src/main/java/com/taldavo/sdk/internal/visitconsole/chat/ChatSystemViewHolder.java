/*
 * A chat list row that shows an item through ChatBubbleTextBinding.
 */
package com.taldavo.sdk.internal.visitconsole.chat;

import com.taldavo.sdk.databinding.ChatBubbleTextBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatSystemViewHolder extends ChatItemViewHolder<ChatItem> {

    final ChatBubbleTextBinding binding;

    public ChatSystemViewHolder(ChatBubbleTextBinding base) {
        super(base.getRoot());
        binding = base;
    }

    @Override
    public void bind(ChatItem chatItem) {
        binding.setChatItem(chatItem);
        // Applies the item without waiting for the next frame, so a reused row does not flash its
        // previous content.
        binding.executePendingBindings();
    }
}
