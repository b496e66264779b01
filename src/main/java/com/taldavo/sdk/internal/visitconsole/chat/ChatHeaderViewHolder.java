/*
 * A chat list row that shows a header item through ChatItemBaseBinding.
 */
package com.taldavo.sdk.internal.visitconsole.chat;

import com.taldavo.sdk.databinding.ChatItemBaseBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatHeaderViewHolder extends ChatItemViewHolder<ChatItem> {

    final ChatItemBaseBinding binding;

    public ChatHeaderViewHolder(ChatItemBaseBinding base) {
        super(base.getRoot());
        binding = base;
    }

    @Override
    public void bind(ChatItem chatModel) {
        binding.setChatItem(chatModel);
        // Applies the new item at once rather than on the next frame, so a recycled row does not
        // briefly show its old item.
        binding.executePendingBindings();
    }

}
