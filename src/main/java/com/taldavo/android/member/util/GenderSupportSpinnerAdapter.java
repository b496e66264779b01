/*
 * Adapts a list of gender identities to a spinner. The standard spinner layouts build each row,
 * and then the row's text is overwritten with the identity's gender text rather than the item's
 * toString value.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.member.GenderIdentity;

import java.util.List;

/**
 * Spinner adapter showing the text of each gender identity.
 */
public class GenderSupportSpinnerAdapter extends ArrayAdapter<GenderIdentity> {

    public GenderSupportSpinnerAdapter(Context context, List<GenderIdentity> genderIdentities) {
        super(context, android.R.layout.simple_spinner_item, genderIdentities);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The cast holds because the standard spinner item layout is a single text view. The text
        // is set on every call because the framework reuses rows passed in as convertView.
        view.setText(getItem(position).getGenderText());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        // The drop-down rows get the same gender text as the closed spinner, so both show the same
        // label.
        view.setText(getItem(position).getGenderText());
        return view;
    }
}
