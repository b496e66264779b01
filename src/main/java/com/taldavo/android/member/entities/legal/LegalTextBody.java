/*
 * Holds one legal text string from the server and passes it to the base class through getHashable
 * as the only hashed value, so two bodies with the same text hash alike; the shared creator
 * rebuilds instances from parcels.
 */
package com.taldavo.android.member.entities.legal;

import com.taldavo.android.member.entities.AbsHashableEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.google.gson.annotations.Expose;

/**
 * The body of a {@link LegalText} instance.
 *
 */
@SuppressWarnings({"PMD.AtLeastOneConstructor"})
public class LegalTextBody extends AbsHashableEntity {

    // The creator is built from the class object, so it stays valid only while this class keeps
    // whatever constructor the base creator needs.
    public static final AbsParcelableEntity.AbsParcelableCreator<LegalTextBody> CREATOR = new AbsParcelableEntity.AbsParcelableCreator<>(LegalTextBody.class);

    @Expose
    private String legalText;

    @Override
    protected Object[] getHashable() {
        return new Object[]{legalText};
    }

    @SuppressWarnings("unused")
    public String getLegalText() {
        return legalText;
    }
}
