package com.taldavo.sdk.internal.video;

/**
 * Model object of the chat console's title bar: the visit title until the provider
 * is known, then the provider's name and specialty.
 */
public class VisitStatusInfo {
    private String title;
    private String providerName;
    private String providerSpecialty;
    private String imageUrl;

    /**
     * The provider's name, once set, replaces the visit title. Until then the title is shown, and
     * the subtitle stays null until a specialty is set.
     */
    public String getTitle() {
        return providerName != null ? providerName : title;
    }

    public String getSubtitle() {
        return providerSpecialty;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderSpecialty(String providerSpecialty) {
        this.providerSpecialty = providerSpecialty;
    }
}
