/*
 * Read-only view of an appointment. It covers who takes part (the assigned provider, the consumer
 * and a ConsumerInfo proxy), when and how it happens, its cost, practice and topics, and its
 * status.
 */
package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerInfo;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderType;

import java.util.List;

/**
 * An appointment of a consumer with a provider.
 */
public interface Appointment extends SDKEntity {

    Provider getAssignedProvider();

    /**
     * Check-in status and disposition are plain strings, not enums, so callers compare them as
     * text.
     */
    String getCheckInStatus();

    Consumer getConsumer();

    ConsumerInfo getConsumerProxy();

    VisitCost getCost();

    String getDisposition();

    String getFormattedInitiatorOverridePhoneNumber();

    String getInitiatorOverridePhoneNumber();

    VisitModality getModality();

    String getNoteToPatient();

    String getPracticeName();

    VisitSchedule getSchedule();

    String getSourceId();

    ProviderType getSpecialty();

    List<Topic> getTopics();
}
