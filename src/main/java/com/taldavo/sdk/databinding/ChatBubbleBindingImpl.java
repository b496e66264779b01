/*
 * Binds a ChatItem to a chat bubble layout. setChatItem stores the item and marks it dirty, and
 * executeBindings later formats the item's timestamp into the time text view and puts its decoded
 * message into the message text view. One long of dirty bits, guarded by the instance lock,
 * records what changed between a rebind request and the pass that serves it.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldavo.sdk.BR;
import com.taldavo.sdk.R;
import com.taldavo.sdk.entity.visit.ChatItem;

public class ChatBubbleBindingImpl extends ChatBubbleBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		// This view is found by id and placed in slot 3 of the four-entry array built by
		// mapBindings, which the constructor then casts by position.
		viewIdMap.put(R.id.awsdk_chatItem_chatBubble, 3);
	}

	/**
	 * Bit 0x1 means the chat item changed and bit 0x2 means a full invalidation; starting at -1
	 * sets every bit, so the first pass binds everything.
	 */
	private long dirtyFlags = -1L;

	public ChatBubbleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
	}

	private ChatBubbleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Array positions must match the constructor parameters: slot 0 is the root layout, 3 the
		// bubble, 2 the time text and 1 the message text.
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (LinearLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
		this.bubbleLayout.setTag(null);
		this.messageTimeText.setTag(null);
		this.messageText.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (BR.chatItem == variableId) {
			setChatItem((ChatItem) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setChatItem(@Nullable ChatItem chatItem) {
		this.chatItem = chatItem;
		synchronized (this) {
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(BR.chatItem);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		long chatItemTimeStamp = 0;
		java.lang.String chatItemDecodedMessage = null;
		java.lang.String messageTimeTextResourcesGetStringAndroidString;
		com.taldavo.sdk.entity.visit.ChatItem chatItem = this.chatItem;

		// Mask 0x3 covers both bits, so a new item or a full invalidation refreshes both texts.
		// With a null item the timestamp stays 0 and the message stays null, so the time text
		// shows the format applied to 0 and the message text is emptied.
		if ((dirtyFlags & 0x3L) != 0) {
			if (chatItem != null) {
				chatItemTimeStamp = chatItem.getTimeStamp();
				chatItemDecodedMessage = chatItem.getDecodedMessage();
			}
			// read @string/awsdk_visit_chat_console_message_time_format with chatItem.timeStamp
			messageTimeTextResourcesGetStringAndroidString = messageTimeText.getResources().getString(R.string.awsdk_visit_chat_console_message_time_format, Long.valueOf(chatItemTimeStamp));
		} else {
			messageTimeTextResourcesGetStringAndroidString = null;
		}
		if ((dirtyFlags & 0x3L) != 0) {
			TextViewBindingAdapter.setText(this.messageTimeText, messageTimeTextResourcesGetStringAndroidString);
			TextViewBindingAdapter.setText(this.messageText, chatItemDecodedMessage);
		}
	}
}
