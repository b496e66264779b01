package com.taldavo.android.member.entities.contacts;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * A {@link Contact} a secure message was sent to.
 */
public class Recipient extends Contact {

    /**
     * Redeclared so unparceling builds a Recipient rather than a plain Contact.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<Recipient> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(Recipient.class);
}
