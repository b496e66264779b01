package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.DocumentRecord;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AttachmentReferenceImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementation of {@link DocumentRecord}: a document of the consumer's health record.
 */
public class DocumentRecordImpl extends AbsIdEntity implements DocumentRecord {

    public static final AbsParcelableEntity.EntityCreator<DocumentRecordImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(DocumentRecordImpl.class);

    /**
     * Read from the field attachment; null when the server omits it.
     */
    @Expose
    @SerializedName("attachment")
    private AttachmentReferenceImpl attachment;

    /**
     * @return the reference to the document's file
     */
    public AttachmentReferenceImpl a() {
        return attachment;
    }
}
