/*
 * Declares the bound fields for a chat item row, a background layout and a header text view, plus
 * the ChatItem variable that a subclass binds into the header.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.entity.visit.ChatItem;

public abstract class ChatItemBaseBinding extends ViewDataBinding {

	@NonNull
	public final ConstraintLayout backgroundLayout;

	@NonNull
	public final TextView headerText;

	@Bindable
	protected ChatItem chatItem;

	/**
	 * Of the five views passed in, only the background layout and the last TextView argument are
	 * stored in fields; the image views and the other text view are not kept.
	 */
	protected ChatItemBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout backgroundLayout, ImageView imageView, TextView labelView, TextView textView, ImageView imageView2) {
		super(bindingComponent, root, localFieldCount);
		this.backgroundLayout = backgroundLayout;
		this.headerText = textView;
	}

	public abstract void setChatItem(@Nullable ChatItem chatItem);
}
