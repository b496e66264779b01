/*
 * Default legal text model that pairs server-sent fields with an acceptance flag set locally on
 * the device. It offers the body both as the raw string and as styled text parsed from HTML.
 * Screens can flip the flag through setAccepted, and isRequired tells which texts need it set.
 */
package com.taldavo.android.member.entities.legal;

import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;

import com.taldavo.android.member.entities.AbsIdEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.Expose;

/**
 * The default implementation for {@link LegalText} instances.
 *
 */
@SuppressWarnings({"PMD.BooleanGetMethodName", "PMD.BeanMembersShouldSerialize"})
public class LegalTextEntity extends AbsIdEntity implements LegalText {

    public static final AbsParcelableEntity.AbsParcelableCreator<LegalTextEntity> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(LegalTextEntity.class);

    // This field is package-private, unlike its siblings, so other code in this package can assign
    // it directly without going through a setter.
    @Expose
    String entityType;
    @Expose
    private boolean required;
    @Expose
    private String title;
    @Expose
    private String legalText;
    // Client-side state; not read from the server response.
    private boolean accepted;

    @Override
    @NonNull
    public String getEntityType() {
        return entityType;
    }

    @Override
    @NonNull
    public String getLegalText() {
        return legalText;
    }

    // Parses the HTML markup in the stored text into styled Spanned text on each call, rather than
    // caching it. The single-argument fromHtml form is deprecated, which is why the inspection is
    // suppressed.
    @Override
    @NonNull
    public Spanned getLegalTextSpanned() {
        //noinspection deprecation
        return Html.fromHtml(getLegalText());
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    // Only changes the local flag; nothing here sends the choice to the server.
    @Override
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
