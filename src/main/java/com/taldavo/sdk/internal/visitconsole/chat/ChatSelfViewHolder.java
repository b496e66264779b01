/*
 * A chat list row that shows an item through ChatBubbleBaseBinding.
 */
package com.taldavo.sdk.internal.visitconsole.chat;

import com.taldavo.sdk.databinding.ChatBubbleBaseBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatSelfViewHolder extends ChatItemViewHolder<ChatItem> {

    final ChatBubbleBaseBinding binding;

    public ChatSelfViewHolder(ChatBubbleBaseBinding base) {
        super(base.getRoot());
        binding = base;
    }

    @Override
    public void bind(ChatItem chatModel) {
        binding.setChatItem(chatModel);
        // Forces the binding to apply now, so a recycled row does not briefly keep its old item.
        binding.executePendingBindings();
    }

}
