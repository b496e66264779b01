/*
 * Models one visit as read from the server's JSON, with Gson filling each annotated field from its
 * serialized key. Getters expose the state reported in each response. A few checks (extension
 * offered, paid extension, ended, participant name) are worked out from those fields on each call
 * rather than stored. The details the consumer entered have setters and are carried from one
 * response to the next by updateFrom, which must be called on the newer object with the older one,
 * so the server's state stays current while the entered details survive.
 */
package com.taldavo.sdk.internal.entity.visit;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitCost;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.VisitModalityImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

/**
 * Implementation of {@link Visit}. The server reports the visit's state in each poll; the details the consumer gave
 * when the visit was made (topics, triage answers, callback number, ...) are kept from one poll to the next.
 */
public class VisitImpl extends AbsIdEntity implements Visit {

    /**
     * Android looks up a public static field named CREATOR to rebuild a Parcelable from a Parcel;
     * the shared EntityCreator is given this class so it builds a VisitImpl.
     */
    public static final AbsParcelableEntity.EntityCreator<VisitImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitImpl.class);

    /**
     * Read from the "member" key; getParticipantName derives the conference name from it.
     */
    @Expose
    @SerializedName("member")
    private ConsumerImpl consumer;

    @Expose
    @SerializedName("assignedProvider")
    private ProviderImpl assignedProvider;

    @Expose
    @SerializedName("modality")
    private VisitModalityImpl modality;

    @Expose
    @SerializedName("conference")
    private Conference conference;

    @Expose
    @SerializedName("chatReport")
    private ChatReportImpl chatReport;

    @Expose
    @SerializedName("cost")
    private VisitCostImpl visitCost;

    /**
     * Null when no extension is offered; isExtensionOffered and isPaidExtensionOffered both start
     * from this null test.
     */
    @Expose
    @SerializedName("visitExtension")
    private VisitExtension visitExtension;

    @Expose
    @SerializedName("disposition")
    private String disposition;

    /**
     * A non-null value is the only signal isEnded uses, so setEndReason(null) makes the visit read
     * as not ended again.
     */
    @Expose
    @SerializedName("endReason")
    private String endReason;

    /**
     * A primitive, so it reads 0 both when the server sends 0 and when the key is absent.
     */
    @Expose
    @SerializedName("minutesRemaining")
    private long minutesRemaining;

    @Expose
    @SerializedName("invitedGuestCount")
    private int invitedGuestCount;

    @Expose
    @SerializedName("isInstant")
    private boolean instant;

    @Expose
    @SerializedName("isSuspended")
    private boolean suspended;

    @Expose
    @SerializedName("isGuestInviteDisabled")
    private boolean guestInviteDisabled;

    @Expose
    @SerializedName("visitConsumer")
    private VisitConsumer visitConsumer;

    @Expose
    @SerializedName("topics")
    private List<TopicImpl> topics;

    @Expose
    @SerializedName("otherTopic")
    private String otherTopic;

    @Expose
    @SerializedName("isShareHealthSummary")
    private boolean shareHealthSummary;

    /**
     * A Set, so the same address can appear only once.
     */
    @Expose
    @SerializedName("guestInvitationEmails")
    private Set<String> guestInvitationEmails;

    @Expose
    @SerializedName("triageQuestions")
    private List<TriageQuestionImpl> triageQuestions;

    @Expose
    @SerializedName("callbackNumber")
    private String callbackNumber;

    @Override
    public Consumer getConsumer() {
        return consumer;
    }

    @Override
    public Provider getAssignedProvider() {
        return assignedProvider;
    }

    /**
     * @return the entity holding the visit's links
     */
    @NonNull
    public AbsSDKEntity getEntity() {
        // Returns this very object typed as the base entity, so a caller that needs the
        // link-holding entity can pass the visit itself.
        return this;
    }

    public VisitModality getModality() {
        return modality;
    }

    public Conference getConference() {
        return conference;
    }

    public ChatReportImpl getChatReport() {
        return chatReport;
    }

    public VisitCost getVisitCost() {
        return visitCost;
    }

    public void setVisitCost(VisitCost visitCost) {
        // The argument must be a VisitCostImpl or null; any other VisitCost implementation throws
        // ClassCastException here.
        this.visitCost = (VisitCostImpl) visitCost;
    }

    /**
     * @return the extension offered to the consumer, if any
     */
    public VisitExtension getVisitExtension() {
        return visitExtension;
    }

    public boolean isExtensionOffered() {
        // True for any extension, free or paid.
        return visitExtension != null;
    }

    /**
     * @return true if an extension is offered at a cost
     */
    public boolean isPaidExtensionOffered() {
        // Example: a cost of 0.0 gives false here while isExtensionOffered is true; a cost of 15.0
        // gives true for both.
        return visitExtension != null && visitExtension.getExtensionCost() > 0;
    }

    @Override
    public String getDisposition() {
        return disposition;
    }

    public String getEndReason() {
        return endReason;
    }

    public void setEndReason(String endReason) {
        this.endReason = endReason;
    }

    /**
     * @return true once the visit has ended; {@link #getEndReason()} tells why
     */
    public boolean isEnded() {
        // The end is read only from endReason; disposition plays no part in this check.
        return endReason != null;
    }

    public long getMinutesRemaining() {
        return minutesRemaining;
    }

    public int getInvitedGuestCount() {
        return invitedGuestCount;
    }

    public boolean isInstant() {
        return instant;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public boolean isGuestInviteDisabled() {
        return guestInviteDisabled;
    }

    /**
     * @return the name the consumer joins the conference with
     */
    public String getParticipantName() {
        // Returns null when no consumer was read, instead of throwing.
        return consumer != null ? consumer.getFullName() : null;
    }

    public VisitConsumer getVisitConsumer() {
        return visitConsumer;
    }

    public void setVisitConsumer(VisitConsumer visitConsumer) {
        this.visitConsumer = visitConsumer;
    }

    public List<TopicImpl> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicImpl> topics) {
        this.topics = topics;
    }

    public String getOtherTopic() {
        return otherTopic;
    }

    public void setOtherTopic(String otherTopic) {
        this.otherTopic = otherTopic;
    }

    public boolean isShareHealthSummary() {
        return shareHealthSummary;
    }

    public void setShareHealthSummary(boolean shareHealthSummary) {
        this.shareHealthSummary = shareHealthSummary;
    }

    public Set<String> getGuestInvitationEmails() {
        return guestInvitationEmails;
    }

    public void setGuestInvitationEmails(Set<String> guestInvitationEmails) {
        this.guestInvitationEmails = guestInvitationEmails;
    }

    public List<TriageQuestionImpl> getTriageQuestions() {
        return triageQuestions;
    }

    public void setTriageQuestions(List<TriageQuestionImpl> triageQuestions) {
        this.triageQuestions = triageQuestions;
    }

    public String getCallbackNumber() {
        return callbackNumber;
    }

    public void setCallbackNumber(String callbackNumber) {
        this.callbackNumber = callbackNumber;
    }

    /**
     * Copies the details the consumer gave for the visit from the given earlier copy of it.
     *
     * @param visit the earlier copy of the visit
     */
    public void updateFrom(@NonNull VisitImpl visit) {
        // Only the eight consumer-entered fields are copied; consumer, provider, modality,
        // conference, chat report, extension, disposition, end reason and the counters and flags
        // keep this object's newer values.
        visitConsumer = visit.visitConsumer;
        // The earlier cost replaces whatever cost this response carried, even a non-null one.
        visitCost = visit.visitCost;
        topics = visit.topics;
        otherTopic = visit.otherTopic;
        shareHealthSummary = visit.shareHealthSummary;
        // Plain reference assignment: the list and set objects are then shared by both visits, so
        // a change made through one is seen through the other.
        guestInvitationEmails = visit.guestInvitationEmails;
        triageQuestions = visit.triageQuestions;
        callbackNumber = visit.callbackNumber;
    }
}
