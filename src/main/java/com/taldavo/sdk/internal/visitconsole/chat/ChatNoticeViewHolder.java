package com.taldavo.sdk.internal.visitconsole.chat;

import com.taldavo.sdk.databinding.ChatBubbleLayoutBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatNoticeViewHolder extends ChatItemViewHolder<ChatItem> {

    final ChatBubbleLayoutBinding binding;

    public ChatNoticeViewHolder(ChatBubbleLayoutBinding base) {
        super(base.getRoot());
        binding = base;
    }

    @Override
    public void bind(ChatItem object) {
        binding.setChatItem(object);
        binding.executePendingBindings();
    }
}
