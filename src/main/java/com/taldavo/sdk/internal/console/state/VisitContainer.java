package com.taldavo.sdk.internal.console.state;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.visit.TopicImpl;
import com.taldavo.sdk.internal.entity.visit.TriageQuestionImpl;
import com.taldavo.sdk.internal.entity.visit.VisitConsumer;
import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import java.util.List;
import java.util.Set;

/**
 * This holder class is intended to make a {@link VisitImpl} object parcelable in the case where an
 * actual {@link VisitImpl} can not be parcelled.
 */
public class VisitContainer extends AbsParcelableEntity {

  private VisitConsumer consumer;

  private String providerName;

  private boolean instant;

  private VisitCostImpl visitCost;

  private List<TopicImpl> topics;

  private String otherTopic;

  private boolean shareHealthSummary;

  private Set<String> guestInvitationEmails;

  private List<TriageQuestionImpl> triageQuestions;

  private String callbackNumber;

  private String endVisitUrl;

  /**
   * The visit must have an assigned provider and an "endVisit" link, or this throws
   * NullPointerException.
   */
  public VisitContainer(@NonNull VisitImpl visit) {
    super();
    consumer = visit.getVisitConsumer();
    providerName = visit.getAssignedProvider().getFullName();
    instant = visit.isInstant();
    visitCost = (VisitCostImpl) visit.getVisitCost();
    topics = visit.getTopics();
    otherTopic = visit.getOtherTopic();
    shareHealthSummary = visit.isShareHealthSummary();
    guestInvitationEmails = visit.getGuestInvitationEmails();
    triageQuestions = visit.getTriageQuestions();
    callbackNumber = visit.getCallbackNumber();
    endVisitUrl = visit.getLink("endVisit").getUrl();
  }

  /**
   * @return the url used to end the visit
   */
  public String getEndVisitUrl() {
    return endVisitUrl;
  }

  /**
   * @return the name of the provider assigned to the visit.
   */
  public String getProviderName() {
    return providerName;
  }

  /**
   * @return true for an instant visit.
   */
  public boolean isInstant() {
    return instant;
  }

  public VisitCostImpl getVisitCost() {
    return visitCost;
  }

  /**
   * Copies the stored properties onto the given {@link VisitImpl}.
   *
   * @param visit the visit to populate
   */
  void applyToVisit(final VisitImpl visit) {
    visit.setVisitConsumer(consumer);
    visit.setVisitCost(visitCost);
    visit.setTopics(topics);
    visit.setOtherTopic(otherTopic);
    visit.setShareHealthSummary(shareHealthSummary);
    visit.setGuestInvitationEmails(guestInvitationEmails);
    visit.setTriageQuestions(triageQuestions);
    visit.setCallbackNumber(callbackNumber);
  }

  /**
   * Android requires a public static CREATOR field with exactly this name to unparcel the class.
   */
  public static final EntityCreator<VisitContainer> CREATOR = new EntityCreator<>(VisitContainer.class);

}
