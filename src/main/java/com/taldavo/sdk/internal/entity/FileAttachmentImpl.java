/*
 * Holds a file to attach: its name, type, comment, visit and content stream, set by the caller
 * through setters. It parcels as JSON of its non-transient fields, so after a trip through a
 * parcel the stream is null and must be set again.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.UploadAttachment;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import java.io.InputStream;

/**
 * Implementation of {@link com.taldavo.sdk.entity.FileAttachment} and {@link UploadAttachment}. The content
 * stream does not travel in a parcel.
 */
public class FileAttachmentImpl extends AbsParcelableEntity implements UploadAttachment {

    public static final AbsParcelableEntity.EntityCreator<FileAttachmentImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(FileAttachmentImpl.class);

    private String name;

    private String type;

    /**
     * Marked transient, so Gson leaves it out of the parcel JSON.
     */
    private transient InputStream inputStream;

    private String comment;

    private VisitImpl visit;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public Visit getVisit() {
        return visit;
    }

    /**
     * The cast throws ClassCastException for any Visit that is not a VisitImpl; null is accepted.
     */
    @Override
    public void setVisit(Visit visit) {
        this.visit = (VisitImpl) visit;
    }
}
