package com.taldavo.sdk.entity;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.visit.Visit;

import java.io.InputStream;

/**
 * A file to upload to the consumer's health record, optionally with a comment and the visit it belongs to.
 */
public interface UploadAttachment extends FileAttachment {

    void setName(String name);

    /**
     * The type should be one of SystemConfiguration.getMimeTypeAllowedList.
     */
    void setType(String type);

    void setInputStream(InputStream inputStream);

    @Nullable
    String getComment();

    void setComment(@Nullable String comment);

    @Nullable
    Visit getVisit();

    /**
     * Null when the file belongs to no visit.
     */
    void setVisit(@Nullable Visit visit);
}
