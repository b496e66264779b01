/*
 * Holds one uploaded document's id as a string with a getter and no setter, so outside code can
 * set it only through reflection-based code.
 */
package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsParcelableEntity;

/**
 * A document uploaded to the member's health summary.
 */
public class DocumentRecord extends AbsParcelableEntity {

    public static final AbsParcelableCreator<DocumentRecord> CREATOR = new AbsParcelableCreator<>(DocumentRecord.class);

    private String documentId;

    public String getDocumentId() {
        return documentId;
    }
}
