/*
 * Holds a country's code, name and states; the name-only constructor lets callers make an entry
 * without a code.
 */
package com.taldavo.android.member.entities.countries;

import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.states.State;

import java.util.ArrayList;
import java.util.List;

/**
 * A country of the installation, with its states.
 */
public class Country extends AbsParcelableEntity {

    public static final AbsParcelableCreator<Country> CREATOR = new AbsParcelableCreator<>(Country.class);

    private String code;
    private String name;
    /**
     * Initialized so a newly constructed Country has an empty, mutable list; getStates returns
     * this same list, so additions made through it change the country.
     */
    private List<State> states = new ArrayList<>();

    public Country() {
    }

    public Country(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<State> getStates() {
        return states;
    }
}
