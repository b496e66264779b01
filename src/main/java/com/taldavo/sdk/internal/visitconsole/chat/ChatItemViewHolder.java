/*
 * Base RecyclerView view holder for chat rows; subclasses implement bind to fill their item view
 * from a ChatItem.
 */
package com.taldavo.sdk.internal.visitconsole.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.entity.visit.ChatItem;

public abstract class ChatItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ChatItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ChatItem object);

}
