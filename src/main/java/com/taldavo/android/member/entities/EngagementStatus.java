/*
 * Holds a snapshot of a call engagement's state: chat items, conference and video details,
 * waiting-queue position, end and extension details, transfer suggestions and video invite counts.
 * Instances are built by Gson from JSON. They travel between components through a Parcel as one
 * JSON string, written by writeToParcel and read back by CREATOR. Every field has a plain getter
 * and setter with no checks or derived values, so consistency between fields rests with whoever
 * fills them.
 */
package com.taldavo.android.member.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.chat.ChatItem;
import com.taldavo.android.member.entities.providers.Provider;
import com.google.gson.Gson;

import java.util.List;

/**
 * Represents the engagement status for a call
 */
public class EngagementStatus implements Parcelable {

    /**
     * Gson maps enum constants by name; a JSON value naming no constant here deserializes to null.
     */
    public enum SuggestedTransferType {
        ASK_ME_TRANSFER,
        AVAILABLE_PROVIDER_TRANSFER
    }

    public static final Creator<EngagementStatus> CREATOR = new Creator<EngagementStatus>() {
        @Override
        public EngagementStatus createFromParcel(Parcel source) {
            // Expects the exact string writeToParcel produced; both sides use Gson reflection, so
            // a field change affects them together.
            return new Gson().fromJson(source.readString(), EngagementStatus.class);
        }

        @Override
        public EngagementStatus[] newArray(int size) {
            return new EngagementStatus[size];
        }
    };

    /**
     * Fields carry no annotations, so Gson matches JSON keys to these field names, not to getter
     * or setter names.
     */
    List<ChatItem> chatItems;
    Conference conference;
    String declinedComments;
    boolean addedToWaiting;
    boolean engagementFinished;
    String endReason;
    /**
     * Integer fields such as this one are null when the JSON omits them, while primitive fields
     * fall back to 0 or false.
     */
    Integer extensionTime;
    boolean paidExtensionOffered;
    /**
     * Kept as text exactly as received; no numeric parsing happens here.
     */
    String extensionCopay;
    Integer patientsAheadOfYou;
    boolean successful;
    boolean eligibleForQuickTransfer;
    boolean endAlert;
    boolean engagementStarted;
    boolean providerSuggestEnd;
    VidyoInfo vidyoInfo;
    /**
     * A plain string rather than a Modality; Modality's static checks compare such strings without
     * regard to case.
     */
    String modality;
    boolean assistantHasSpoken;
    /**
     * Its setter is setMemberAcceptedPossibleAskMeTransfers and its getter
     * hasMemberAcceptedPossibleAskMeTransfers, but the JSON key is this field name.
     */
    boolean memberHasAcceptedPossibleAskMeTransfers;
    boolean hidePatientTimer;
    /**
     * Null when the JSON omits it or names an unknown constant.
     */
    SuggestedTransferType suggestedTransferType;
    Provider transferToProvider;
    /**
     * Written by setAskMeBeenSuggestedForTransfer and read by hasAskMeBeenSuggestedForTransfer;
     * the JSON key is askMeSuggestedForTransfer.
     */
    boolean askMeSuggestedForTransfer;
    boolean transferSuggested;
    /**
     * The three invite counts are stored independently; none is computed from the others here.
     */
    int numVideoInvited;
    int maxVideoInvites;
    int videoInvitesLeft;
    /**
     * Boxed like extensionTime, so absent minutes read as null rather than 0.
     */
    Integer remainingMins;

    public List<ChatItem> getChatItems() {
        return chatItems;
    }

    public Conference getConference() {
        return conference;
    }

    public String getDeclinedComments() {
        return declinedComments;
    }

    public String getEndReason() {
        return endReason;
    }

    public String getExtensionCopay() {
        return extensionCopay;
    }

    public Integer getExtensionTime() {
        return extensionTime;
    }

    public int getMaxVideoInvites() {
        return maxVideoInvites;
    }

    public String getModality() {
        return modality;
    }

    public int getNumVideoInvited() {
        return numVideoInvited;
    }

    public Integer getPatientsAheadOfYou() {
        return patientsAheadOfYou;
    }

    public Integer getRemainingMins() {
        return remainingMins;
    }

    public SuggestedTransferType getSuggestedTransferType() { return suggestedTransferType; }

    /**
     * Null unless the JSON or setTransferToProvider supplied a provider.
     */
    public Provider getTransferToProvider() { return transferToProvider; }

    public int getVideoInvitesLeft() {
        return videoInvitesLeft;
    }

    public VidyoInfo getVidyoInfo() {
        return vidyoInfo;
    }

    public boolean hasAskMeBeenSuggestedForTransfer() {
        return askMeSuggestedForTransfer;
    }

    public boolean hasMemberAcceptedPossibleAskMeTransfers() { return memberHasAcceptedPossibleAskMeTransfers; }

    public boolean isAddedToWaiting() {
        return addedToWaiting;
    }

    public boolean isAssistantHasSpoken() {
        return assistantHasSpoken;
    }

    public boolean isEligibleForQuickTransfer() {
        return eligibleForQuickTransfer;
    }

    public boolean isEndAlert() {
        return endAlert;
    }

    public boolean isEngagementFinished() {
        return engagementFinished;
    }

    public boolean isEngagementStarted() {
        return engagementStarted;
    }

    public boolean isHidePatientTimer() { return hidePatientTimer; }

    public boolean isPaidExtensionOffered() {
        return paidExtensionOffered;
    }

    public boolean isProviderSuggestEnd() {
        return providerSuggestEnd;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean isTransferSuggested() {
        return transferSuggested;
    }

    public void setAddedToWaiting(boolean addedToWaiting) {
        this.addedToWaiting = addedToWaiting;
    }

    public void setAskMeBeenSuggestedForTransfer(boolean askMeSuggestedForTransfer) {
        this.askMeSuggestedForTransfer = askMeSuggestedForTransfer;
    }

    public void setAssistantHasSpoken(boolean assistantHasSpoken) {
        this.assistantHasSpoken = assistantHasSpoken;
    }

    /**
     * Stores the caller's list reference as is; no copy is made.
     */
    public void setChatItems(List<ChatItem> chatItems) {
        this.chatItems = chatItems;
    }

    public void setConference(Conference conference) {
        this.conference = conference;
    }

    public void setDeclinedComments(String declinedComments) {
        this.declinedComments = declinedComments;
    }

    public void setEligibleForQuickTransfer(boolean eligibleForQuickTransfer) {
        this.eligibleForQuickTransfer = eligibleForQuickTransfer;
    }

    public void setEndAlert(boolean endAlert) {
        this.endAlert = endAlert;
    }

    public void setEndReason(String endReason) {
        this.endReason = endReason;
    }

    public void setEngagementFinished(boolean engagementFinished) {
        this.engagementFinished = engagementFinished;
    }

    public void setEngagementStarted(boolean engagementStarted) {
        this.engagementStarted = engagementStarted;
    }

    public void setExtensionCopay(String extensionCopay) {
        this.extensionCopay = extensionCopay;
    }

    /**
     * Accepts null, which clears the extension time.
     */
    public void setExtensionTime(Integer extensionTime) {
        this.extensionTime = extensionTime;
    }

    public void setHidePatientTimer(boolean hidePatientTimer) {
        this.hidePatientTimer = hidePatientTimer;
    }

    public void setMaxVideoInvites(int maxVideoInvites) {
        this.maxVideoInvites = maxVideoInvites;
    }

    public void setMemberAcceptedPossibleAskMeTransfers(boolean memberAcceptedPossibleAskMeTransfers) {
        this.memberHasAcceptedPossibleAskMeTransfers = memberAcceptedPossibleAskMeTransfers;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    /**
     * No range check: negative counts or counts above the maximum are stored as given.
     */
    public void setNumVideoInvited(int numVideoInvited) {
        this.numVideoInvited = numVideoInvited;
    }

    public void setPaidExtensionOffered(boolean paidExtensionOffered) {
        this.paidExtensionOffered = paidExtensionOffered;
    }

    /**
     * Passing null stores null; nothing converts it to 0.
     */
    public void setPatientsAheadOfYou(Integer patientsAheadOfYou) {
        this.patientsAheadOfYou = patientsAheadOfYou;
    }

    public void setProviderSuggestEnd(boolean providerSuggestEnd) {
        this.providerSuggestEnd = providerSuggestEnd;
    }

    public void setRemainingMins(Integer remainingMins) {
        this.remainingMins = remainingMins;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public void setSuggestedTransferType(SuggestedTransferType suggestedTransferType) { this.suggestedTransferType = suggestedTransferType; }

    public void setTransferSuggested(boolean transferSuggested) {
        this.transferSuggested = transferSuggested;
    }

    /**
     * The provider is held by reference and parceled inline as JSON with the rest of this object.
     */
    public void setTransferToProvider(Provider transferToProvider) {
        this.transferToProvider = transferToProvider;
    }

    public void setVideoInvitesLeft(int videoInvitesLeft) {
        this.videoInvitesLeft = videoInvitesLeft;
    }

    public void setVidyoInfo(VidyoInfo vidyoInfo) {
        this.vidyoInfo = vidyoInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes the nested Conference, VidyoInfo, Provider and chat items as part of this
        // one JSON string, not through their own writeToParcel.
        dest.writeString(new Gson().toJson(this));
    }
}
