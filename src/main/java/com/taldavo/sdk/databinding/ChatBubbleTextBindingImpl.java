/*
 * Binds a ChatItem's decoded message into the textView of a three-slot layout whose root is a
 * ConstraintLayout and whose bubble is found by id. Setting the item marks a dirty bit and asks
 * for a rebind. executeBindings later takes and clears the bits under the object's lock and writes
 * the text. The constructor hands the views to ChatTextBaseBinding and then reads them back
 * through its rootLayout and textView fields.
 */
package com.taldavo.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.taldavo.sdk.R;

public class ChatBubbleTextBindingImpl extends ChatTextBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 2 is filled by id because the bubble carries no binding tag. Slots 0 and 1 are the
        // tagged root and text views.
        sViewsWithIds.put(R.id.awsdk_chatItem_chatBubble, 2);
    }

    // dirty flags (see flag mapping below); -1 marks every flag dirty
    private long mDirtyFlags = -1L;

    public ChatBubbleTextBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }
    private ChatBubbleTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the slot numbers: 0 is the root, 2 the bubble and 1 the text.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
        );
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        // root tag setup
        setRootTag(root);
        // The initial pass writes the text once, as null when no item has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // general variable id setter
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean valueSet = false;
        // Only this id is accepted. A non-null object that is not a ChatItem makes the cast throw
        // ClassCastException.
        if (com.taldavo.sdk.InitParamKeys.ApiKey == variableId) {
            setChatItem((com.taldavo.sdk.entity.visit.ChatItem) variable);
            valueSet = true;
        }
        return valueSet;
    }
    // setter for all variables
    @Override
    public void setChatItem(@Nullable com.taldavo.sdk.entity.visit.ChatItem variable)
    {
        // update variable value
        this.mChatItem = variable;
        // set dirty flag
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // notify property change
        notifyPropertyChanged(com.taldavo.sdk.InitParamKeys.ApiKey);
        // request rebind
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and then zeroed under the lock, so bits set during this pass
            // survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variable values
        com.taldavo.sdk.entity.visit.ChatItem chatItem = mChatItem;
        java.lang.String decodedMessageStringAwsdkChatItemChatItemDecodedMessageChatItem = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves the message null, which clears the text view.
            if (chatItem != null) {
                // read chatItem.decodedMessage
                decodedMessageStringAwsdkChatItemChatItemDecodedMessageChatItem = chatItem.getDecodedMessage();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, decodedMessageStringAwsdkChatItemChatItemDecodedMessageChatItem);
        }
    }
    /* flag mapping
        flag 0 (0x1L): chatItem
        flag 1 (0x2L): null
    flag mapping end*/
}
