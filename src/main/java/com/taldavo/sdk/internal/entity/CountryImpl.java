/*
 * A country and its states, equal to another CountryImpl by code alone, whatever their state
 * lists.
 */
package com.taldavo.sdk.internal.entity;

import com.taldavo.sdk.entity.Country;
import com.taldavo.sdk.entity.State;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Implementation of {@link Country}.
 */
public class CountryImpl extends AbsHashableEntity implements Country {

    public static final AbsParcelableEntity.EntityCreator<CountryImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(CountryImpl.class);

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("states")
    private List<StateImpl> states;

    /**
     * The double cast hands back the same list under the interface type, without copying; it is
     * null when the JSON had no states.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<State> getStates() {
        return (List<State>) (List<?>) states;
    }

    @Override
    protected Object[] getHashable() {
        return new Object[] { code };
    }
}
