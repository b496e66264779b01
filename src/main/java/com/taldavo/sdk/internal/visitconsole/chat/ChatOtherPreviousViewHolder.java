/*
 * A chat list row that shows an item through ChatBubbleLayoutBinding, set anew on every bind.
 */
package com.taldavo.sdk.internal.visitconsole.chat;

import com.taldavo.sdk.databinding.ChatBubbleLayoutBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatOtherPreviousViewHolder extends ChatItemViewHolder<ChatItem> {

    final ChatBubbleLayoutBinding binding;

    public ChatOtherPreviousViewHolder(ChatBubbleLayoutBinding base) {
        super(base.getRoot());
        binding = base;
    }

    @Override
    public void bind(ChatItem object) {
        binding.setChatItem(object);
        // Flushes the binding right away so a recycled row shows this item, not the one it held
        // before.
        binding.executePendingBindings();
    }
}
