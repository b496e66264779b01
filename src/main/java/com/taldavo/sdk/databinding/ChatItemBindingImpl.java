/*
 * Binds a ChatItem to a chat item row. setChatItem stores the item and sets a dirty bit, and
 * executeBindings later writes the item's decoded message into the header text view. Dirty bits
 * live in one long guarded by the instance lock, so a change made during a rebind is kept for the
 * next one.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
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

public class ChatItemBindingImpl extends ChatItemBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		// Three views found by id fill slots 2 to 4 of the five-entry array from mapBindings;
		// slots 0 and 1 hold the root and the header text.
		viewIdMap.put(R.id.awsdk_chat_item_background, 2);
		viewIdMap.put(R.id.awsdk_chat_item_image, 3);
		viewIdMap.put(R.id.awsdk_chat_item_header1, 4);
	}

	/**
	 * Bit 0x1 marks a new chat item and 0x2 a full invalidation; -1 starts with all bits set, so
	 * the first pass binds.
	 */
	private long dirtyFlags = -1L;

	public ChatItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
	}

	private ChatItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[1], (ImageView) bindings[3]);
		this.backgroundLayout.setTag(null);
		this.headerText.setTag(null);
		setRootTag(root);
		// Schedules an initial pass that writes the header even before any item is set, leaving it
		// empty while the item is null.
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
		// Only the chatItem variable id is accepted; any other id returns false without changing
		// state.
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
		java.lang.String chatItemDecodedMessage = null;
		com.taldavo.sdk.entity.visit.ChatItem chatItem = this.chatItem;

		if ((dirtyFlags & 0x3L) != 0) {
			// read chatItem != null ? chatItem.decodedMessage : null
			chatItemDecodedMessage = ((chatItem != null) ? (chatItem.getDecodedMessage()) : (null));
		}
		if ((dirtyFlags & 0x3L) != 0) {
			// read chatItemDecodedMessage
			TextViewBindingAdapter.setText(this.headerText, chatItemDecodedMessage);
		}
	}
}
