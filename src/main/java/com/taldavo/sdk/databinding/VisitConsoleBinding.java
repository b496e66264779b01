/*
 * Declares the view fields of the visit console screen and the bindable VisitChatViewModel that
 * drives them. The views are the end-visit button, button bar, chat list, input field, avatar
 * image, title, subtitle, send button and timer. A subclass fills these fields from the inflated
 * layout and supplies setViewModel.
 */
package com.taldavo.sdk.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.internal.viewmodel.VisitChatViewModel;

public abstract class VisitConsoleBinding extends ViewDataBinding {

	@NonNull
	public final AppCompatButton endVisitButton;

	@NonNull
	public final ConstraintLayout buttonBar;

	@NonNull
	public final RecyclerView chatItems;

	@NonNull
	public final EditText chatInput;

	@NonNull
	public final ImageView chatImage;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView subtitleView;

	@NonNull
	public final ImageButton sendButton;

	@NonNull
	public final TextView timerView;

	@Bindable
	protected VisitChatViewModel viewModel;

	/**
	 * Twelve views arrive by position. The button bar background, input background and title bar
	 * background are not stored, so the argument order must match what the subclass passes.
	 */
	protected VisitConsoleBinding(Object bindingComponent, View root, int localFieldCount, AppCompatButton endVisitButton, ConstraintLayout buttonBar, View buttonBarBackground, RecyclerView chatItems, EditText chatInput, LinearLayout chatInputBackground, ImageView chatImage, TextView titleView, TextView subtitleView, ImageButton sendButton, TextView timerView, TextView titleBarBackground) {
		super(bindingComponent, root, localFieldCount);
		this.endVisitButton = endVisitButton;
		this.buttonBar = buttonBar;
		this.chatItems = chatItems;
		this.chatInput = chatInput;
		this.chatImage = chatImage;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.sendButton = sendButton;
		this.timerView = timerView;
	}

	public abstract void setViewModel(@Nullable VisitChatViewModel viewModel);
}
