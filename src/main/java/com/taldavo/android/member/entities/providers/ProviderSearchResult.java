package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.user.Gender;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This Provider search result represents information about a provider result.
 */
public class ProviderSearchResult extends AbsEntity {

    /**
     * The Parcelable Creator.
     */
    public static final AbsParcelableEntity.AbsParcelableCreator<ProviderSearchResult> CREATOR = new AbsParcelableEntity
            .AbsParcelableCreator<ProviderSearchResult>(ProviderSearchResult.class);
    /**
     * Primitive fields missing from the JSON keep their Java defaults, so an absent canPrescribe
     * reads as false and an absent rating as 0.
     */
    @Expose
    private boolean canPrescribe;
    @Expose
    private boolean hasImage;
    /**
     * The JSON key stays "id" even if the field is renamed.
     */
    @Expose
    @SerializedName("id")
    private Identity id;
    @Expose
    private String firstName;
    @Expose
    private String lastName;
    /**
     * The middle initial is read from the JSON but left out of analyticsFullName(). For "Ana",
     * "B", "Lee" that method gives "Ana Lee".
     */
    @Expose
    private String middleInitial;
    @Expose
    private ProviderType specialty;
    @Expose
    private int rating;
    @Expose
    private Gender gender;
    @Expose
    private Practice practice;
    /**
     * Gson maps this enum by constant name. An unknown name leaves it null rather than OFFLINE,
     * unlike Provider.getMobileAvailability().
     */
    @Expose
    private MobileAvailability visibility;
    @Expose
    private String sourceId;
    /**
     * This is an Integer, not an int, so an absent count stays null and is not confused with 0.
     */
    @Expose
    private Integer waitingRoomCount;

    /**
     * Returns the provider's middle initial.
     */
    private String getMiddleInitial() {
        return middleInitial;
    }

    /**
     * Sets the middle initial.
     */
    private void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    /**
     * Return a printable representation of the provider's full name.
     */
    public String analyticsFullName() {
        return firstName + " " + lastName;
    }

    /**
     * Returns the provider's 'can prescribe' value.
     */
    public boolean isCanPrescribe() {
        return canPrescribe;
    }

    /**
     * Returns the provider's first name.
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Returns the provider's {@link Gender}.
     */
    public Gender getGender() {
        return gender;
    }

    /**
     * Returns the provider's {@link Identity}.
     */
    public Identity getId() {
        return id;
    }

    /**
     * Returns the provider's image URL, if the image exists, else null.
     */
    public String getImageUrl() {
        // The result of getLink is dereferenced without a null check, so hasImage must only be
        // true when a "logo" link is present.
        return hasImage ? getLink("logo").getUrl() : null;
    }

    /**
     * Returns the provider's last name.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Returns the {@link Practice} that the provider belongs to.
     */
    public Practice getPractice() {
        return practice;
    }

    /**
     * Returns the provider's rating.
     */
    public int getRating() {
        return rating;
    }

    /**
     * Returns the provider's sourceId.
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * Returns the provider's {@link ProviderType}.
     */
    public ProviderType getSpecialty() {
        return specialty;
    }

    /**
     * Returns the provider's {@link MobileAvailability} value.
     */
    public MobileAvailability getVisibility() {
        return visibility;
    }

    /**
     * Returns the waiting room count, or null if not set.
     */
    public Integer getWaitingRoomCount() {
        return waitingRoomCount;
    }

    /**
     * Returns true if the provider has an image, else false.
     */
    public boolean hasImage() {
        return hasImage;
    }

    /**
     * Sets the 'can prescribe' value.
     */
    public void setCanPrescribe(boolean canPrescribe) {
        this.canPrescribe = canPrescribe;
    }

    /**
     * Sets the first name.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Sets the gender.
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Sets whether the provider has an image.
     */
    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    /**
     * Sets the {@link Identity}.
     */
    public void setId(Identity id) {
        this.id = id;
    }

    /**
     * Sets the last name.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Sets the {@link Practice} that the provider belongs to.
     */
    public void setPractice(Practice practice) {
        this.practice = practice;
    }

    /**
     * Sets the rating.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * Sets the sourceId.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Sets the {@link ProviderType}.
     */
    public void setSpecialty(ProviderType specialty) {
        this.specialty = specialty;
    }

    /**
     * Sets the visibility value.
     */
    public void setVisibility(MobileAvailability visibility) {
        this.visibility = visibility;
    }

    /**
     * Sets the waiting room count.
     */
    public void setWaitingRoomCount(Integer waitingRoomCount) {
        this.waitingRoomCount = waitingRoomCount;
    }
}
