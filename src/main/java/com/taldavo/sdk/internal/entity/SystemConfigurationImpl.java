/*
 * Holds the server's system settings as read by Gson: feature flags, limits, allowed MIME types,
 * locales, TURN server setups and editable fields. Every getter returns its field as read, so a
 * missing key leaves a boolean false, a number 0 and a list null.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.SystemConfiguration;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementation of {@link SystemConfiguration}.
 */
public class SystemConfigurationImpl extends AbsSDKEntity implements SystemConfiguration {

    public static final AbsParcelableEntity.EntityCreator<SystemConfigurationImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(SystemConfigurationImpl.class);

    @Expose
    @SerializedName("supportedLocales")
    private List<String> supportedLocales;

    @Expose
    @SerializedName("isMultiCountry")
    private boolean multiCountry;

    @Expose
    @SerializedName("isConsumerAddressRequired")
    private boolean consumerAddressRequired;

    @Expose
    @SerializedName("isGenderSupportEnabled")
    private boolean genderSupportEnabled;

    @Expose
    @SerializedName("isAppointmentReadinessEnabled")
    private boolean appointmentReadinessEnabled;

    @Expose
    @SerializedName("maxVideoInvites")
    private int maxVideoInvites;

    @Expose
    @SerializedName("mimeTypeAllowedList")
    private List<String> mimeTypeAllowedList;

    /**
     * The name gives the unit as kilobytes; no conversion happens here.
     */
    @Expose
    @SerializedName("secureMessageAttachmentMaxSizeKB")
    private int secureMessageAttachmentMaxSizeKB;

    /**
     * Likewise kilobits per second by name, and seconds for the timeout below.
     */
    @Expose
    @SerializedName("maxMobileVideoBandwidthKbps")
    private int maxMobileVideoBandwidthKbps;

    @Expose
    @SerializedName("iceWebTimeoutSeconds")
    private int iceWebTimeoutSeconds;

    @Expose
    @SerializedName("turnServerConfigurations")
    private List<TurnServerConfiguration> turnServerConfigurations;

    @Expose
    @SerializedName("editableFields")
    private List<String> editableFields;

    /**
     * The locales come back as the strings the server sent, not parsed into Locale objects.
     */
    @Override
    public List<String> getSupportedLocalesAsString() {
        return supportedLocales;
    }

    @Override
    public boolean isMultiCountry() {
        return multiCountry;
    }

    @Override
    public boolean isConsumerAddressRequired() {
        return consumerAddressRequired;
    }

    @Override
    public boolean isGenderSupportEnabled() {
        return genderSupportEnabled;
    }

    @Override
    public boolean isAppointmentReadinessEnabled() {
        return appointmentReadinessEnabled;
    }

    @Override
    public int getMaxVideoInvites() {
        return maxVideoInvites;
    }

    @Override
    public List<String> getMimeTypeAllowedList() {
        return mimeTypeAllowedList;
    }

    @Override
    public int getSecureMessageAttachmentMaxSizeKB() {
        return secureMessageAttachmentMaxSizeKB;
    }

    public int getMaxMobileVideoBandwidthKbps() {
        return maxMobileVideoBandwidthKbps;
    }

    public int getIceWebTimeoutSeconds() {
        return iceWebTimeoutSeconds;
    }

    /**
     * Returns the list itself, so changes made by a caller change this configuration.
     */
    public List<TurnServerConfiguration> getTurnServerConfigurations() {
        return turnServerConfigurations;
    }

    /**
     * @return the consumer fields a consumer of type HP may edit
     */
    public List<String> a() {
        // Returns the field itself, null when the JSON had no editableFields key.
        return editableFields;
    }
}
