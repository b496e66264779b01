package com.taldavo.sdk.internal.visitconsole.chat;

import com.taldavo.sdk.databinding.ChatTextBaseBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatImageViewHolder extends ChatItemViewHolder<ChatItem> {

    final ChatTextBaseBinding binding;

    public ChatImageViewHolder(ChatTextBaseBinding base) {
        super(base.getRoot());
        binding = base;
    }

    @Override
    public void bind(ChatItem chatItem) {
        binding.setChatItem(chatItem);
        binding.executePendingBindings();
    }
}
