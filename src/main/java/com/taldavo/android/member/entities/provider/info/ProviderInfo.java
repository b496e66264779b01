package com.taldavo.android.member.entities.provider.info;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Admittance;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.util.Utils;
import com.google.gson.Gson;

import java.util.Date;

/**
 * Various pieces of information about a Provider.
 *
 */
public class ProviderInfo implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object travels as one Gson JSON string keyed by field names. Renaming a field
        // changes what a reader of the parcel expects.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<ProviderInfo> CREATOR = new Parcelable.Creator<ProviderInfo>() {
        public ProviderInfo createFromParcel(Parcel in) {
            // Gson fills the fields by reflection. A key missing from the string leaves its field
            // at the Java default: null, 0 or false.
            return new Gson().fromJson(in.readString(), ProviderInfo.class);
        }

        public ProviderInfo[] newArray(int size) {
            return new ProviderInfo[size];
        }
    };

    private boolean acceptsSecureMessages;

    private Admittance admittance;

    private MobileAvailability availability;

    private String[] availableAppointmentTimeSlots;

    private String[] boardCertificates;

    private boolean costIsZero;

    private String currencyCode;

    /**
     * Read and written through getEnabledDeferredBilling and setEnabledDeferredBilling, but the
     * JSON key is this field's name.
     */
    private boolean deferredBillingEnabled;

    private String deferredBillingText;

    private Education education;

    /**
     * extCost with extCostValue, memberCost with memberCostValue, and costIsZero are all set
     * separately. Nothing here keeps the text, the number and the flag in agreement.
     */
    private String extCost;

    private double extCostValue;

    private Language[] languages;

    private String memberCost;

    private double memberCostValue;

    private int patientsWaiting;

    private String practiceName;

    private String providerImageURL;

    private int rating;

    private String requestedAppointmentDate;

    private String textGreeting;

    private TopicType[] topicTypes;

    /**
     * @return the admittance
     */
    public Admittance getAdmittance() {
        return admittance;
    }

    /**
     * @return the availability
     */
    public MobileAvailability getAvailability() {
        return availability;
    }

    /**
     * @return the availableAppointmentTimeSlots a list of available appointment time slots for the provider
     */
    public String[] getAvailableAppointmentTimeSlots() {
        // Returns the stored array itself, so a caller's changes to its elements are seen by this
        // object.
        return availableAppointmentTimeSlots;
    }

    /**
     * @return the boardCertificates
     */
    public String[] getBoardCertificates() {
        return boardCertificates;
    }

    /**
     * @return the currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
    }
    
    public String getDeferredBillingText() {
    	return deferredBillingText;
    }

    /**
     * @return the education
     */
    public Education getEducation() {
        return education;
    }

    public boolean getEnabledDeferredBilling() {
        return deferredBillingEnabled;
    }
    
    /**
     * @return the extCost
     */
    public String getExtCost() {
        return extCost;
    }

    /**
     * @return the extCostValue
     */
    public double getExtCostValue() {
        return extCostValue;
    }

    /**
     * Formats each slot as a time in the member's time zone; unparseable slots become empty strings.
     */
    public String[] getFormattedAvailableAppointmentTimeSlots(Context context) {
        // A null slot array gives null, not an empty array. An empty array gives an empty result.
        if (availableAppointmentTimeSlots != null) {
            // Same length as the input, so index i of the result always belongs to raw slot i.
            String[] formattedSlots = new String[availableAppointmentTimeSlots.length];
            for (int i = 0; i < availableAppointmentTimeSlots.length; i++) {
                Date slotTime = Utils.parseISODateTime(availableAppointmentTimeSlots[i]);
                if (slotTime != null) {
                    formattedSlots[i] = Utils.formatTime(context, slotTime, Utils.getMemberTimeZone(context));
                } else {
                    // An unparseable slot keeps its position as an empty string rather than being
                    // dropped, so the lengths stay equal.
                    formattedSlots[i] = "";
                }
            }
            return formattedSlots;
        }
        return null;
    }

    /**
     * @return the languages
     */
    public Language[] getLanguages() {
        return this.languages;
    }

    /**
     * @return the memberCost
     */
    public String getMemberCost() {
        return memberCost;
    }

    /**
     * @return the memberCostValue
     */
    public double getMemberCostValue() {
        return memberCostValue;
    }

    /**
     * @return the patientsWaiting
     */
    public int getPatientsWaiting() {
        return patientsWaiting;
    }

    /**
     * @return the practiceName
     */
    public String getPracticeName() {
        return practiceName;
    }

    /**
     * @return the providerImageURL
     */
    public String getProviderImageURL() {
        return providerImageURL;
    }

    /**
     * @return the rating
     */
    public int getRating() {
        return rating;
    }

    /**
     * @return the requestedAppointmentDate
     */
    public String getRequestedAppointmentDate() {
        return requestedAppointmentDate;
    }

    /**
     * @return the textGreeting
     */
    public String getTextGreeting() {
        return textGreeting;
    }

    /**
     * @return the topicTypes
     */
    public TopicType[] getTopicTypes() {
        return topicTypes;
    }

    /**
     * @return the acceptsSecureMessages
     */
    public boolean isAcceptsSecureMessages() {
        return acceptsSecureMessages;
    }

    /**
     * @return the costIsZero
     */
    public boolean isCostIsZero() {
        return costIsZero;
    }

    /**
     * @param acceptsSecureMessages the acceptsSecureMessages to set
     */
    public void setAcceptsSecureMessages(boolean acceptsSecureMessages) {
        this.acceptsSecureMessages = acceptsSecureMessages;
    }

    /**
     * @param admittance the admittance to set
     */
    public void setAdmittance(Admittance admittance) {
        this.admittance = admittance;
    }

    /**
     * @param availability the availability to set
     */
    public void setAvailability(MobileAvailability availability) {
        this.availability = availability;
    }

    /**
     * @param availableAppointmentTimeSlots the available appointment time slots for the provider
     */
    public void setAvailableAppointmentTimeSlots(String[] availableAppointmentTimeSlots) {
        // Keeps the caller's array without copying, so later changes to it show here and in the
        // formatted slots.
        this.availableAppointmentTimeSlots = availableAppointmentTimeSlots;
    }

    /**
     * @param boardCertificates the boardCertificates to set
     */
    public void setBoardCertificates(String[] boardCertificates) {
        this.boardCertificates = boardCertificates;
    }

    /**
     * @param costIsZero the costIsZero to set
     */
    public void setCostIsZero(boolean costIsZero) {
        this.costIsZero = costIsZero;
    }

    /**
     * @param currencyCode the currencyCode to set
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
    
    public void setDeferredBillingText(String text) {
    	this.deferredBillingText = text;
    }

    /**
     * @param education the education to set
     */
    public void setEducation(Education education) {
        this.education = education;
    }

    public void setEnabledDeferredBilling(boolean enabledDeferredBilling) {
    	this.deferredBillingEnabled = enabledDeferredBilling;
    }
    
    /**
     * @param extCost the extCost to set
     */
    public void setExtCost(String extCost) {
        this.extCost = extCost;
    }

    /**
     * @param extCostValue the extCostValue to set
     */
    public void setExtCostValue(double extCostValue) {
        this.extCostValue = extCostValue;
    }

    /**
     * @param languages The languages to set
     */
    public void setLanguages(Language[] languages) {
        this.languages = languages;
    }

    /**
     * @param memberCost the memberCost to set
     */
    public void setMemberCost(String memberCost) {
        this.memberCost = memberCost;
    }

    /**
     * @param memberCostValue the memberCostValue to set
     */
    public void setMemberCostValue(double memberCostValue) {
        this.memberCostValue = memberCostValue;
    }

    /**
     * @param patientsWaiting the patientsWaiting to set
     */
    public void setPatientsWaiting(int patientsWaiting) {
        this.patientsWaiting = patientsWaiting;
    }

    /**
     * @param practiceName the practiceName to set
     */
    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }

    public void setProviderImageURL(String providerImageURL) {
        this.providerImageURL = providerImageURL;
    }

    /**
     * @param rating the rating to set
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * @param requestedAppointmentDate the requestedAppointmentDate to set.
     */
    public void setRequestedAppointmentDate(final String requestedAppointmentDate) {
        this.requestedAppointmentDate = requestedAppointmentDate;
    }

    /**
     * @param textGreeting the textGreeting to set
     */
    public void setTextGreeting(String textGreeting) {
        this.textGreeting = textGreeting;
    }

    /**
     * @param topicTypes the topicTypes to set
     */
    public void setTopicTypes(TopicType[] topicTypes) {
        this.topicTypes = topicTypes;
    }

}
