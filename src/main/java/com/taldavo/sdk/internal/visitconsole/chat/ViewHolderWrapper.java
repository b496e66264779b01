/*
 * RecyclerView view holder that keeps its item view under its concrete type, so getView needs no
 * cast.
 */
package com.taldavo.sdk.internal.visitconsole.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderWrapper<T extends View> extends RecyclerView.ViewHolder {
    private T view;

    public ViewHolderWrapper(T v) {
        super(v);
        view = v;
    }

    public T getView() {
        return view;
    }
}
