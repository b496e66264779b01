package com.taldavo.sdk.internal.entity.matchmaker;

import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

/**
 * Request body of a search for a provider by the matchmaker.
 */
public class MatchmakerRequest extends AbsParcelableEntity {

    /**
     * Creator for parcels; the request declares no fields here.
     */
    public static final AbsParcelableEntity.EntityCreator<MatchmakerRequest> CREATOR = new AbsParcelableEntity.EntityCreator<>(MatchmakerRequest.class);
}
