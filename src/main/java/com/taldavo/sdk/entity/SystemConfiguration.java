package com.taldavo.sdk.entity;

import java.util.List;

/**
 * The server-side configuration of the SDK.
 */
public interface SystemConfiguration extends SDKEntity {

    /**
     * @return the locales the server supports, e.g. "en_US"
     */
    List<String> getSupportedLocalesAsString();

    boolean isMultiCountry();

    boolean isConsumerAddressRequired();

    /**
     * Where this is enabled, a consumer update's getGender holds the biological sex.
     */
    boolean isGenderSupportEnabled();

    boolean isAppointmentReadinessEnabled();

    /**
     * @return the most guests that may be invited to a video visit
     */
    int getMaxVideoInvites();

    /**
     * @return the MIME types of the attachments the server accepts
     */
    List<String> getMimeTypeAllowedList();

    /**
     * The limit is in kilobytes, not bytes; convert a file's size before comparing.
     */
    int getSecureMessageAttachmentMaxSizeKB();
}
