package com.taldavo.sdk.entity;

import java.io.InputStream;

/**
 * A file: its name, its MIME type and its content.
 */
public interface FileAttachment extends SDKEntity {

    String getName();

    /**
     * A MIME type, in the form SystemConfiguration.getMimeTypeAllowedList lists.
     */
    String getType();

    InputStream getInputStream();
}
