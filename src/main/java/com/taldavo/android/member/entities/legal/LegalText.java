package com.taldavo.android.member.entities.legal;

import android.text.Spanned;

import androidx.annotation.NonNull;

/**
 * A legal text (disclaimer, terms of use) the member reads and may have to accept.
 *
 */
public interface LegalText {

    @NonNull
    String getEntityType();

    @NonNull
    String getLegalText();

    @NonNull
    Spanned getLegalTextSpanned();

    String getTitle();

    boolean isRequired();

    void setAccepted(boolean accepted);
}
