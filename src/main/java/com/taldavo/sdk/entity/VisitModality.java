package com.taldavo.sdk.entity;

/**
 * How a visit is held, e.g. "VIDEO", "PEXIP_RTC_VIDEO" or "CHAT".
 */
public interface VisitModality extends SDKEntity {

    /**
     * Compare as a string; the modalities are not an enum.
     */
    String getModalityType();
}
