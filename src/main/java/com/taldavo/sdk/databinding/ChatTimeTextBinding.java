/*
 * Declares a chat message binding with a root ConstraintLayout, a time TextView and a message
 * TextView. It also holds a bindable ChatItem, whose setter the subclass supplies to fill both
 * texts.
 */
package com.taldavo.sdk.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ChatTimeTextBinding extends androidx.databinding.ViewDataBinding {
    // views (with IDs)
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final android.widget.TextView timeText;

    // variables
    @androidx.databinding.Bindable
    protected com.taldavo.sdk.entity.visit.ChatItem mChatItem;
    @NonNull
    public final android.widget.TextView messageText;

    /**
     * The bubble LinearLayout is accepted as an argument, but only the root and the two text views
     * are stored.
     */
    protected ChatTimeTextBinding(
                final java.lang.Object bindingComponent,
                android.view.View root,
                int localFieldCount
                , androidx.constraintlayout.widget.ConstraintLayout rootLayout
                , android.widget.LinearLayout chatBubble
                , android.widget.TextView timeText
                , android.widget.TextView messageText
            ) {
        super(bindingComponent, root, localFieldCount);
        this.root = rootLayout;
        this.timeText = timeText;
        this.messageText = messageText;
    }
    public abstract void setChatItem(@Nullable com.taldavo.sdk.entity.visit.ChatItem chatItem);
}
