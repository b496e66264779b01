/*
 * Shows each visit modality as a row in a single-choice list. The default text is replaced with a
 * localized label and a start-side icon, both chosen by the modality's kind.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Modality;

import java.util.List;

/**
 * Lists the modalities (video, phone, chat) a visit can have, one to be checked.
 */
public class ModalityListAdapter extends ArrayAdapter<Modality> {

    public ModalityListAdapter(Context context, List<Modality> modalities) {
        // The single-choice layout gives each row a check mark. Which row is checked is left to
        // the list view's choice mode.
        super(context, android.R.layout.simple_list_item_single_choice, modalities);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        Modality modality = getItem(position);
        // Phone and chat are tested first. Any other modality, including one that is neither phone
        // nor chat, is shown as a video visit.
        if (modality.isPhone()) {
            view.setText(R.string.appt_detail_phone_visit_modality_text);
            // Relative drawables put the icon at the start, so it moves to the right in
            // right-to-left layouts. Text and icon are set on every call because recycled rows
            // carry the previous row's values.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_phone_visit, 0, 0, 0);
        } else if (modality.isChat()) {
            view.setText(R.string.appt_detail_chat_visit_modality_text);
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_chat_visit, 0, 0, 0);
        } else {
            view.setText(R.string.appt_detail_video_visit_modality_text);
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_video_visit, 0, 0, 0);
        }
        return view;
    }
}
