/*
 * Connection counters for a conference, read from JSON. They record whether everyone is connected,
 * whether at least one provider and member are, counts of connected members, providers,
 * facilitators and translators, and in-flight, disconnected and failed counts.
 */
package com.taldavo.sdk.internal.entity.visit;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An internal entity holding the connection metrics of a conference.
 */
public class ConferenceMetrics extends AbsSDKEntity {

    public static final AbsParcelableEntity.EntityCreator<ConferenceMetrics> CREATOR = new AbsParcelableEntity.EntityCreator<>(ConferenceMetrics.class);

    @Expose
    @SerializedName("allConnected")
    private boolean allConnected;

    /**
     * Mapped from the JSON key aProviderAndMemberConnected.
     */
    @Expose
    @SerializedName("aProviderAndMemberConnected")
    private boolean providerAndMemberConnected;

    @Expose
    @SerializedName("membersConnected")
    private int membersConnected;

    @Expose
    @SerializedName("providersConnected")
    private int providersConnected;

    @Expose
    @SerializedName("facilitatorsConnected")
    private int facilitatorsConnected;

    @Expose
    @SerializedName("translatorsConnected")
    private int translatorsConnected;

    /**
     * inflightCount, disconnected and failed are plain counts as sent; nothing here checks them
     * against the connected totals.
     */
    @Expose
    @SerializedName("inflightCount")
    private int inflightCount;

    @Expose
    @SerializedName("disconnected")
    private int disconnected;

    @Expose
    @SerializedName("failed")
    private int failed;

}
