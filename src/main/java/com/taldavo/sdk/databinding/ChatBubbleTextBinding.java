/*
 * Declares a chat bubble binding whose root is the bubble LinearLayout itself. It holds that
 * layout and the message TextView, plus a bindable ChatItem that subclasses set through
 * setChatItem.
 */
package com.taldavo.sdk.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ChatBubbleTextBinding extends androidx.databinding.ViewDataBinding {
    // views (with IDs)
    @NonNull
    public final android.widget.LinearLayout chatBubble;
    @NonNull
    public final android.widget.TextView messageText;

    // variables
    @androidx.databinding.Bindable
    protected com.taldavo.sdk.entity.visit.ChatItem mChatItem;

    /**
     * Both views passed in are stored. localFieldCount goes to ViewDataBinding as the number of
     * observable fields the subclass tracks.
     */
    protected ChatBubbleTextBinding(
                final java.lang.Object bindingComponent,
                android.view.View root,
                int localFieldCount
                , android.widget.LinearLayout chatBubble
                , android.widget.TextView messageText
            ) {
        super(bindingComponent, root, localFieldCount);
        this.chatBubble = chatBubble;
        this.messageText = messageText;
    }
    public abstract void setChatItem(@Nullable com.taldavo.sdk.entity.visit.ChatItem chatItem);
}
