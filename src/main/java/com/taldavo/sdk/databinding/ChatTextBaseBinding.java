/*
 * Declares the bound fields for a chat text layout, a root ConstraintLayout and a text view, with
 * a bindable ChatItem held in mChatItem and an abstract setter for subclasses to implement.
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

public abstract class ChatTextBaseBinding extends ViewDataBinding {

	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final TextView textView;

	@Bindable
	protected ChatItem mChatItem;

	/**
	 * The LinearLayout argument is not kept; only the root layout and the text view become fields.
	 */
	protected ChatTextBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, LinearLayout bubbleLayout, TextView textView) {
		super(bindingComponent, root, localFieldCount);
		this.rootLayout = rootLayout;
		this.textView = textView;
	}

	public abstract void setChatItem(@Nullable ChatItem chatItem);
}
