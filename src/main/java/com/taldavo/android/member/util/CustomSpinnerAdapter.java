package com.taldavo.android.member.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A spinner adapter of texts, filled one item at a time; the first item is usually the spinner's prompt.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context) {
        // Backed by its own empty list, so the items are only those added through addItem, in the
        // order they were added.
        super(context, android.R.layout.simple_spinner_item, new ArrayList<String>());
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void addItem(String item) {
        add(item);
    }
}
