/*
 * Declares the bound view fields for a chat bubble row and the ChatItem variable that a subclass
 * turns into view text. The fields are the bubble container, a message text view and a timestamp
 * text view.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.entity.visit.ChatItem;

public abstract class ChatBubbleBaseBinding extends ViewDataBinding {

	@NonNull
	public final ConstraintLayout bubbleLayout;

	@NonNull
	public final TextView messageTimeText;

	@NonNull
	public final TextView messageText;

	@Bindable
	protected ChatItem chatItem;

	/**
	 * The last two TextView arguments go to messageTimeText and then messageText, so callers must
	 * pass the time view before the message view.
	 */
	protected ChatBubbleBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout constraintLayout, LinearLayout chatItemBackground, TextView labelView, TextView textView) {
		super(bindingComponent, root, localFieldCount);
		this.bubbleLayout = constraintLayout;
		this.messageTimeText = labelView;
		this.messageText = textView;
	}

	public abstract void setChatItem(@Nullable ChatItem chatItem);
}
