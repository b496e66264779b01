/*
 * Lists invited guests, one text row for each string in the list passed to the constructor.
 */
package com.taldavo.sdk.internal.visitconsole.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.visitconsole.chat.ViewHolderWrapper;

import java.util.ArrayList;

/**
 * An adapter to handle the content of the invited guests {@link androidx.recyclerview.widget.RecyclerView}
 */
public class InvitedGuestsAdapter extends RecyclerView.Adapter<ViewHolderWrapper<TextView>> {

    /**
     * Kept as given, not copied; getItemCount reads its size, so it must not be null.
     */
    private ArrayList<String> guests;

    public InvitedGuestsAdapter(ArrayList<String> guests) {
        this.guests = guests;
    }

    @Override
    public void onBindViewHolder(ViewHolderWrapper<TextView> holder, int position) {
        // Each row shows the string at its position unchanged.
        holder.getView().setText(guests.get(position));
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }

    @Override
    public ViewHolderWrapper<TextView> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the row layout must be a TextView, as this cast requires.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.awsdk_recycler_view_invited_guests_row, parent, false);
        return new ViewHolderWrapper<>(tv);
    }
}
