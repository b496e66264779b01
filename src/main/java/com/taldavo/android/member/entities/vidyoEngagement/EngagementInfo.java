/*
 * Gathers the state of one engagement on top of the cost fields inherited from EngagementCostInfo:
 * the provider and dependent, visit type and modality, first-available search details, how it
 * ended, the transfer target, invite e-mails and feedback. setEngagementCostInfo copies a
 * separately obtained EngagementCostInfo into those inherited fields, so cost data can be merged
 * into an object that already holds the rest. The object crosses a Parcel as one Gson JSON string
 * that includes the inherited fields, and CREATOR parses it back. Most members store and return
 * values as given; only visit type and wait time have converting setters.
 */
package com.taldavo.android.member.entities.vidyoEngagement;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.providers.Provider;
import com.google.gson.Gson;

import java.util.ArrayList;

public class EngagementInfo extends EngagementCostInfo implements Parcelable {

    /**
     * Marker meaning that no wait time is known, and the starting value of waitTime. Being static,
     * it is left out of the JSON. Because it is not final, assigning it changes the default for
     * objects created afterwards.
     */
    public static int NULL_TIME = -1;
    public static final Parcelable.Creator<EngagementInfo> CREATOR = new Creator<EngagementInfo>() {
        @Override
        public EngagementInfo createFromParcel(Parcel source) {
            // Gson fills the inherited EngagementCostInfo fields as well as the ones declared
            // here, because it walks the class hierarchy.
            return new Gson().fromJson(source.readString(), EngagementInfo.class);
        }

        @Override
        public EngagementInfo[] newArray(int size) {
            return new EngagementInfo[size];
        }
    };

    private Dependent dependent;
    private Identity dependentId;
    private Identity practiceId;
    private String providerSearchType;
    /**
     * Starts at NULL_TIME (-1). Gson builds this class through its implicit no-argument
     * constructor, so JSON without a waitTime key keeps -1 rather than 0.
     */
    private int waitTime = NULL_TIME;
    private Provider provider;
    private Identity engagementId;
    private String visitType;
    private String modality;
    private boolean isFirstAvailableFlow;
    private boolean isMatchmakerConversation;
    private String firstAvailableSearchResult;
    private String callback;
    /**
     * Boxed, so null (never set) stays distinct from a count of 0.
     */
    private Long firstAvailProvAskCount;
    private boolean otherProvidersAvailable;
    private String firstAvailSearchEndTm;
    private String firstAvailSearchStartTm;
    private EndReason endReason;
    private String endReasonString;
    private Provider transferToProvider;
    /**
     * The setter stores the caller's own list and the getter returns it with no copy, so changes
     * made through either reference are seen by both.
     */
    private ArrayList<String> inviteEmails;
    private String declinedComments;
    private boolean acceptInsuranceEnabled;
    /**
     * Package-private, unlike its neighbours, but Gson still includes it in the JSON.
     */
    boolean shareHealthSummary;
    private String feedbackQuestion;
    private String feedbackAnswer;
    private boolean quickTransfer;
    private String initiatorPhoneNumber;
    private boolean anonymous;

    public boolean isFirstAvailableFlow() {
        return isFirstAvailableFlow;
    }

    public boolean isOtherProvidersAvailable() {
        return otherProvidersAvailable;
    }

    public boolean isMatchmakerConversation() {
        return isMatchmakerConversation;
    }

    public boolean isQuickTransfer() {
        return quickTransfer;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isShareHealthSummary() {
        return shareHealthSummary;
    }

    public boolean isAcceptInsuranceEnabled() {
        return acceptInsuranceEnabled;
    }

    public Long getFirstAvailProvAskCount() {
        return firstAvailProvAskCount;
    }

    public String getFirstAvailableSearchResult() {
        return firstAvailableSearchResult;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public Identity getDependentId() {
        return dependentId;
    }

    public String getCallback() {
        return callback;
    }

    public String getProviderSearchType() {
        return providerSearchType;
    }

    public Provider getProvider() {
        return provider;
    }

    public Provider getTransferToProvider() {
        return transferToProvider;
    }

    public String getEndReasonString() {
        return endReasonString;
    }

    public EndReason getEndReason() {
        return endReason;
    }

    public Identity getEngagementId() {
        return engagementId;
    }

    public Identity getPracticeId() {
        return practiceId;
    }

    public ArrayList<String> getInviteEmails() {
        return inviteEmails;
    }

    public String getFeedbackQuestion() {
        return feedbackQuestion;
    }

    public String getFeedbackAnswer() {
        return feedbackAnswer;
    }

    public String getVisitType() {
        return visitType;
    }

    public String getModality() {
        return modality;
    }

    public String getFirstAvailSearchEndTm() {
        return firstAvailSearchEndTm;
    }

    public String getFirstAvailSearchStartTm() {
        return firstAvailSearchStartTm;
    }

    public String getInitiatorPhoneNumber() {
        return initiatorPhoneNumber;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public String getDeclinedComments() {
        return declinedComments;
    }

    public void setAcceptInsuranceEnabled(boolean acceptInsuranceEnabled) {
        this.acceptInsuranceEnabled = acceptInsuranceEnabled;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setDeclinedComments(String declinedComments) {
        this.declinedComments = declinedComments;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public void setDependentId(Identity dependentId) {
        this.dependentId = dependentId;
    }

    public void setEndReason(EndReason endReason) {
        this.endReason = endReason;
    }

    public void setEndReasonString(String endReasonString) {
        this.endReasonString = endReasonString;
    }

    /**
     * Copies the cost fields of money into this object's inherited fields and leaves the
     * engagement fields declared in this class untouched. money must not be null, because its
     * getters are called without a check.
     */
    public void setEngagementCostInfo(EngagementCostInfo money) {
        // These copies run unconditionally, so a null or default value in money overwrites
        // whatever this object held.
        setCostCalculationStatus(money.getCostCalculationStatus());
        setZeroCostEngagement(money.isZeroCostEngagement());
        setEngagementCost(money.getEngagementCost());
        setEngagementExtensionCost(money.getEngagementExtensionCost());
        setTransferCostChanged(money.isTransferCostChanged());
        setEligRequestStatus(money.getEligRequestStatus());
        setEligRequestError(money.getEligRequestError());
        setPracticeNotAvailable(money.isPracticeNotAvailable());
        setEnabledDeferredBilling(money.getEnabledDeferredBilling());
        setDeferredBillingText(money.getDeferredBillingText());
        setDeferredBillingWrapUpText(money.getDeferredBillingWrapUpText());
        setPaymentMessage(money.getPaymentMessage());
        setProviderIncome(money.getProviderIncome());
        setMerchantFee(money.getMerchantFee());
        setPartnerFee(money.getPartnerFee());

        setCouponDiscount(money.getCouponDiscount());
        setHealthPlanContribution(money.getHealthPlanContribution());
        setMemberContribution(money.getMemberContribution());

        // The five fields from here to the payment method are copied only when money has a value
        // for them. A null from the boxed getter means unset, so this object keeps its current
        // flag; the same applies to its coupon code, credit cards and payment method when money
        // lacks them.
        if (money.getAllowCouponCode() != null) {
            setAllowCouponCode(money.isAllowCouponCode());
        }

        if (money.getResidencyCheckRequired() != null) {
            setResidencyCheckRequired(money.isResidencyCheckRequired());
        }

        if (money.getCouponCode() != null) {
            setCouponCode(money.getCouponCode());
        }

        if (money.getCreditCards() != null) {
            setCreditCards(money.getCreditCards());
        }

        if (money.getPaymentMethod() != null) {
            setPaymentMethod(money.getPaymentMethod());
        }

        // Back to unconditional copies, here for the charge-suppression fields and the
        // transfer-cost waiver.
        setChargeSuppressed(money.getChargeSuppressed());
        setSuppressChargeHeaderMessage(money.getSuppressChargeHeaderMessage());
        setSuppressChargeBodyMessage(money.getSuppressChargeBodyMessage());
        setSuppressChargePaymentMessage(money.getSuppressChargePaymentMessage());
        setSuppressChargeWrapupMessage(money.getSuppressChargeWrapupMessage());
        setSuppressChargeMaximumCostMessage(money.getSuppressChargeMaximumCostMessage());
        setTransferCostWaived(money.isTransferCostWaived());
    }

    public void setEngagementId(Identity engagementId) {
        this.engagementId = engagementId;
    }

    public void setFeedbackAnswer(String feedbackAnswer) {
        this.feedbackAnswer = feedbackAnswer;
    }

    public void setFeedbackQuestion(String feedbackQuestion) {
        this.feedbackQuestion = feedbackQuestion;
    }

    public void setFirstAvailProvAskCount(Long firstAvailProvAskCount) {
        this.firstAvailProvAskCount = firstAvailProvAskCount;
    }

    public void setFirstAvailableFlow(boolean isFirstAvailableFlow) {
        this.isFirstAvailableFlow = isFirstAvailableFlow;
    }

    public void setMatchmakerConversation(boolean isMatchmakerConversation) {
        this.isMatchmakerConversation = isMatchmakerConversation;
    }

    public void setFirstAvailableSearchResult(String firstAvailableSearchResult) {
        this.firstAvailableSearchResult = firstAvailableSearchResult;
    }

    public void setFirstAvailSearchEndTm(String firstAvailSearchEndTm) {
        this.firstAvailSearchEndTm = firstAvailSearchEndTm;
    }

    public void setFirstAvailSearchStartTm(String firstAvailSearchStartTm) {
        this.firstAvailSearchStartTm = firstAvailSearchStartTm;
    }

    public void setInitiatorPhoneNumber(String initiatorPhoneNumber) {
        this.initiatorPhoneNumber = initiatorPhoneNumber;
    }

    public void setInviteEmails(ArrayList<String> inviteEmails) {
        this.inviteEmails = inviteEmails;
    }

    public void setModality(String modality) {
        this.modality = modality;
    }

    public void setOtherProvidersAvailable(boolean otherProvidersAvailable) {
        this.otherProvidersAvailable = otherProvidersAvailable;
    }

    public void setPracticeId(Identity practiceId) {
        this.practiceId = practiceId;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setProviderSearchType(String providerSearchType) {
        this.providerSearchType = providerSearchType;
    }

    public void setQuickTransfer(boolean quickTransfer) {
        this.quickTransfer = quickTransfer;
    }

    public void setShareHealthSummary(boolean shareHealthSummary) {
        this.shareHealthSummary = shareHealthSummary;
    }

    public void setTransferToProvider(Provider transferToProvider) {
        this.transferToProvider = transferToProvider;
    }

    /**
     * Derives the type only from whether an appointment exists, without reading any of its
     * content: non-null gives "sch" and null gives "ond". A bare null argument is ambiguous
     * between the two setVisitType overloads and will not compile, so a typed null must be passed.
     */
    public void setVisitType(Appointment appointment) {
        if (appointment != null) {
            this.visitType = "sch";
        }
        else {
            this.visitType = "ond";
        }
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    /**
     * Narrows to int by a cast that keeps only the low 32 bits. A value like 90 stays 90, but a
     * value above Integer.MAX_VALUE comes out changed and possibly negative.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = (int) waitTime;
    }

    // Parcelable implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One JSON string holds the declared and inherited fields alike, which is what CREATOR
        // expects to read.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Gson writes a constant by its name, so renaming one changes the JSON. endReasonString is a
     * separate field and is never derived from this value.
     */
    public enum EndReason {
        PROVIDER_DECLINE, PROVIDER_DECLINE_AND_TRANSFER, ASSISTANT_DECLINE, ASSISTANT_DECLINE_AND_TRANSFER,
        PROVIDER_LOGOUT, PROVIDER_DISCONNECT, PROVIDER_BAIL, MEMBER_END, PROVIDER_END, MEMBER_CANCEL,
        WAITING_ROOM_EXPIRED, ENGAGEMENT_EXPIRED, MEMBER_FORCED_DISCONNECT, MEMBER_DISCONNECT_PRE_THRESHOLD,
        MEMBER_DISCONNECT_POST_THRESHOLD, VIDYO_FAILED
    }

}
