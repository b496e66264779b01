package com.taldavo.android.member.entities.practices;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.RestLink;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * An entity representing a practice.
 */
public class Practice extends AbsEntity {

    /**
     * Parceling is handled by the shared AbsParcelableCreator, built for this class.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<Practice> CREATOR =
            new AbsParcelableEntity.AbsParcelableCreator<>(Practice.class);

    @Expose
    private Identity id;
    @Expose
    private String hours;
    @Expose
    private String phone;
    @Expose
    private String fax;
    @Expose
    private String name;

    @Expose
    private List<Identity> subCategoryIds;
    /**
     * Any flag missing from the JSON defaults to false.
     */
    @Expose
    private boolean showScheduling;
    @Expose
    private boolean hasOnDemandSpecialties;
    @Expose
    private boolean showAvailableNow;
    @Expose
    private boolean hasLogo;
    @Expose
    private boolean hasSmallLogo;
    @Expose
    private boolean acceptInsuranceEnabled;
    @Expose
    private String welcomeMessage;
    @Expose
    private String practiceType;
    @Expose
    private boolean paymentRequiredForScheduledVisits;
    @Expose
    private boolean hideProviderVisitCostEstimate;
    @Expose
    private String paymentRequiredForScheduledVisitsText;
    @Expose
    private ArrayList<Modality> availableModalities;
    @Expose
    private String subtitle;
    @Expose
    private String specialty;
    @Expose
    private String specialtyColor;

    /**
     * @return a {@link ArrayList} of available {@link Modality}s
     */
    public ArrayList<Modality> getAvailableModalities() {
        // Returns the stored list itself, not a copy. Changes made by a caller show up in this
        // practice.
        return availableModalities;
    }

    /**
     * Gets the URL of card overlay image for this practice.
     *
     * @return the URL of the card overlay image for this practice, or {@code null} if none exists.
     */
    public String getCardOverlayUrl() {
        // Returns null, not an exception, when there is no "cardOverlay" link.
        final RestLink apiLink = getLink("cardOverlay");
        return apiLink != null ? apiLink.getUrl() : null;
    }

    /**
     * @return a {@link String} of the hours of this practice
     */
    public String getHours() {
        return hours;
    }

    /**
     * @return this practice's {@link Identity}
     */
    public Identity getId() {
        return id;
    }

    /**
     * Gets the URL of the practice logo image.
     *
     * @return the URL of the practice logo image, or {@code null} if none exists.
     */
    public String getLogoUrl() {
        // Same lookup as the card overlay, but for the "logo" link. The result is null when that
        // link is absent.
        final RestLink apiLink = getLink("logo");
        return apiLink != null ? apiLink.getUrl() : null;
    }

    /**
     * Gets the name of this practice.
     *
     * @return the name of this practice
     */
    public String getName() {
        return name;
    }

    /**
     * The payment required for scheduled visits text
     *
     * @return String
     */
    public String getPaymentRequiredForScheduledVisitsText() {
        return paymentRequiredForScheduledVisitsText;
    }

    /**
     * Gets the phone of this practice.
     *
     * @return the phone of this practice
     */
    public String getPhone() {
        return phone;
    }

    public String getPracticeType() {
        return practiceType;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getSpecialtyColor() {
        return specialtyColor;
    }

    /**
     * This is null when the JSON has no "subCategoryIds".
     */
    public List<Identity> getSubCategoryIds() {
        return subCategoryIds;
    }

    /**
     * Return the subtitle of the practice.
     *
     * @return String sub title of the practice.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return a {@link String} of the welcome message of this practice
     */
    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    /**
     * @return a {@link boolean} if this practice has a logo
     */

    public boolean hasLogo() {
        return hasLogo;
    }

    /**
     * @return the {@link boolean} of the value of hasOnDemandSpecialties for this practice
     */
    public boolean hasOnDemandSpecialties() {
        return hasOnDemandSpecialties;
    }

    /**
     * @return a {@link boolean} if this practice has a small logo
     */
    public boolean hasSmallLogo() {
        return hasSmallLogo;
    }

    /**
     * Is accept insurance enabled for this practice.
     *
     * @return {@code true} if accept insurance is enabled
     */
    public boolean isAcceptInsuranceEnabled() {
        return acceptInsuranceEnabled;
    }

    /**
     * Is hide provider visit cost estimate for a specific practice.
     *
     * @return value for this entity
     */
    public boolean isHideProviderVisitCostEstimate() {
        return hideProviderVisitCostEstimate;
    }

    /**
     * @return the {@link boolean} value of if payment is required for scheduled visits on this
     * practice
     */
    public boolean isPaymentRequiredForScheduledVisits() {
        return paymentRequiredForScheduledVisits;
    }

    /**
     * @return the {@link boolean} value of if to show available now on this practice
     */
    public boolean isShowAvailableNow() {
        return showAvailableNow;
    }

    /**
     * @return the {@link boolean} value of if to show scheduling on this practice
     */
    public boolean isShowScheduling() {
        return showScheduling;
    }

    /**
     * @param availableModalities a {@link ArrayList} of {@link Modality}s
     */
    public void setAvailableModalities(final ArrayList<Modality> availableModalities) {
        // Keeps the caller's list reference. Later changes to that list change this practice.
        this.availableModalities = availableModalities;
    }
}
