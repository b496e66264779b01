/*
 * Shows a fixed number of email input rows and keeps the typed text in a map keyed by position, so
 * the text survives view recycling and can be read back through getEmails. A row is validated when
 * its field loses focus, and again on each edit while it shows an error, so the error clears once
 * the text is corrected. Validation flags malformed addresses and addresses already used in
 * another row or in the existing list.
 */
package com.taldavo.sdk.internal.visitconsole.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.visitconsole.chat.ViewHolderWrapper;
import com.taldavo.sdk.internal.util.Validator;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * An adapter to handle Email guest in the {@link androidx.recyclerview.widget.RecyclerView}
 */
public class EmailGuestAdapter extends RecyclerView.Adapter<ViewHolderWrapper<TextInputLayout>> {

    /**
     * May be null; isDuplicate then checks only the other rows.
     */
    private ArrayList<String> existingEmails;
    private int guestCount;
    /**
     * Maps row position to typed text; rows never edited have no entry. getEmails returns this
     * live map, not a copy.
     */
    private SparseArray<String> savedEmails;

    public EmailGuestAdapter(ArrayList<String> existingEmails, int guestCount) {
        this.existingEmails = existingEmails;
        this.guestCount = guestCount;
        savedEmails = new SparseArray<>(guestCount);
    }

    @Override
    public int getItemCount() {
        return guestCount;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderWrapper<TextInputLayout> holder, int position) {
        final TextInputLayout layout = holder.getView();
        final EditText editText = layout.getEditText();
        // A recycled field still holds the watcher from its previous row in its tag; if it were
        // not removed, edits would also be saved under the old position.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        String email = savedEmails.get(position);
        // The text is restored while no watcher is attached, so this setText does not write back
        // into savedEmails.
        editText.setText(email == null ? "" : email);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //not needed
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //not needed
            }

            @Override
            public void afterTextChanged(Editable editable) {
                savedEmails.put(position, editable.toString());

                if (!TextUtils.isEmpty(layout.getError())) {
                    validateEmail(editable.toString(), position, layout);
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
        // Replaces any focus listener from an earlier bind, so only the current position is
        // validated.
        editText.setOnFocusChangeListener((view, b) -> onFocusChanged(position, layout, view, b));
    }

    @Override
    public ViewHolderWrapper<TextInputLayout> onCreateViewHolder(ViewGroup parent, int viewType) {
        TextInputLayout tip = (TextInputLayout) LayoutInflater.from(parent.getContext()).inflate(
                R.layout.awsdk_recycler_view_add_guests_row, parent, false);
        return new ViewHolderWrapper<>(tip);
    }

    private void onFocusChanged(int position, TextInputLayout layout, View view, boolean b) {
        if (!b) {
            validateEmail(((EditText) view).getText().toString(), position, layout);
        }
    }

    public SparseArray<String> getEmails() {
        return savedEmails;
    }

    public void validateEmail(String email, int position, TextInputLayout layout) {
        // Empty text clears the error. Otherwise a malformed address is reported before a
        // duplicate, and the empty error string counts as no error in afterTextChanged.
        if (!TextUtils.isEmpty(email)) {
            Context context = layout.getContext();
            if (!Validator.isValidEmail(email)) {
                layout.setError(context.getString(R.string.awsdk_validation_email_invalid));
            } else {
                if (isDuplicate(email, position)) {
                    layout.setError(context.getString(R.string.awsdk_validation_email_duplicate));
                } else {
                    layout.setError("");
                }
            }
        } else {
            layout.setError("");
        }
    }

    public boolean isDuplicate(String email, int position) {
        boolean toRet = false;
        for (int i = 0; i < savedEmails.size(); i++) {
            if (savedEmails.keyAt(i) == position) {
                continue;
            }
            if (email.equals(savedEmails.valueAt(i))) {
                return true;
            }
        }
        if (existingEmails != null) {
            toRet = existingEmails.contains(email);
        }
        return toRet;
    }
}
