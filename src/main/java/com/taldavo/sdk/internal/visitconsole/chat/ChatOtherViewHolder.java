/*
 * A chat list row that shows an item through ChatTimeTextBinding.
 */
package com.taldavo.sdk.internal.visitconsole.chat;

import com.taldavo.sdk.databinding.ChatTimeTextBinding;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatOtherViewHolder extends ChatItemViewHolder<ChatItem> {

    final ChatTimeTextBinding binding;

    public ChatOtherViewHolder(ChatTimeTextBinding base) {
        super(base.getRoot());
        binding = base;
    }

    @Override
    public void bind(ChatItem chatItem) {
        binding.setChatItem(chatItem);
        // Running the pending bindings now keeps a recycled row from briefly displaying the item
        // it showed before.
        binding.executePendingBindings();
    }
}
