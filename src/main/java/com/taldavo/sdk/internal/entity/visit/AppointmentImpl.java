/*
 * Models a scheduled visit as the server returns it: assigned provider and provider proxy, the
 * member and an optional member proxy, cost, schedule, topics, specialty, modality and several
 * text fields, all filled by Gson. Getters return the deserialized objects through their public
 * interfaces without copying. processResponse is the step that copies the proxy's id onto the
 * member after deserialization; the getters do not do it.
 */
package com.taldavo.sdk.internal.entity.visit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.VisitModality;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.ConsumerInfo;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.entity.visit.Topic;
import com.taldavo.sdk.entity.visit.VisitCost;
import com.taldavo.sdk.entity.visit.VisitSchedule;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.VisitModalityImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerInfoImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppointmentImpl extends AbsIdEntity implements Appointment {

    public static final AbsParcelableEntity.EntityCreator<AppointmentImpl> CREATOR =
            new AbsParcelableEntity.EntityCreator<>(AppointmentImpl.class);

    @Expose
    @SerializedName("assignedProvider")
    private ProviderImpl assignedProvider;

    @Expose
    @SerializedName("providerProxy")
    private ProviderImpl providerProxy;

    /**
     * Exposed as getConsumer; the JSON calls the visit's consumer the member.
     */
    @Expose
    @SerializedName("member")
    private ConsumerImpl member;

    /**
     * Exposed as getConsumerProxy and read by processResponse.
     */
    @Expose
    @SerializedName("memberProxy")
    private ConsumerInfoImpl memberProxy;

    @Expose
    @SerializedName("cost")
    private VisitCostImpl cost;

    @Expose
    @SerializedName("schedule")
    private VisitScheduleImpl schedule;

    /**
     * The check-in status stays the raw server string, and getCheckInStatus returns it unchanged.
     */
    @Expose
    @SerializedName("checkInStatus")
    private String checkInStatus;

    @Expose
    @SerializedName("topics")
    private List<TopicImpl> topics;

    @Expose
    @SerializedName("practiceName")
    private String practiceName;

    @Expose
    @SerializedName("disposition")
    private String disposition;

    /**
     * Provider type object from the JSON key specialty, returned by getSpecialty as a
     * ProviderType.
     */
    @Expose
    @SerializedName("specialty")
    private ProviderTypeImpl specialty;

    @Expose
    @SerializedName("noteToPatient")
    private String noteToPatient;

    @Expose
    @SerializedName("modality")
    private VisitModalityImpl modality;

    /**
     * The JSON key initiatorEngagementOverridePhone is shortened here. The formatted variant below
     * arrives as a separate server field and is not built from this one.
     */
    @Expose
    @SerializedName("initiatorEngagementOverridePhone")
    private String initiatorOverridePhone;

    @Expose
    @SerializedName("formattedInitiatorEngagementOverridePhone")
    private String formattedInitiatorOverridePhone;

    @Expose
    @SerializedName("sourceId")
    private String sourceId;

    /**
     * Applies the id of the member proxy, if any, to the member {@link Consumer}.
     */
    public void processResponse() {
        // Nothing happens without a proxy. With one, member must already be set, or setProxyId
        // throws NullPointerException. Only the id is copied, not the proxy object.
        if (null != memberProxy) {
            member.setProxyId(memberProxy.getId());
        }
    }

    @Override
    public Provider getAssignedProvider() {
        return assignedProvider;
    }

    @NonNull
    @Override
    public String getCheckInStatus() {
        return checkInStatus;
    }

    @NonNull
    @Override
    public Consumer getConsumer() {
        return member;
    }

    @Override
    public ConsumerInfo getConsumerProxy() {
        return memberProxy;
    }

    @NonNull
    @Override
    public VisitCost getCost() {
        return cost;
    }

    @NonNull
    @Override
    public String getDisposition() {
        return disposition;
    }

    @Nullable
    @Override
    public String getFormattedInitiatorOverridePhoneNumber() {
        return formattedInitiatorOverridePhone;
    }

    @Nullable
    @Override
    public String getInitiatorOverridePhoneNumber() {
        return initiatorOverridePhone;
    }

    @Nullable
    @Override
    public VisitModality getModality() {
        return modality;
    }

    @Override
    public String getNoteToPatient() {
        return noteToPatient;
    }

    @NonNull
    @Override
    public String getPracticeName() {
        return practiceName;
    }

    @Override
    public VisitSchedule getSchedule() {
        return schedule;
    }

    @NonNull
    @Override
    public String getSourceId() {
        return sourceId;
    }

    @NonNull
    @Override
    public ProviderType getSpecialty() {
        return specialty;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public List<Topic> getTopics() {
        // A raw cast reinterprets the TopicImpl list as List<Topic> without copying, so the caller
        // sees, and can change, the same list.
        return (List<Topic>) (List) topics;
    }

}
