/*
 * A chat list row that shows an item through ChatTextBaseBinding, set on each bind.
 */
package com.taldavo.sdk.internal.visitconsole.chat;

import com.taldavo.sdk.databinding.ChatTextBaseBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatSelfPreviousViewHolder extends ChatItemViewHolder<ChatItem> {

    final ChatTextBaseBinding binding;

    public ChatSelfPreviousViewHolder(ChatTextBaseBinding base) {
        super(base.getRoot());
        binding = base;
    }

    @Override
    public void bind(ChatItem chatItem) {
        binding.setChatItem(chatItem);
        // Executes the binding immediately so a reused row does not show its previous item for a
        // frame.
        binding.executePendingBindings();
    }
}
